// Server stand-in for the app's remote servers: weather, http://203.0.113.10:8080/weather/* (weather by city
// code or name with a 6-day forecast dated from today, and city search by name).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Weather implements StubServer.Family {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final Store store;

    Weather(StubServer server) {
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) {
        synchronized (store) {
            switch (r.path) {
                case "/weather/cityallByJson.jspa":
                    if (!tokenOk(r.str("usertoken", ""))) return J.obj("status", "INVALID_TOKEN");
                    return weather(once(r.str("citycode", "")));
                case "/weather/searchCity.jspa":
                    return search(once(r.str("cityName", "")));
                default:
                    return null;
            }
        }
    }

    /** The clients encode the value by hand before the HTTP layer does; such a value is decoded once more. */
    private static String once(String v) {
        return v.contains("%") ? Req.decode(v) : v;
    }

    /** usertoken = md5(reverse(key + yyyyMMdd)) on the device's day; yesterday and tomorrow pass too. */
    private boolean tokenOk(String token) {
        for (int d = -1; d <= 1; d++) {
            String key = store.setting("weatherKey") + J.day(d, "yyyyMMdd");
            if (Auth.md5(new StringBuilder(key).reverse().toString()).equalsIgnoreCase(token)) return true;
        }
        return false;
    }

    private JsonObject city(String codeOrName) {
        for (JsonObject c : J.list(store.list("weather", "cities"))) {
            if (J.s(c, "code").equals(codeOrName) || J.s(c, "name").equals(codeOrName)
                    || (J.s(c, "name") + "市").equals(codeOrName)) return c;
        }
        return null;
    }

    private JsonObject weather(String codeOrName) {
        JsonObject c = city(codeOrName);
        if (c == null) return J.obj("status", "UNKNOWN_CITY", "weather", new JsonArray());
        JsonObject now = c.getAsJsonObject("now");
        JsonObject nowOut = J.pick(now, "text", "temperature", "wind_direction", "wind_scale", "humidity");
        nowOut.add("air_quality", J.obj("city", J.obj("quality", J.s(now, "quality"))));
        JsonArray future = new JsonArray();
        JsonArray days = J.a(c, "forecast");
        java.util.Calendar cal = java.util.Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            JsonObject d = days.get(i).getAsJsonObject();
            future.add(J.obj("date", J.day(i, "yyyy-MM-dd"), "day", WEEK[(cal.get(java.util.Calendar.DAY_OF_WEEK) - 1 + i) % 7],
                    "high", J.s(d, "high"), "low", J.s(d, "low"), "text", J.s(d, "text"), "code1", J.s(d, "code1"),
                    "wind", J.s(d, "wind")));
        }
        JsonObject w = J.obj("city_name", J.s(c, "name"), "city_id", J.s(c, "code"), "now", nowOut,
                "today", J.obj("suggestion", c.get("suggestion").deepCopy()), "future", future);
        JsonArray list = new JsonArray();
        list.add(w);
        return J.obj("status", "OK", "weather", list);
    }

    private JsonArray search(String name) {
        JsonArray out = new JsonArray();
        String q = name.trim().toLowerCase();
        if (q.isEmpty()) return out;
        for (JsonObject c : J.list(store.list("weather", "cities"))) {
            if (J.s(c, "name").contains(q) || J.s(c, "en").toLowerCase().startsWith(q)) {
                out.add(J.obj("name", J.s(c, "name"), "en", J.s(c, "en"), "code", J.s(c, "code")));
            }
        }
        return out;
    }
}
