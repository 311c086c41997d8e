/*
 * Holds one advertisement's URL, display duration and redirect, together with four lists of
 * further Advertising objects named BFQ, ZT, BFH and BFZ, so the same type serves both as a single
 * entry and as a container of entry groups. Apart from the String overload of setBfzTime, every
 * accessor stores or returns its field as is.
 */
package com.torvevo.loudi.bean;

import android.text.TextUtils;

import java.util.List;

public class Advertising {
    private String adURl;
    private int duration;
    private String redirect;
    private int bfzTime;
    private List<Advertising> adsBFQ;
    private List<Advertising> adsZT;
    private List<Advertising> adsBFH;
    private List<Advertising> adsBFZ;

    public int getBfzTime() {
        return bfzTime;
    }

    public void setBfzTime(int bfzTime) {
        this.bfzTime = bfzTime;
    }

    /**
     * Accepts the raw text form. Null, empty or the literal "null" resets bfzTime to 0, while text
     * such as " 15 " is trimmed and stored as 15. Unparseable text like "abc" prints the stack
     * trace and leaves the previous value in place.
     */
    public void setBfzTime(String mbfzTime) {
        if (!TextUtils.isEmpty(mbfzTime) && !mbfzTime.equals("null")) {
            try {
                bfzTime = Integer.parseInt(mbfzTime.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            bfzTime = 0;
        }
    }

    public String getAdURl() {
        return adURl;
    }

    public void setAdURl(String adURl) {
        this.adURl = adURl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public List<Advertising> getAdsBFQ() {
        return adsBFQ;
    }

    public void setAdsBFQ(List<Advertising> adsBFQ) {
        this.adsBFQ = adsBFQ;
    }

    public List<Advertising> getAdsZT() {
        return adsZT;
    }

    public void setAdsZT(List<Advertising> adsZT) {
        this.adsZT = adsZT;
    }

    public List<Advertising> getAdsBFH() {
        return adsBFH;
    }

    public void setAdsBFH(List<Advertising> adsBFH) {
        this.adsBFH = adsBFH;
    }

    public List<Advertising> getAdsBFZ() {
        return adsBFZ;
    }

    public void setAdsBFZ(List<Advertising> adsBFZ) {
        this.adsBFZ = adsBFZ;
    }
}
