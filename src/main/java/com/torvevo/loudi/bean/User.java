/*
 * Process-wide holder for the current user's profile, account links and points. getInstance
 * creates the single object lazily, and callers read and change it through plain getters and
 * setters. Nothing here saves those changes: they reach storage only when SharedUser.writeUserInfo
 * is called, and SharedUser.readUserInfo refills this same object. isAlreadyLogined is a static
 * shortcut to the login flag.
 */
package com.torvevo.loudi.bean;

/**
 * 当前用户(单例)。登录后由 SharedUser 保存,启动时 SharedUser.readUserInfo() 读回到这个实例。
 */
public class User {

    /**
     * Assigned only inside getInstance and only while null, so once created the same object lives
     * for the rest of the process; logging out changes its fields and does not replace it.
     */
    private static User instance;

    private boolean isLogined;
    /**
     * 0 is both the field default and the stored-key default, so a userId of 0 means no login data
     * has been loaded.
     */
    private int userId;
    private String username;
    private String usernikename;
    private String phone;
    private String photoUrl;
    private String gender;
    private String email;
    private String province;
    private String city;
    private String county;
    private String invitationCode;
    private String inviterInvitationCode;
    private String shareUlr;
    private String pictureId;
    private boolean thirdPartyUser;
    private String weiboId;
    private String weiboToken;
    private String weiboNickname;
    /**
     * Stored with putLong, so the full long range survives a save and reload.
     */
    private long weiboExpiresIn;
    private String qq;
    private String name;
    private int level;
    private int integral;
    private int goldcoins;
    /**
     * SharedUser neither writes nor reads this field, so it lives only in memory and is null after
     * a restart.
     */
    private Result result;

    /**
     * synchronized so that two threads calling it for the first time at the same moment cannot
     * each create an instance.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public static boolean isAlreadyLogined() {
        // Creates the singleton if needed; a fresh instance reports false.
        return getInstance().isLogined();
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernikename() {
        return usernikename;
    }

    public void setUsernikename(String usernikename) {
        this.usernikename = usernikename;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInviterInvitationCode() {
        return inviterInvitationCode;
    }

    public void setInviterInvitationCode(String inviterInvitationCode) {
        this.inviterInvitationCode = inviterInvitationCode;
    }

    public String getShareUlr() {
        return shareUlr;
    }

    public void setShareUlr(String shareUlr) {
        this.shareUlr = shareUlr;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public boolean isThirdPartyUser() {
        return thirdPartyUser;
    }

    public void setThirdPartyUser(boolean thirdPartyUser) {
        this.thirdPartyUser = thirdPartyUser;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public String getWeiboNickname() {
        return weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    public long getWeiboExpiresIn() {
        return weiboExpiresIn;
    }

    public void setWeiboExpiresIn(long weiboExpiresIn) {
        this.weiboExpiresIn = weiboExpiresIn;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(int goldcoins) {
        this.goldcoins = goldcoins;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        // Setters only assign, so a change to level, integral, goldcoins or any other field stays
        // in memory until SharedUser saves it.
        this.result = result;
    }

}
