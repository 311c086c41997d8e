/*
 * One row of an activity list: id, name, time range, subject, form, picture, status, review state
 * and sponsor links. Each value is kept exactly as set.
 */
package com.torvevo.loudi.bean;

import java.util.List;

/**
 * 活动列表项;status 为 "1" 未开始、"2" 进行中、"3" 已结束。
 */
public class HuodongListItem {

    private int id;
    private String activityName;
    /**
     * Start and end times stay strings; nothing here parses or orders them.
     */
    private String startTime;
    private String endTime;
    private String subject;
    private String form;
    private String pictureUrl;
    /**
     * Held as a String, so code testing the values listed above must compare strings with equals,
     * for example "2", not an int.
     */
    private String status;
    /**
     * An int kept separate from status; it reads 0 when never set.
     */
    private int checkStatus;
    /**
     * Stored by reference as given, so later changes to the passed list show through this item.
     */
    private List<SponsorUrlListItem> sponsorUrlList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setSponsorUrlList(List<SponsorUrlListItem> sponsorUrlList) {
        this.sponsorUrlList = sponsorUrlList;
    }

}
