// Server stand-in for the app's remote servers: checks the authToken that Api.AuthToken builds
// (md5 over the sorted parameters plus the salt, "?" millis, Base64, reversed).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

class Auth {
    private final Store store;

    Auth(Store store) {
        this.store = store;
    }

    /**
     * Null when the request passes. The token covers the query parameters of a GET and the form
     * parameters of a POST; a multipart body and a request with nothing to sign carry the literal
     * "null". Where required is false (media and weather hosts, which the old screens also call
     * unsigned) a request without any authToken passes.
     */
    String check(Req r, boolean required) {
        String token = r.param("authToken");
        Map<String, String> signed = new TreeMap<String, String>();
        if (!r.multipart) {
            signed.putAll("GET".equals(r.method) ? r.query : r.form);
        }
        signed.remove("authToken");
        if (token == null) {
            return required && !signed.isEmpty() ? "缺少authToken" : null;
        }
        if (token.isEmpty() || token.equals("null")) {
            return signed.isEmpty() ? null : "authToken无效";
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(new StringBuilder(token).reverse().toString()),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "authToken无效";
        }
        int q = decoded.indexOf('?');
        String md5 = q < 0 ? decoded : decoded.substring(0, q);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append('?').append(store.setting("authSalt"));
        return md5(sb.toString()).equalsIgnoreCase(md5) ? null : "authToken校验失败";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
