/*
 * Data holder for a topic page: id, title, image address, raw publish time string, summary and a
 * list of Column entries. getColumns returns the stored list itself, which is null until
 * setColumns runs, so callers should check for null before iterating.
 */
package com.torvevo.loudi.bean;

import java.util.List;

/**
 * 专题:标题、大图、简介和分类栏目(每个栏目带内容列表)。
 */
public class Special {

    private int id;
    private String title;
    private String imgUrl;
    private String publishTime;
    private String summary;
    private List<Column> columns;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

}
