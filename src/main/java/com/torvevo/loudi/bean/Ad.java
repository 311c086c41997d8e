/*
 * A serializable ad entry that keeps its kind as the raw int from the server and converts it to
 * the nested Type enum only when it is read.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 广告。type 1 为链接广告(link),2 为图文广告(adText)。
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        Link(1), RichText(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private int id;
    private String title;
    private String imgUrl;
    private String link;
    private String adText;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    /**
     * 不认识的类型为null。
     */
    public Type getType() {
        // An unset type stays 0, which is neither 1 nor 2, so a freshly built Ad also returns null
        // here; check the result before switching on it.
        for (Type t : Type.values()) {
            if (t.value() == type) {
                return t;
            }
        }
        return null;
    }

    public void setType(int type) {
        this.type = type;
    }

}
