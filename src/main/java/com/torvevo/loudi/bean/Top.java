/*
 * xUtils database entity for the table top, one row per liked item. id is marked as the key
 * column, and contentId and contentType are stored alongside it. The names in the annotations are
 * the stored column names, so renaming a Java field leaves the table unchanged.
 */
package com.torvevo.loudi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本机点过赞的内容(TopDao 保存),按内容id与内容类型区分。
 */
@Table(name = "top")
public class Top {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "contentId")
    private int contentId;
    @Column(name = "contentType")
    private int contentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

}
