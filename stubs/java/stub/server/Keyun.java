// Server stand-in for the app's remote servers: coach runs (mms.media-station.example:8088/mms4/keyun/*)
// and the coach-page ads (www.media-station.example/api/appservices.php).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Answers coach-run and ad requests from the store's keyun runs and ads while holding the store's
 * lock. Start stations are the distinct stationName values. A start's destinations are the stops
 * split from passStation plus endStation. A run query parses a yyyy-MM-dd date and returns no runs
 * outside today plus keyunSaleDays days. It keeps runs that serve that weekday and, when the day
 * is today, have not yet left, then sorts them by departure time. Ads need the configured access
 * token and are paged.
 */
class Keyun implements StubServer.Family {
    private final Store store;

    Keyun(StubServer server) {
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) {
        synchronized (store) {
            switch (r.path) {
                case "/mms4/keyun/listBusStation.jspa":
                    return starts();
                case "/mms4/keyun/listEndStation.jspa":
                    return ends(r.str("busStation", ""));
                case "/mms4/keyun/getBusNum.jspa":
                    return runs(r.str("busStation", ""), r.str("endStation", ""), r.str("datetime", ""));
                case "/api/appservices.php":
                    return "get_AdvertisingLists".equals(r.param("action")) ? ads(r) : null;
                default:
                    return null;
            }
        }
    }

    private List<JsonObject> allRuns() {
        return J.list(store.list("keyun", "runs"));
    }

    private static JsonObject stations(Set<String> names) {
        JsonArray list = new JsonArray();
        for (String n : names) list.add(J.obj("stationName", n));
        return J.obj("code", 0, "stationList", list);
    }

    private JsonObject starts() {
        Set<String> names = new LinkedHashSet<String>();
        for (JsonObject run : allRuns()) names.add(J.s(run, "stationName"));
        return stations(names);
    }

    private static List<String> stops(JsonObject run) {
        List<String> l = new ArrayList<String>();
        for (String s : J.s(run, "passStation").split("[,，、 ]+")) if (!s.isEmpty()) l.add(s);
        l.add(J.s(run, "endStation"));
        return l;
    }

    private JsonObject ends(String start) {
        if (start.isEmpty()) return J.obj("code", 1, "message", "请选择出发站", "stationList", new JsonArray());
        Set<String> names = new LinkedHashSet<String>();
        for (JsonObject run : allRuns()) {
            if (J.s(run, "stationName").equals(start)) names.addAll(stops(run));
        }
        return stations(names);
    }

    /** Runs from start to end on the day: the run must serve that weekday, be within the sale window and not have left yet. */
    private JsonObject runs(String start, String end, String datetime) {
        Date day;
        try {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(datetime);
        } catch (ParseException e) {
            return J.obj("code", 2, "message", "日期格式错误", "stationList", new JsonArray());
        }
        String ymd = J.format(day, "yyyy-MM-dd");
        String today = J.day(0, "yyyy-MM-dd");
        int window = Req.parseInt(store.setting("keyunSaleDays"), 10);
        if (ymd.compareTo(today) < 0 || ymd.compareTo(J.day(window - 1, "yyyy-MM-dd")) > 0) {
            return J.obj("code", 0, "stationList", new JsonArray());
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
        String nowTime = J.format(new Date(), "HH:mm");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject run : allRuns()) {
            if (!J.s(run, "stationName").equals(start) || !stops(run).contains(end)) continue;
            JsonArray days = J.a(run, "weekdays");
            if (days.size() > 0 && !J.contains(days, weekday)) continue;
            if (ymd.equals(today) && J.s(run, "departureTime").compareTo(nowTime) <= 0) continue;
            found.add(run);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return J.s(a, "departureTime").compareTo(J.s(b, "departureTime"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject run : found) {
            int left = J.i(run, "seats");
            JsonObject o = J.pick(run, "stationName", "busNum", "distance", "busModel", "ticketPrice", "departureTime",
                    "passStation");
            o.addProperty("endStation", end);
            o.addProperty("ticketStatus", left > 0 ? "有票" : "售完");
            o.addProperty("moreTicket", String.valueOf(Math.max(0, left)));
            list.add(o);
        }
        return J.obj("code", 0, "stationList", list);
    }

    private JsonObject ads(Req r) {
        if (!store.setting("keyunAccessToken").equals(r.str("access_token", ""))) {
            return J.obj("code", 401, "message", "access_token无效");
        }
        List<JsonObject> all = J.list(store.list("keyun", "ads"));
        int page = J.pageNo(r, "page");
        int perPage = J.pageSize(r, 10, "per_page");
        JsonArray list = new JsonArray();
        for (JsonObject ad : J.page(all, page, perPage)) list.add(J.pick(ad, "id", "title", "images", "url"));
        int pages = (all.size() + perPage - 1) / perPage;
        return J.obj("code", 0, "advertisingList", list, "page", J.obj("total_contents", String.valueOf(all.size()),
                "total_page", String.valueOf(pages), "cur_page", String.valueOf(page)));
    }
}
