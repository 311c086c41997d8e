// Stand-in for the WeChat SDK's SendAuth: holds the sign-in request sent to WeChat.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;
    }
}
