/*
 * Maps a news column to the xUtils table news_column, with the server id as primary key, the
 * user's order and subscription flags, and the column kind stored as an enum name string. style
 * and contents have no column annotation, so they live only in memory. Server copies are merged
 * with stored copies through syncData, and lists of columns are ordered by sort through compareTo.
 */
package com.torvevo.loudi.bean;

import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 栏目。订阅状态和排序存在本地数据库(ColumnDao),内容列表不存。
 */
@Table(name = "news_column")
public class Column implements Comparable<Column> {

    /**
     * The constant names are what the table stores, so renaming a constant leaves existing rows
     * matching no type.
     */
    public enum Type {
        NEWS, VIDEO, GALLERY, LIVE, LIVEROOM, HOME_RECOMMEND
    }

    /**
     * autoGen is false, so the id comes from the object itself and must be set before the column
     * is saved.
     */
    @org.xutils.db.annotation.Column(name = "id", isId = true, autoGen = false)
    private int id;
    @org.xutils.db.annotation.Column(name = "name")
    private String name;
    @org.xutils.db.annotation.Column(name = "nodeCode")
    private String nodeCode;
    @org.xutils.db.annotation.Column(name = "sort")
    private int sort;
    @org.xutils.db.annotation.Column(name = "isDefaultSubscribe")
    private boolean isDefaultSubscribe;
    @org.xutils.db.annotation.Column(name = "isUserSubscribe")
    private boolean isUserSubscribe;
    @org.xutils.db.annotation.Column(name = "isUserOperation")
    private boolean isUserOperation;
    @org.xutils.db.annotation.Column(name = "existSubcolumn")
    private boolean existSubcolumn;
    @org.xutils.db.annotation.Column(name = "imageUrl")
    private String imageUrl;
    /** Type的名字,数据库里存它 */
    @org.xutils.db.annotation.Column(name = "type")
    private String typeName;

    private int style;
    private List<Content> contents;

    /**
     * 按sort从小到大排。
     */
    @Override
    public int compareTo(Column another) {
        // Written as comparisons rather than sort - another.sort, which could overflow for extreme
        // values. For example, sort 3 against sort 5 gives -1, and equal sorts give 0, so a stable
        // sort such as Collections.sort keeps their current order.
        return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
    }

    /**
     * 把本地保存的用户设置(排序、是否用户操作过,用户操作过时还有订阅状态)带到服务器给的栏目上。
     */
    public void syncData(Column column) {
        // sort and isUserOperation are always taken from the stored copy; the two subscription
        // flags are taken only when the user has changed them, otherwise this object keeps its
        // own. Example: a stored copy with sort 2, isUserOperation false and isUserSubscribe true
        // gives this column sort 2 but leaves its own subscription flags. column must not be null.
        this.sort = column.sort;
        this.isUserOperation = column.isUserOperation;
        if (column.isUserOperation) {
            this.isUserSubscribe = column.isUserSubscribe;
            this.isDefaultSubscribe = column.isDefaultSubscribe;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isDefaultSubscribe() {
        return isDefaultSubscribe;
    }

    public void setIsDefaultSubscribe(boolean isDefaultSubscribe) {
        this.isDefaultSubscribe = isDefaultSubscribe;
    }

    public boolean isUserSubscribe() {
        return isUserSubscribe;
    }

    public void setIsUserSubscribe(boolean isUserSubscribe) {
        this.isUserSubscribe = isUserSubscribe;
    }

    public void setIsUserOperation(boolean isUserOperation) {
        this.isUserOperation = isUserOperation;
    }

    public boolean isExistSubcolumn() {
        return existSubcolumn;
    }

    public void setExistSubcolumn(boolean existSubcolumn) {
        this.existSubcolumn = existSubcolumn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(Type type) {
        // A null type stores null, after which every isXxxType method returns false, because
        // equals against null is false.
        this.typeName = type == null ? null : type.name();
    }

    private boolean isType(Type type) {
        return type.name().equals(typeName);
    }

    public boolean isNewsType() {
        return isType(Type.NEWS);
    }

    public boolean isVideoType() {
        return isType(Type.VIDEO);
    }

    public boolean isGalleryType() {
        return isType(Type.GALLERY);
    }

    public boolean isLiveType() {
        return isType(Type.LIVE);
    }

    public boolean isLiveRoomType() {
        return isType(Type.LIVEROOM);
    }

    public boolean isHomeRecommend() {
        return isType(Type.HOME_RECOMMEND);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

}
