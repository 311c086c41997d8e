/*
 * Holds one sponsor's name and link address plus an id; id can be set but has no getter, so only
 * sponsor and linkAddress can be read.
 */
package com.torvevo.loudi.bean;

/**
 * 活动主办方:名称与链接。
 */
public class SponsorUrlListItem {

    private int id;
    private String sponsor;
    private String linkAddress;

    public void setId(int id) {
        this.id = id;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

}
