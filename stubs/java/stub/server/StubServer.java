// Server stand-in for the app's remote servers: the news API (api.newsclient.example:8089/amc/client), the
// media servers (/mms4 on every host that serves it, coach runs under /mms4/keyun), weather
// (203.0.113.10:8080/weather), coach ads (www.media-station.example/api/appservices.php), the base the old
// CisApi calls, and the image and media files it hands out (media.newsclient.example). The app reaches it
// through the JVM's standard proxy setting (http.proxyHost/http.proxyPort), so requests arrive with
// absolute URLs and are routed by host and path.
package stub.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** An answer with its own status and type. */
    public static class Resp {
        final int status;
        final String type;
        final byte[] body;

        public Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Resp xml(String xml) {
            return new Resp(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Resp text(String text) {
            return new Resp(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Resp json(int status, JsonElement json) {
            return new Resp(status, "application/json; charset=UTF-8",
                    J.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One family of endpoints; answers null for a path it does not know. */
    interface Family {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final Store store;
    public final UploadSocket uploadSocket;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Auth auth;
    private final Amc amc;
    private final Mms mms;
    private final Keyun keyun;
    private final Weather weather;
    private final Cis cis;
    private final Media media;

    public StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        auth = new Auth(store);
        amc = new Amc(this);
        mms = new Mms(this);
        keyun = new Keyun(this);
        weather = new Weather(this);
        cis = new Cis(this);
        media = new Media(this);
        uploadSocket = new UploadSocket(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public void start() throws IOException {
        uploadSocket.start();
        http.start();
    }

    public void stop() {
        http.stop(0);
        uploadSocket.stop();
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops what clients stored, reads the seeds again and clears the log. */
    public void reset() {
        store.reset();
        uploadSocket.clear();
        log.clear();
    }

    /** Every line the stand-in logged since it started (or since reset). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub] " + line);
    }

    /**
     * Starts the stand-in in this JVM on a free port and points the JVM's HTTP proxy setting at it,
     * with no host exempted, so every request the app makes reaches it.
     */
    public static StubServer startForTests() throws IOException {
        StubServer s = new StubServer(0, findDataDir());
        s.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    /** stubs/data, looked up from the working directory upwards (or -Dstub.data=DIR). */
    public static File findDataDir() {
        String prop = System.getProperty("stub.data");
        if (prop != null) return new File(prop);
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File d = new File(dir, "stubs/data");
            if (new File(d, "settings.json").isFile()) return d;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/data not found; run from the project or set -Dstub.data");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StubServer s = new StubServer(port, findDataDir());
        s.start();
        System.out.println("[stub] server stand-in listening on http://localhost:" + s.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + s.port()
                + "); 爆料 upload socket on " + s.uploadSocket.host() + ":" + s.uploadSocket.port()
                + "; data " + s.store.dataDir);
    }

    private List<String> hosts(String family) {
        String v = store.setting("hosts." + family);
        return v.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(v.split(","));
    }

    private boolean hostIs(Req r, String family) {
        return hosts(family).contains(r.host) || r.host.equals("localhost") || r.host.equals("127.0.0.1");
    }

    /** Picks the family by host and path. */
    private Family route(Req r) {
        String p = r.path;
        if (p.startsWith("/amc/client/") && hostIs(r, "amc")) return amc;
        if (p.startsWith("/mms4/keyun/") && hostIs(r, "mms")) return keyun;
        if (p.startsWith("/mms4/") && hostIs(r, "mms")) return mms;
        if (p.startsWith("/weather/") && hostIs(r, "weather")) return weather;
        if (p.equals("/api/appservices.php") && hostIs(r, "keyunAds")) return keyun;
        if (p.startsWith(store.setting("cisPath")) && hostIs(r, "cis")) return cis;
        if (hostIs(r, "media")) return media;
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        String what;
        Req r = null;
        try {
            r = new Req(ex);
            Family f = route(r);
            Object answer = null;
            if (f != null) {
                String authError = f == amc || f == mms || f == weather ? auth.check(r, f == amc) : null;
                if (authError != null) {
                    answer = Resp.json(403, J.fail(authError));
                } else {
                    answer = f.handle(r);
                }
            }
            if (answer == null) {
                resp = new Resp(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Resp) {
                resp = (Resp) answer;
            } else if (answer instanceof JsonElement) {
                resp = Resp.json(200, (JsonElement) answer);
            } else {
                resp = Resp.text(String.valueOf(answer));
            }
            what = r.method + " " + r.url + params(r);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            what = ex.getRequestMethod() + " " + ex.getRequestURI();
        }
        log(what + " -> " + resp.status);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(resp.body);
            out.close();
        }
        ex.close();
    }

    private static String params(Req r) {
        StringBuilder sb = new StringBuilder();
        if (!r.form.isEmpty()) sb.append(" form").append(r.form);
        if (!r.parts.isEmpty()) sb.append(" parts").append(r.parts);
        if (!r.files.isEmpty()) sb.append(" files").append(r.fileNames);
        return sb.toString();
    }
}
