/*
 * Holds the current user's Sina Weibo login data, meaning the id, nickname, access token and
 * expiry, in one process-wide instance reached through getInstance.
 */
package com.torvevo.loudi.bean;

public class SinaWeiBo {
    private static SinaWeiBo instance = new SinaWeiBo();
    private String weiboId;
    private String weiboNickname;
    private String weiboToken;

    /**
     * The instance is created when the class loads, so this returns that same object. Only this
     * method is synchronized; the getters and setters read and write the shared fields without
     * locking.
     */
    public static synchronized SinaWeiBo getInstance() {
        if (instance == null) {
            instance = new SinaWeiBo();
        }
        return instance;
    }

    /**
     * 登录唯一标识
     */
    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    /**
     * 用户昵称
     */
    public String getWeiboNickname() {
        return weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    /**
     * access_token，授权信息
     */
    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    /**
     * 授权有效期
     */
    private long weiboExpiresIn;

    public long getWeiboExpiresIn() {
        return weiboExpiresIn;
    }

    public void setWeiboExpiresIn(long weiboExpiresIn) {
        this.weiboExpiresIn = weiboExpiresIn;
    }
}
