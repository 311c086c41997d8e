/*
 * Holds one channel or column: a numeric id, title, image URL, section data, a type matching the
 * CATEGORY_TYPE_* constants and a business item style. The String overloads of the id, sub-column
 * and section setters parse trimmed text into ints, so text values can be passed in without
 * converting them first.
 */
package com.torvevo.loudi.bean;

import android.text.TextUtils;

public class Category {
    private int id;
    private String title;

    private int is_son_id;// 是否有子栏目
    private String img_url;
    private String section_title;
    private int section_id;

    private int type;// 频道类型,见CATEGORY_TYPE_*常量
    private int businessStyleType;// 业务图标不同样式的区分,单图和双图

    public static final int CATEGORY_TYPE_INFORMATION = 1;// 资讯
    public static final int CATEGORY_TYPE_VIDEO = 2;// 点播
    public static final int CATEGORY_TYPE_GALLERY = 3;// 画廊
    public static final int CATEGORY_TYPE_BUSINESS = 4;// 业务
    public static final int CATEGORY_TYPE_VOTE = 5;// 投票
    public static final int CATEGORY_TYPE_GOV = 6;// 政务
    public static final int CATEGORY_TYPE_TV_NEWSPAGER = 11;// 电子报

    /**
     * 业务列表中Item的样式定义,单图Item和双图Item
     */
    public static final int BUSINESS_STYLE_SINGLE = 0;
    /**
     * Values for businessStyleType. BUSINESS_STYLE_SINGLE is 0, which is also the value a freshly
     * built Category starts with.
     */
    public static final int BUSINESS_STYLE_DOUBLE = 1;

    public int getIs_son_id() {
        return is_son_id;
    }

    /**
     * Null or empty text leaves the current value untouched rather than resetting it. " 5" stores
     * 5, while text such as "yes" prints the stack trace and also keeps the old value.
     * setSection_id and setId(String) follow the same rule.
     */
    public void setIs_son_id(String is_son_id) {
        if (!TextUtils.isEmpty(is_son_id)) {
            try {
                this.is_son_id = Integer.parseInt(is_son_id.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        if (!TextUtils.isEmpty(section_id)) {
            try {
                this.section_id = Integer.parseInt(section_id.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves id, section_id, is_son_id, type and businessStyleType at 0 and the strings null. Type
     * 0 matches none of the CATEGORY_TYPE_* values.
     */
    public Category() {
        super();
    }

    public Category(int id, String title) {
        super();
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                this.id = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBusinessStyleType() {
        return businessStyleType;
    }

    public void setBusinessStyleType(int businessStyleType) {
        this.businessStyleType = businessStyleType;
    }

}
