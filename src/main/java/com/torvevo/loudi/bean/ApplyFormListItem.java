package com.torvevo.loudi.bean;

import com.torvevo.loudi.ui.huodong.bean.PicObj;

import java.util.List;

/**
 * 参赛作品列表项(Gson按字段名解析)。
 */
public class ApplyFormListItem {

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

    public void setApplyFormId(int applyFormId) {
        this.applyFormId = applyFormId;
    }

    public String getApplyFormTitle() {
        return applyFormTitle;
    }

    public void setApplyFormTitle(String applyFormTitle) {
        this.applyFormTitle = applyFormTitle;
    }

    public int getApplyFormStatus() {
        return applyFormStatus;
    }

    public void setApplyFormStatus(int applyFormStatus) {
        this.applyFormStatus = applyFormStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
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

    public void setPictures(List<PicObj> pictures) {
        this.pictures = pictures;
    }

}
