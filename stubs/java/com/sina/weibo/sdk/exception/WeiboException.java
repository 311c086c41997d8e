// Stand-in for the Sina Weibo SDK's WeiboException: an error reported by a Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
