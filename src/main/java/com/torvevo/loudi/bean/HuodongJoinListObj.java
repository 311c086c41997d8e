/*
 * Holds an activity's submitted entries: a count and the ApplyFormListItem list, exposed only
 * through getters.
 */
package com.torvevo.loudi.bean;

import java.util.List;

/**
 * 活动的参赛作品列表(Gson按字段名解析 data)。
 */
public class HuodongJoinListObj {

    private int count;
    private List<ApplyFormListItem> applyFormList;

    public int getCount() {
        return count;
    }

    public List<ApplyFormListItem> getApplyFormList() {
        return applyFormList;
    }

}
