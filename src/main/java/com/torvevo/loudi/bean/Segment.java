/*
 * Serializable holder for an episode title and its stream list; getStreamList hands back the
 * stored list itself, which stays null until setStreamList runs.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频的一段(分集),带各码流的播放地址。
 */
public class Segment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private List<Stream> streamList;

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

}
