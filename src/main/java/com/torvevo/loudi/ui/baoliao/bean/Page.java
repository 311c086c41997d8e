/*
 * Paging state for baoliao requests: currentPage starts at 1 and has a setter, while perPage stays
 * at 10 because nothing sets it.
 */
package com.torvevo.loudi.ui.baoliao.bean;

/**
 * 爆料接口的分页:page 从1数起,每页 perPage 条。
 */
public class Page {

    private int currentPage = 1;
    private int perPage = 10;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

}
