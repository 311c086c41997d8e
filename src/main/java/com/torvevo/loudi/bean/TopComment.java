/*
 * xUtils database entity for the table top_comment; id is the key column, and commentId stores the
 * liked comment's identifier as a String, unlike the int ids in Top.
 */
package com.torvevo.loudi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本机点过赞的评论(TopCommentDao 保存)。
 */
@Table(name = "top_comment")
public class TopComment {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "commentId")
    private String commentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

}
