/*
 * Paging parameters for search calls, counted from page 1 with a fixed page size of 10. Only the
 * page number can be changed.
 */
package com.torvevo.loudi.ui.o2o.bean;

/**
 * 从第1页数起的分页(搜索接口用)。
 */
public class PageOne {

    private int pageNo = 1;
    private int pageSize = 10;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

}
