/*
 * Tracks paging state with one counter that callers step forward, reset or roll back. It also
 * converts that counter to the server's page number.
 */
package com.torvevo.loudi.bean;

/**
 * 分页。currentPage 从0数起(第一页为0),pageNo 是给服务器的页码,从1数起。
 * 电视台评论接口直接用 currentPage 作页码,调用方先 setCurrentPage(1)。
 */
public class Page {

    public static final int FIRST_PAGE = 0;
    public static final int DEFAULT_PAGE_SIZE = 10;

    private int currentPage = FIRST_PAGE;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /** 服务器的页码,第一页为1 */
    public int getPageNo() {
        // Example: currentPage 2 gives pageNo 3.
        return currentPage + 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isFirstPage() {
        // Compares with FIRST_PAGE, so after setCurrentPage(1) this returns false.
        return currentPage == FIRST_PAGE;
    }

    public void setFirstPage() {
        currentPage = FIRST_PAGE;
    }

    public void nextPage() {
        // There is no upper bound; stopping at the last page is up to the caller.
        currentPage++;
    }

    /** 请求失败时退回 nextPage 之前的页 */
    public void rollBackPage() {
        // The floor at FIRST_PAGE keeps repeated failures from driving the counter below zero.
        if (currentPage > FIRST_PAGE) {
            currentPage--;
        }
    }

}
