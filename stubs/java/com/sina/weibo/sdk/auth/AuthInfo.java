// Stand-in for the Sina Weibo SDK's AuthInfo: the app key, redirect address and scope a Weibo
// sign-in asks with; the sign-in stand-in uses none of them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
