/*
 * One home-page section: an int itemType choosing its layout and the Content list it shows.
 */
package com.torvevo.loudi.bean;

import java.util.ArrayList;

/**
 * 旧版首页的一个板块:样式 itemType 和内容列表。
 */
public class HomeMainSection {

    private int itemType;
    private ArrayList<Content> contentList;

    public int getItemType() {
        return itemType;
    }

    public ArrayList<Content> getContentList() {
        return contentList;
    }

}
