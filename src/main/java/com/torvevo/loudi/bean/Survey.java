/*
 * Serializable survey made of an id, a title and a list of Vote questions; all three have setters
 * only, with no getters here.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章里的调查,含若干道投票题。
 */
public class Survey implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private List<Vote> votes;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVotes(List<Vote> votes) {
        this.votes = votes;
    }

}
