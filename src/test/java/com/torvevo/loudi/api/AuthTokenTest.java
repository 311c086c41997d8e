/*
 * Checks Api.AuthToken.getAuthToken by undoing its last two steps (StrMd5.reverse, then Base64
 * decoding) and comparing the digest part with an MD5 computed here over the expected "key=value"
 * string. Covers GET query params, POST body params with a repeated key, and the null result when
 * there are no params.
 */
package com.torvevo.loudi.api;

import android.util.Base64;

import com.torvevo.loudi.utils.StrMd5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.HttpMethod;

import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Request signing: params sorted by key, salt appended, md5, "?" + millis, Base64, reversed.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTokenTest {

    /**
     * Lowercase hex of the MD5 of the UTF-8 bytes: b & 0xff stops negative bytes from
     * sign-extending and %02x pads, so byte 0x0a becomes "0a". The tests lowercase the token's
     * digest before comparing.
     */
    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void getTokenCoversSortedQueryParams() throws Exception {
        Api.ReqParams params = new Api.ReqParams("http://api.newsclient.example:8089/amc/client/searchContent");
        params.setMethod(HttpMethod.GET);
        params.addQueryStringParameter("word", "娄底");
        params.addQueryStringParameter("pageSize", 10);
        params.addQueryStringParameter("nodeCode", "loudi");
        params.addQueryStringParameter("memberImg", (String) null); // not sent, so not signed
        long before = System.currentTimeMillis();

        String token = Api.AuthToken.getAuthToken(params);

        String decoded = new String(Base64.decode(StrMd5.reverse(token), Base64.NO_WRAP), "UTF-8");
        // split takes a regex, so "?" is escaped. Exactly two parts means the decoded token is
        // digest, one "?", then the signing time.
        String[] parts = decoded.split("\\?");
        assertEquals(2, parts.length);
        // Keys are sorted (nodeCode < pageSize < word) and joined with "&". The int 10 appears as
        // "10", and "?" plus the salt are appended before hashing.
        assertEquals(md5Hex("nodeCode=loudi&pageSize=10&word=娄底?YOUR_AUTH_SALT"), parts[0].toLowerCase());
        long millis = Long.parseLong(parts[1]);
        // The millis must fall between the moment before signing and now, so they are the signing
        // time.
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
    }

    @Test
    public void postTokenCoversBodyParamsAndLastValueOfRepeatedKey() throws Exception {
        Api.ReqParams params = new Api.ReqParams("http://api.newsclient.example:8089/amc/client/weixinLogin");
        params.setMethod(HttpMethod.POST);
        params.addBodyParameter("openid", "o1");
        params.addBodyParameter("gender", 1);
        // openid is added twice. Only the last value, o2, is expected in the signed string, after
        // gender, which sorts first.
        params.addBodyParameter("openid", "o2");

        String token = Api.AuthToken.getAuthToken(params);

        String decoded = new String(Base64.decode(StrMd5.reverse(token), Base64.NO_WRAP), "UTF-8");
        assertEquals(md5Hex("gender=1&openid=o2?YOUR_AUTH_SALT"), decoded.split("\\?")[0].toLowerCase());
    }

    @Test
    public void noParamsGiveNoToken() {
        Api.ReqParams params = new Api.ReqParams("http://api.newsclient.example:8089/amc/client/listNode");
        params.setMethod(HttpMethod.GET);
        // A request with no parameters at all gets null instead of a token.
        assertNull(Api.AuthToken.getAuthToken(params));
    }
}
