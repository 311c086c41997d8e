// Server stand-in for the app's remote servers (news API, media server, weather, coach runs, old CisApi base):
// one request as the stand-in sees it. Requests arrive through the JVM proxy setting with absolute URLs.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses one HttpExchange into request fields as it is built. Host and port come from the absolute
 * URI, or else from the Host header, with the port defaulting to 80. The query is URL-decoded into
 * query, and the whole body is read. The body is then split as multipart (plain fields into parts,
 * fields with a filename into files and fileNames) or, when the type is missing or url-encoded,
 * into form. param looks in query, then form, then parts; str also treats the text "null" as
 * missing, and intParam falls back to its default on a missing or non-numeric value.
 */
public class Req {
    public final String method;
    public final String host;
    public final int port;
    public final String path;
    public final String url;
    /** query string parameters, decoded */
    public final Map<String, String> query = new LinkedHashMap<String, String>();
    /** url-encoded form body parameters, decoded */
    public final Map<String, String> form = new LinkedHashMap<String, String>();
    /** multipart text fields */
    public final Map<String, String> parts = new LinkedHashMap<String, String>();
    /** multipart files: field name to its bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** multipart file names: field name to the file name the client gave */
    public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
    public final boolean multipart;
    public byte[] body;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        URI uri = ex.getRequestURI();
        String h = uri.getHost();
        int p = uri.getPort();
        if (h == null) {
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) hostHeader = "localhost";
            int colon = hostHeader.lastIndexOf(':');
            if (colon > 0 && hostHeader.indexOf(']') < colon) {
                h = hostHeader.substring(0, colon);
                p = parseInt(hostHeader.substring(colon + 1), -1);
            } else {
                h = hostHeader;
            }
        }
        host = h.toLowerCase();
        port = p < 0 ? 80 : p;
        path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        url = "http://" + host + (port == 80 ? "" : ":" + port) + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        parseUrlEncoded(uri.getRawQuery(), query);

        body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        multipart = ct != null && ct.toLowerCase().startsWith("multipart/");
        if (multipart) {
            parseMultipart(ct, body);
        } else if (body.length > 0 && (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    /** A parameter from the query, the form body or a multipart field (in that order). */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        return parts.get(name);
    }

    public String str(String name, String def) {
        String v = param(name);
        return v == null || v.equals("null") ? def : v;
    }

    public int intParam(String name, int def) {
        return parseInt(param(name), def);
    }

    static int parseInt(String s, int def) {
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseMultipart(String contentType, byte[] data) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(data, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    parts.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String lower = headers.toLowerCase();
        int i = lower.indexOf(" " + key + "=\"");
        if (i < 0) i = lower.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
