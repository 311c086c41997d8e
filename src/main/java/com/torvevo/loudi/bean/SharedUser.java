/*
 * Saves the current User to a private preferences file and rebuilds it from there. writeUserInfo
 * stores each field under its own key, and readUserInfo loads each key back into the User
 * singleton. The two methods must therefore use the same key names and value types, because a
 * rename on one side silently yields the default on the other. The result field of User is neither
 * written nor read.
 */
package com.torvevo.loudi.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把用户信息存在 SharedPreferences 里。readUserInfo() 把存的值读回 User 单例并返回它。
 */
public class SharedUser {

    private static final String FILE_NAME = "user_info";

    /**
     * Opened once per instance in the constructor, and every read and write goes through this
     * file.
     */
    private SharedPreferences sp;

    public SharedUser(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public User readUserInfo() {
        // Fills the shared instance in place rather than making a new User, so every existing
        // reference sees the loaded values.
        User user = User.getInstance();
        // A missing key falls back to false, 0 or null, so a first launch yields a logged-out user
        // with userId 0.
        user.setIsLogined(sp.getBoolean("isLogined", false));
        user.setUserId(sp.getInt("userId", 0));
        user.setUsername(sp.getString("username", null));
        user.setUsernikename(sp.getString("usernikename", null));
        user.setPhone(sp.getString("phone", null));
        user.setPhotoUrl(sp.getString("photoUrl", null));
        user.setGender(sp.getString("gender", null));
        user.setEmail(sp.getString("email", null));
        user.setProvince(sp.getString("province", null));
        user.setCity(sp.getString("city", null));
        user.setCounty(sp.getString("county", null));
        user.setInvitationCode(sp.getString("invitationCode", null));
        user.setInviterInvitationCode(sp.getString("inviterInvitationCode", null));
        user.setShareUlr(sp.getString("shareUlr", null));
        user.setPictureId(sp.getString("pictureId", null));
        user.setThirdPartyUser(sp.getBoolean("thirdPartyUser", false));
        user.setWeiboId(sp.getString("weiboId", null));
        user.setWeiboToken(sp.getString("weiboToken", null));
        user.setWeiboNickname(sp.getString("weiboNickname", null));
        user.setWeiboExpiresIn(sp.getLong("weiboExpiresIn", 0));
        user.setQq(sp.getString("qq", null));
        user.setName(sp.getString("name", null));
        user.setLevel(sp.getInt("level", 0));
        user.setIntegral(sp.getInt("integral", 0));
        user.setGoldcoins(sp.getInt("goldcoins", 0));
        return user;
    }

    public void writeUserInfo(User user) {
        // All puts go into one editor and are saved together on commit.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isLogined", user.isLogined());
        editor.putInt("userId", user.getUserId());
        editor.putString("username", user.getUsername());
        editor.putString("usernikename", user.getUsernikename());
        editor.putString("phone", user.getPhone());
        editor.putString("photoUrl", user.getPhotoUrl());
        editor.putString("gender", user.getGender());
        editor.putString("email", user.getEmail());
        editor.putString("province", user.getProvince());
        editor.putString("city", user.getCity());
        editor.putString("county", user.getCounty());
        editor.putString("invitationCode", user.getInvitationCode());
        editor.putString("inviterInvitationCode", user.getInviterInvitationCode());
        editor.putString("shareUlr", user.getShareUlr());
        editor.putString("pictureId", user.getPictureId());
        editor.putBoolean("thirdPartyUser", user.isThirdPartyUser());
        editor.putString("weiboId", user.getWeiboId());
        editor.putString("weiboToken", user.getWeiboToken());
        editor.putString("weiboNickname", user.getWeiboNickname());
        editor.putLong("weiboExpiresIn", user.getWeiboExpiresIn());
        editor.putString("qq", user.getQq());
        editor.putString("name", user.getName());
        editor.putInt("level", user.getLevel());
        editor.putInt("integral", user.getIntegral());
        editor.putInt("goldcoins", user.getGoldcoins());
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }

}
