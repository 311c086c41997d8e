/*
 * Exposes getters for every field and a setter only for supportCount, so the count can be changed
 * on the held object while everything else stays as parsed.
 */
package com.torvevo.loudi.bean;

import com.torvevo.loudi.ui.huodong.bean.PicObj;

import java.util.List;

/**
 * 参赛作品列表项(Gson按字段名解析)。
 */
public class ApplyFormListItem {

    /**
     * The field names double as the JSON keys, so renaming a field stops its value from being
     * filled.
     */
    private int applyFormId;
    private String applyFormTitle;
    private int applyFormStatus;
    private String activityName;
    private String activityTime;
    private String activityStatus;
    private int supportCount;
    private List<PicObj> pictures;

    public int getApplyFormId() {
        return applyFormId;
    }

    public String getApplyFormTitle() {
        return applyFormTitle;
    }

    public int getApplyFormStatus() {
        return applyFormStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public List<PicObj> getPictures() {
        return pictures;
    }

}
