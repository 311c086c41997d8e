// Server stand-in for the app's remote servers: the data it answers from. Seeds are the plain JSON files
// in stubs/data (read again on reset); everything the clients store lives in memory beside them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    public final File dataDir;
    public final File uploadDir;
    private final Map<String, JsonElement> seeds = new HashMap<String, JsonElement>();
    /** phone to the verification code last issued for it */
    public final Map<String, String> authCodes = new HashMap<String, String>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    /** Whether code is the one last issued for phone. */
    public boolean codeOk(String phone, String code) {
        String issued = authCodes.get(phone);
        return issued != null && issued.equals(code);
    }

    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        reset();
    }

    /** Drops everything stored since the start and reads the seed files again. */
    public synchronized void reset() {
        seeds.clear();
        authCodes.clear();
        ids.set(100000);
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    try {
                        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                        seeds.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
                    } catch (IOException e) {
                        throw new IllegalStateException("cannot read seed " + f, e);
                    }
                }
            }
        }
        File[] uploads = uploadDir.listFiles();
        if (uploads != null) for (File f : uploads) f.delete();
    }

    /** The live object of a seed file (the top level of every seed file is an object). */
    public synchronized JsonObject seed(String name) {
        JsonElement e = seeds.get(name);
        if (e == null) {
            e = new JsonObject();
            seeds.put(name, e);
        }
        return e.getAsJsonObject();
    }

    /** A named array inside a seed file, created empty when missing (for what clients store). */
    public synchronized JsonArray list(String seedName, String key) {
        JsonObject o = seed(seedName);
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public String setting(String key) {
        String sys = System.getProperty("stub." + key);
        if (sys != null) return sys;
        return J.s(seed("settings"), key);
    }

    /** Saves an uploaded file and returns the address it is served at. */
    public String saveUpload(String fileName, byte[] data) throws IOException {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = nextId() + "_" + safe;
        Files.write(new File(uploadDir, name).toPath(), data);
        return "http://" + setting("mediaHost") + "/upload/" + name;
    }
}
