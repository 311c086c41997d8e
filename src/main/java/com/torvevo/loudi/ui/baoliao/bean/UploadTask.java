/*
 * Mutable holder for the submitter's details in one baoliao submission. Every field has a plain
 * getter and setter with no checks, so the strings stay null and userid stays 0 until they are
 * set.
 */
package com.torvevo.loudi.ui.baoliao.bean;

/**
 * 一次爆料提交的提交人信息:用户名、昵称、用户id、身份和电话。
 */
public class UploadTask {

    private String username;
    private String usernickname;
    /**
     * The only numeric field. It defaults to 0, not null, when never set, so 0 cannot be told
     * apart from an unset id.
     */
    private int userid;
    private String useridentity;
    private String phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUseridentity() {
        return useridentity;
    }

    public void setUseridentity(String useridentity) {
        this.useridentity = useridentity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
