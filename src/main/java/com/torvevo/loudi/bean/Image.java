/*
 * Serializable value holder in which each setter replaces one field and each getter returns it
 * unchanged, with no checks.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 图片:地址、大图地址,启动图还带链接与显示时长,图集图片带说明。
 */
public class Image implements Serializable {

    /**
     * Kept fixed so that serialized Images stay readable for as long as the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String imgUrlBig;
    private String linkUrl;
    private int duration;
    private String desc;
    /**
     * Serializing an Image with a non-null content needs Content to be Serializable as well, or
     * writing fails with NotSerializableException.
     */
    private Content content;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrlBig() {
        return imgUrlBig;
    }

    public void setImgUrlBig(String imgUrlBig) {
        this.imgUrlBig = imgUrlBig;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setContent(Content content) {
        this.content = content;
    }

}
