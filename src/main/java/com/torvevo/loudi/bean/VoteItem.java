/*
 * One poll option with an id, title, image, vote count and percentage. percent is an int kept
 * exactly as given and is not derived from count, so rounding and totals depend on whatever the
 * setter received. count can be set but has no getter.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 投票选项:票数和所占百分比。
 */
public class VoteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int itemId;
    private String title;
    private String image;
    private int count;
    private int percent;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

}
