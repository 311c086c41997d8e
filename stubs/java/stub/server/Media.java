// Server stand-in for the app's remote servers: the image and media addresses it hands out
// (media.newsclient.example): placeholder pictures and media from stubs/data, uploaded files, play
// lists for the live and on-demand streams, and small share pages.
package stub.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves files and small generated replies by path, and gives null for any path containing "..".
 * Files under /img/, /media/ and /upload/ are read whole, with a type taken from the extension.
 * .m3u8 paths give a one-segment play list, and /share/ pages show a title looked up in the store.
 */
class Media implements StubServer.Family {
    private final Store store;

    Media(StubServer server) {
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) throws Exception {
        String p = r.path;
        if (p.contains("..")) return null;
        if (p.startsWith("/img/") || p.startsWith("/media/")) return file(new File(store.dataDir, p.substring(1)));
        if (p.startsWith("/upload/")) return file(new File(store.uploadDir, p.substring("/upload/".length())));
        if ((p.startsWith("/live/") || p.startsWith("/vod/")) && p.endsWith(".m3u8")) {
            // one-segment play list over the placeholder media file
            String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n"
                    + "http://" + store.setting("mediaHost") + "/media/" + store.setting("mediaFile") + "\n"
                    + (p.startsWith("/vod/") ? "#EXT-X-ENDLIST\n" : "");
            return new StubServer.Resp(200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("/share/") && p.endsWith(".html")) return share(p.substring(7, p.length() - 5));
        return null;
    }

    private static Object file(File f) throws Exception {
        if (!f.isFile()) return null;
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".wav") ? "audio/wav" : n.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
        return new StubServer.Resp(200, type, Files.readAllBytes(f.toPath()));
    }

    /** The page a share link opens: the title of what was shared. */
    private Object share(String key) {
        String title = null;
        synchronized (store) {
            if (key.matches("\\d+")) {
                JsonObject c = J.find(store.list("news", "contents"), "id", Integer.parseInt(key));
                if (c != null) title = J.s(c, "title");
            } else if (key.matches("ch\\d+")) {
                JsonObject c = J.find(store.list("channels", "channels"), "id", Integer.parseInt(key.substring(2)));
                if (c != null) title = J.s(c, "name");
            } else if (key.matches("(live|activity|work|baoliao|invite)\\d+")) {
                title = key;
            }
        }
        if (title == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.replace("<", "&lt;")
                + "</title></head><body><h1>" + title.replace("<", "&lt;") + "</h1></body></html>";
        return new StubServer.Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
