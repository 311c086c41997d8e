// Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo app); the app only
// declares a field of this type and never signs in with it.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
