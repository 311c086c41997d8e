/*
 * Stores the three paging counters as strings exactly as received; there are no getters, and any
 * numeric use needs parsing.
 */
package com.torvevo.loudi.bean;

/**
 * 客运广告列表的分页信息(文本)。
 */
public class AdPage {

    private String total_contents;
    private String total_page;
    private String cur_page;

    public void setTotal_contents(String total_contents) {
        this.total_contents = total_contents;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public void setCur_page(String cur_page) {
        this.cur_page = cur_page;
    }

}
