/*
 * Serializable description of one stream: display name, play address, default flag, count
 * parameters and download address. Reservation.getPlayUrl reads playUrl from the first stream of
 * its list, whatever that stream's isdefault value is.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 一路码流:名称(标清、高清…)与播放地址。
 */
public class Stream implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bitStreamName;
    private String playUrl;
    /** 1为默认码流 */
    private int isdefault;
    /**
     * Stored and returned unchanged, and nothing here interprets it.
     */
    private String countParams;
    /**
     * Kept apart from playUrl, so either one can be null or different on its own.
     */
    private String downloadURL;

    public String getBitStreamName() {
        return bitStreamName;
    }

    public void setBitStreamName(String bitStreamName) {
        this.bitStreamName = bitStreamName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public String getCountParams() {
        return countParams;
    }

    public void setCountParams(String countParams) {
        this.countParams = countParams;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

}
