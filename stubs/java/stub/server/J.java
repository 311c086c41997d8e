// Server stand-in for the app's remote servers: small JSON helpers (envelopes, paging, look-ups).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static JSON helpers that the server handlers share, built on Gson tree types. obj and el turn
 * alternating key/value arguments into a JsonObject and map null to JsonNull; envelope, ok and
 * fail wrap data as {suc, message, data}. pageNo and pageSize read the first parameter present
 * among the given names, and page cuts a 1-based slice, which is empty when its start is past the
 * end. The readers s, i, b and a give "", 0, false or a new empty array for a missing object, a
 * missing key or JSON null. find, pick, inc and win look up, copy and change objects in place, and
 * win lowers the stock of the prize it returns.
 */
public final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {
    }

    /** Builds an object from key/value pairs; values may be JsonElement, String, Number, Boolean or null. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** News API envelope {suc, message, data}. */
    public static JsonObject envelope(int suc, String message, JsonElement data) {
        return obj("suc", suc, "message", message, "data", data);
    }

    public static JsonObject ok(JsonElement data) {
        return envelope(1, "成功", data);
    }

    public static JsonObject fail(String message) {
        return envelope(0, message, null);
    }

    /** 1-based page number, 0 and below treated as 1. */
    public static int pageNo(Req r, String... names) {
        int p = 1;
        for (String n : names) {
            if (r.param(n) != null) {
                p = r.intParam(n, 1);
                break;
            }
        }
        return p < 1 ? 1 : p;
    }

    public static int pageSize(Req r, int def, String... names) {
        for (String n : names) {
            if (r.param(n) != null) {
                int s = r.intParam(n, def);
                return s < 1 ? def : s;
            }
        }
        return def;
    }

    /** One page of a list. */
    public static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = (pageNo - 1) * pageSize;
        if (from >= all.size() || from < 0) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    public static JsonObject find(JsonArray a, String key, int id) {
        if (a == null) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    public static JsonObject find(JsonArray a, String key, String value) {
        if (a == null || value == null) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /** Copies the named keys of a seed object (those that exist) into a new object. */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    public static boolean contains(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    public static void inc(JsonObject o, String key, int by) {
        o.addProperty(key, i(o, key) + by);
    }

    /**
     * Draws from a pool's "prizes" by weight among those in stock, against the pool's "loseWeight";
     * the prize won (its stock goes down by one), or null for no win.
     */
    public static JsonObject win(JsonObject pool, Random random) {
        List<JsonObject> prizes = new ArrayList<JsonObject>();
        int sum = i(pool, "loseWeight");
        for (JsonObject p : list(a(pool, "prizes"))) {
            if (i(p, "stock") > 0) {
                prizes.add(p);
                sum += i(p, "weight");
            }
        }
        int roll = sum > 0 ? random.nextInt(sum) : 0;
        for (JsonObject p : prizes) {
            roll -= i(p, "weight");
            if (roll < 0) {
                inc(p, "stock", -1);
                return p;
            }
        }
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** Today plus the given number of days, in the given pattern. */
    public static String day(int plusDays, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return format(c.getTime(), pattern);
    }
}
