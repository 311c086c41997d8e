// Server stand-in for the app's remote servers: the raw TCP socket that takes 爆料 (citizen report)
// picture and video uploads at the serverIp:port that getFileUploadInfo.jspa hands out.
// A connection sends one line with the file name, then the file's bytes, and shuts its output; the
// stand-in stores the file and answers one line with the file id that addProgram.jspa's programXml
// then names (picFileId / videoFileId).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UploadSocket {
    private final StubServer server;
    private ServerSocket socket;
    private Thread thread;
    /** file id to the address the stored file is served at */
    private final Map<String, String> files = new HashMap<String, String>();

    UploadSocket(StubServer server) {
        this.server = server;
    }

    void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName(host()));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket s = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                receive(s);
                            }
                        }).start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "stub-upload-socket");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /** The address handed out for uploads: this machine (setting uploadHost). */
    public String host() {
        String h = server.store.setting("uploadHost");
        return h.isEmpty() ? "127.0.0.1" : h;
    }

    public int port() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    synchronized void clear() {
        files.clear();
    }

    synchronized String urlOf(String fileId) {
        return fileId == null ? null : files.get(fileId);
    }

    private void receive(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream name = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0 && b != '\n') name.write(b);
            byte[] data = Req.readAll(in);
            String fileName = new String(name.toByteArray(), StandardCharsets.UTF_8).trim();
            String url = server.store.saveUpload(fileName, data);
            String id = String.valueOf(server.store.nextId());
            synchronized (this) {
                files.put(id, url);
            }
            server.log("upload socket: " + fileName + " (" + data.length + " bytes) -> file id " + id + " " + url);
            OutputStream out = s.getOutputStream();
            out.write((id + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            server.log("upload socket failed: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
