/*
 * Persists Weibo authorization data in the user_sina preferences file and reads it back into a
 * SinaWeiBo or an Oauth2AccessToken. Writes are partial: only non-empty strings and a positive
 * expiry are stored, so earlier values survive for any field left blank. readAccessToken rebuilds
 * a token only when both id and token are present; otherwise it returns null and leaves sina
 * unchanged.
 */
package com.torvevo.loudi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvevo.loudi.bean.SinaWeiBo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Sina授权SharePreferences保存状态
 */
public class SinaShareKeeper {
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	private static final String KEY_WEIBOID = "KEY_WEIBOID";

	private static final String KEY_WEIBO_NICKNAME = "KEY_WEIBO_NICKNAME";

	private static final String KEY_WEIBO_TOKEN = "KEY_WEIBO_TOKEN";

	private static final String KEY_WEIBO_EXPIRES_IN = "KEY_WEIBO_EXPIRES_IN";

	public SinaShareKeeper(Context context) {
		pref = context.getSharedPreferences("user_sina", Context.MODE_APPEND);
		editor = pref.edit();
	}

	public void writeUser(SinaWeiBo sina) {

		if (!TextUtils.isEmpty(sina.getWeiboId())) {
			editor.putString(KEY_WEIBOID, sina.getWeiboId());
		}

		if (!TextUtils.isEmpty(sina.getWeiboNickname())) {
			editor.putString(KEY_WEIBO_NICKNAME, sina.getWeiboNickname());
		}

		if (!TextUtils.isEmpty(sina.getWeiboToken())) {
			editor.putString(KEY_WEIBO_TOKEN, sina.getWeiboToken());
		}

		if (sina.getWeiboExpiresIn() > 0) {
			editor.putLong(KEY_WEIBO_EXPIRES_IN, sina.getWeiboExpiresIn());
		}
		// All present fields are saved in one synchronous commit.
		editor.commit();
	}

	public void readSina(SinaWeiBo sina) {
		// Missing entries read as null, except the nickname, which reads as empty text, and the
		// expiry, which reads as 0.
		String weiboid = pref.getString(KEY_WEIBOID, null);
		String weiboNickname = pref.getString(KEY_WEIBO_NICKNAME, "");
		String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);

		sina.setWeiboId(weiboid);
		sina.setWeiboToken(weibo_token);
		sina.setWeiboExpiresIn(weibo_expires_in);
		sina.setWeiboNickname(weiboNickname);

	}

	public Oauth2AccessToken readAccessToken(SinaWeiBo sina) {
		String weiboid = pref.getString(KEY_WEIBOID, null);
		String weibo_token = pref.getString(KEY_WEIBO_TOKEN, null);
		long weibo_expires_in = pref.getLong(KEY_WEIBO_EXPIRES_IN, 0);
		Oauth2AccessToken token = null;
		if (!TextUtils.isEmpty(weiboid) && !TextUtils.isEmpty(weibo_token)) {
			token = new Oauth2AccessToken();
			token.setUid(weiboid);
			token.setToken(weibo_token);
			token.setExpiresTime(weibo_expires_in);
			// The nickname is not copied here; only the id, token and expiry are set on sina.
			sina.setWeiboId(weiboid);
			sina.setWeiboToken(weibo_token);
			sina.setWeiboExpiresIn(weibo_expires_in);
		}

		return token;

	}
}
