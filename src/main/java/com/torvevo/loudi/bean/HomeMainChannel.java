/*
 * Describes one home-screen channel: its type from the constants below, a user sort position,
 * editable and sortable flags, and a list position and category derived from the type. setType
 * maps each known type to a fixed listSort and category, so list placement depends only on the
 * type.
 */
package com.torvevo.loudi.bean;

public class HomeMainChannel {

    /**
     * 频道所属分类
     */
    public static final int CATEGORY_NEWS = 1;
    /**
     * Service channels use 2. News channels are tagged in setType with CategoryType.NEWS, which is
     * 1 and so equal to CATEGORY_NEWS.
     */
    public static final int CATEGORY_SERVICE = 2;

    /**
     * 首页的频道类型
     */
    public static final int NEWS = 1;// 新闻，资讯
    public static final int LIVE = 2;// 直播

    public static final int VOD = 3;//点播
    public static final int GALLERY = 4;// 画廊
    public static final int BAOLIAO = 5;// 爆料
    public static final int BUSINESS = 6;// 业务
    public static final int CABLE_PAY = 7;// 有线缴费

    public static final int WEATHER = 8;// 天气

    public static final int ZAN = 9;// 赞
    public static final int VOTE = 10;// 投票

    public static final int SHAKE = 11;// 摇
    public static final int SAO = 12;//扫
    public static final int BUS = 13;//公交
    public static final int SHAKE_ACTIVE = 14;//摇一摇活动
    public static final int VIOLATION = 15;//交通违章
    public static final int TOPIC = 16;// 专题;发现
    public static final int GOV = 17;// 电子政务

    public static final int CINEMA = 18;// 电影
    public static final int ACT_VOTE = 19;//活动投票
    /**
     * MineSort默认为-1
     */
    private int mineSort = -1;
    /**
     * 标识此栏目是否可编辑
     */
    private int editable = 1;
    /**
     * 标识此栏目是否可排序
     */
    private int sortable = 1;
    private int type;
    /**
     * 标识属于首页列表的哪个位置,由setType根据type设置
     */
    private int listSort;
    /**
     * 所属分类:CATEGORY_NEWS或CATEGORY_SERVICE
     */
    private int category;
    private int flag;

    public HomeMainChannel() {
        super();
    }

    /**
     * Uses mineSort -1, editable 1 and sortable 1, the same values the field initializers give.
     */
    public HomeMainChannel(int type) {
        init(type, -1, 1, 1);
    }

    public HomeMainChannel(int type, int mineSort) {
        init(type, mineSort, 1, 1);
    }

    public HomeMainChannel(int type, int mineSort, int editable) {
        init(type, mineSort, editable, 1);
    }

    public HomeMainChannel(int type, int mineSort, int editable,
                           int sortable) {
        init(type, mineSort, editable, sortable);
    }

    /**
     * Stores type directly instead of calling setType. As a result, channels built by a
     * constructor report listSort 0 and category 0 until setType runs.
     */
    private void init(int type, int mineSort, int editable, int sortable) {
        this.type = type;
        this.mineSort = mineSort;
        this.setEditable(editable);
        this.setSortable(sortable);
    }

    public int getCategory() {
        return category;
    }

    /**
     * Positions are numbered separately per category. News types take listSort 0 to 11 (NEWS 0
     * through ACT_VOTE 11) and service types take 0 to 6 (BUSINESS 0 through CINEMA 6), with no
     * value repeated within a category. For example, setType(VIOLATION), code 15, gives listSort 5
     * and category 2. Every code from 1 to 19 has a case; any other value changes only type and
     * keeps the previous listSort and category.
     */
    public void setType(int type) {
        this.type = type;
        // 根据type设置listSort和category
        switch (this.type) {
            case NEWS:
                listSort = 0;
                this.category = CategoryType.NEWS;
                break;
            case LIVE:
                listSort = 1;
                this.category = CategoryType.NEWS;
                break;
            case VOD:
                listSort = 2;
                this.category = CategoryType.NEWS;
                break;
            case GALLERY:
                listSort = 3;
                this.category = CategoryType.NEWS;
                break;
            case BAOLIAO:
                listSort = 4;
                this.category = CategoryType.NEWS;
                break;
            case BUSINESS:
                listSort = 0;
                this.category = CATEGORY_SERVICE;
                break;
            case CABLE_PAY:
                listSort = 1;
                this.category = CATEGORY_SERVICE;
                break;
            case WEATHER:
                listSort = 2;
                this.category = CATEGORY_SERVICE;
                break;
            case ZAN:
                listSort = 5;
                this.category = CategoryType.NEWS;
                break;
            case VOTE:
                listSort = 6;
                this.category = CategoryType.NEWS;
                break;
            case SHAKE:
                listSort = 7;
                this.category = CategoryType.NEWS;
                break;
            case SAO:
                listSort = 3;
                this.category = CATEGORY_SERVICE;
                break;
            case BUS:
                listSort = 4;
                this.category = CATEGORY_SERVICE;
                break;
            case SHAKE_ACTIVE:
                listSort = 8;
                this.category = CategoryType.NEWS;
                break;
            case VIOLATION:
                listSort = 5;
                this.category = CATEGORY_SERVICE;
                break;
            case TOPIC:
                listSort = 9;
                this.category = CategoryType.NEWS;
                break;
            case GOV:
                listSort = 10;
                this.category = CategoryType.NEWS;
                break;
            case CINEMA:
                listSort = 6;
                this.category = CATEGORY_SERVICE;
                break;
            case ACT_VOTE:
                listSort = 11;
                this.category = CategoryType.NEWS;
                break;
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Only this setter and the constructors change mineSort. This class has no setter for listSort
     * or category, so those two follow type alone.
     */
    public void setMineSort(int mineSort) {
        this.mineSort = mineSort;
    }

    public int getMineSort() {
        return mineSort;
    }

    public int getListSort() {
        return listSort;
    }

    /**
     * editable and sortable are stored as ints, 1 by default, and this class attaches no meaning
     * to any particular value.
     */
    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getEditable() {
        return editable;
    }

    public void setSortable(int sortable) {
        this.sortable = sortable;
    }

    public int getSortable() {
        return sortable;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
