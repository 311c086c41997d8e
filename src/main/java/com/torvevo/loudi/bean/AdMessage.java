/*
 * A plain holder filled through setters. Only images and url have getters, so id, title and the
 * paging list are written but not read back through this class.
 */
package com.torvevo.loudi.bean;

import java.util.ArrayList;

/**
 * 客运页的广告:标题、图片、链接,list 为分页信息。
 */
public class AdMessage {

    private String id;
    private String title;
    /**
     * images is a single String, not a list.
     */
    private String images;
    private String url;
    private ArrayList<AdPage> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setList(ArrayList<AdPage> list) {
        this.list = list;
    }

}
