/*
 * Holds one sign-in time string, which can be set but not read here.
 */
package com.torvevo.loudi.bean;

/**
 * 签到记录:签到时间。
 */
public class UserBookInData {

    private String signtime;

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

}
