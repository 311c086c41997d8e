// Server stand-in for the app's remote servers: the media server, /mms4/... on every host that serves it
// (TV and radio channels, day schedules, play URLs, live-channel comments, play reports, and the 爆料
// citizen reports under discloseInterface/disclose). JSON at the root (no envelope); XML for channel lists,
// day schedules and play URLs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Routes the paths after /mms4. It answers 403 unless the token is in the comma-separated
 * mmsTokens setting, or is such a token followed directly by "id=", in which case the rest becomes
 * the VOD id. Channel lists, day schedules and play URLs are built as XML, and the other replies
 * are JSON objects. Programmes are not stored: each lineup slot gets the id channel*1000000 + days
 * since FIRST_DAY*100 + slot, which programmeById splits back, so 3080002 is channel 3, day 800,
 * slot 2. Comments and reports are appended to store lists under the store's lock.
 */
class Mms implements StubServer.Family {
    private final StubServer server;
    private final Store store;

    Mms(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) throws Exception {
        String p = r.path.substring("/mms4".length());
        String token = r.str("token", "");
        List<String> tokens = Arrays.asList(store.setting("mmsTokens").split(","));
        // the old VOD play URL runs "token=YOUR_TOKENid=<id>" together (no '&'); its id is read from there
        String glued = null;
        for (String t : tokens) {
            if (!token.equals(t) && token.startsWith(t + "id=")) glued = token.substring(t.length() + 3);
        }
        if (!tokens.contains(token) && glued == null) {
            return StubServer.Resp.json(403, J.obj("result", "0", "message", "token无效"));
        }
        synchronized (store) {
            switch (p) {
                case "/videoPlayInterface/mobileGetChannels.jspa":
                    return channelsXml(r.str("channelType", ""));
                case "/videoPlayInterface/getOnedaySchedules.jspa":
                    return scheduleXml(r.intParam("channelId", 0), r.str("date", ""));
                case "/videoPlayInterface/CISGetLiveBroadcastPlayURL.jspa":
                    return livePlayXml(r.intParam("id", 0));
                case "/videoPlayInterface/getVoidPlayUrl.jspa":
                case "/videoPlay/CISGetVodPlayURL.jspa":
                    return vodPlayXml(glued != null ? Req.parseInt(glued, 0) : r.intParam("id", 0));
                case "/liveCommentInterface/listCommentOfLiveChannel.jspa":
                    return liveComments(r);
                case "/liveCommentInterface/addLiveComment.jspa":
                    return addLiveComment(r);
                case "/reportDataCollectInterfaceMgr/sendVodProgramData.jspa":
                case "/reportDataCollectInterfaceMgr/sendLiveProgramData.jspa":
                    return playReport(r, p.contains("Live"));
                case "/discloseInterface/listKeyword.jspa":
                    return J.obj("keywords", store.list("baoliao", "keywords").deepCopy());
                case "/discloseInterface/getFileUploadInfo.jspa":
                    return uploadInfo();
                case "/discloseInterface/addProgram.jspa":
                    return addProgram(r);
                case "/discloseInterface/listApprovedProgramByCategoryId.jspa":
                    return approved(r);
                case "/discloseInterface/listCategoryByParentId.jspa":
                    return categories(r.intParam("parentId", 0));
                case "/discloseInterface/getProgram.jspa":
                    return program(r.intParam("programId", 0));
                case "/disclose/saveComment.jspa":
                    return saveComment(r);
                case "/disclose/getComments.jspa":
                    return reportComments(r);
                default:
                    return null;
            }
        }
    }

    // ======================================================================= channels and schedules

    private JsonArray channels() {
        return store.list("channels", "channels");
    }

    private JsonObject channel(int id) {
        return J.find(channels(), "id", id);
    }

    private static Date parseDay(String date) {
        String d = date.replace("-", "");
        if (d.length() >= 8) {
            try {
                return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(d.substring(0, 8));
            } catch (ParseException e) {
                // falls through to today
            }
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Programme ids count days from this one. */
    private static final LocalDate FIRST_DAY = LocalDate.of(2020, 1, 1);

    /**
     * A channel's programmes on one day, from its daily line-up. The programme id holds the channel,
     * the day and the slot: channel * 10^6 + (days since FIRST_DAY) * 100 + slot, which the app reads
     * as an int (channel ids below 2147, days before 2047).
     */
    private List<JsonObject> programmes(JsonObject ch, Date day) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String ymd = J.format(day, "yyyy-MM-dd");
        int days = (int) (LocalDate.parse(ymd).toEpochDay() - FIRST_DAY.toEpochDay());
        JsonArray lineup = J.a(ch, "lineup");
        for (int i = 0; i < lineup.size(); i++) {
            JsonObject slot = lineup.get(i).getAsJsonObject();
            int pid = J.i(ch, "id") * 1000000 + days * 100 + i;
            String start = ymd + " " + J.s(slot, "time") + ":00";
            String end = i + 1 < lineup.size() ? ymd + " " + J.s(lineup.get(i + 1).getAsJsonObject(), "time") + ":00"
                    : ymd + " 23:59:59";
            out.add(J.obj("programid", pid, "name", J.s(slot, "name"), "startTime", start, "endTime", end,
                    "duration", String.valueOf(seconds(start, end)), "date", ymd, "videoId", "v" + pid,
                    "countParams", "channelId=" + J.i(ch, "id") + "&programId=" + pid));
        }
        return out;
    }

    private static long seconds(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return (f.parse(end).getTime() - f.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The programme a programme id (or local programme id) names, or null. */
    private JsonObject programmeById(int pid) {
        JsonObject ch = channel(pid / 1000000);
        if (ch == null) return null;
        Date day = parseDay(FIRST_DAY.plusDays(pid % 1000000 / 100).format(DateTimeFormatter.BASIC_ISO_DATE));
        for (JsonObject p : programmes(ch, day)) if (J.i(p, "programid") == pid) return p;
        return null;
    }

    private static String x(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private StubServer.Resp channelsXml(String channelType) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<channels>\n");
        for (JsonObject ch : J.list(channels())) {
            sb.append("  <channel>\n")
                    .append("    <id>").append(J.i(ch, "id")).append("</id>\n")
                    .append("    <name>").append(x(J.s(ch, "name"))).append("</name>\n")
                    .append("    <type>").append(J.i(ch, "type")).append("</type>\n")
                    .append("    <imageUrl>").append(x(J.s(ch, "imageUrl"))).append("</imageUrl>\n")
                    .append("    <shareUrl>").append(x(J.s(ch, "shareUrl"))).append("</shareUrl>\n")
                    .append("    <fm>").append(x(J.s(ch, "fm"))).append("</fm>\n")
                    .append("  </channel>\n");
        }
        return StubServer.Resp.xml(sb.append("</channels>\n").toString());
    }

    private Object scheduleXml(int id, String date) {
        JsonObject ch = channel(id);
        if (ch == null) return null;
        Date day = parseDay(date);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<schedule>\n");
        sb.append("  <channelId>").append(id).append("</channelId>\n");
        sb.append("  <date>").append(J.format(day, "yyyy-MM-dd")).append("</date>\n");
        for (JsonObject p : programmes(ch, day)) {
            sb.append("  <program>\n")
                    .append("    <programid>").append(J.i(p, "programid")).append("</programid>\n")
                    .append("    <name>").append(x(J.s(p, "name"))).append("</name>\n")
                    .append("    <startTime>").append(J.s(p, "startTime")).append("</startTime>\n")
                    .append("    <duration>").append(J.s(p, "duration")).append("</duration>\n")
                    .append("    <videoId>").append(J.s(p, "videoId")).append("</videoId>\n")
                    .append("    <terminalType>1113161759</terminalType>\n")
                    .append("    <countParams>").append(x(J.s(p, "countParams"))).append("</countParams>\n")
                    .append("  </program>\n");
        }
        return StubServer.Resp.xml(sb.append("</schedule>\n").toString());
    }

    private static String playXml(String countParams, String[][] streams) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<playInfo>\n");
        sb.append("  <countParams>").append(x(countParams)).append("</countParams>\n");
        for (String[] s : streams) {
            sb.append("  <stream>\n    <name>").append(s[0]).append("</name>\n    <url>").append(x(s[1]))
                    .append("</url>\n    <isdefault>").append(s[2]).append("</isdefault>\n  </stream>\n");
        }
        return sb.append("</playInfo>\n").toString();
    }

    private Object livePlayXml(int id) {
        JsonObject ch = channel(id);
        if (ch == null) return null;
        String base = "http://" + store.setting("mediaHost") + "/live/" + id + "/";
        return StubServer.Resp.xml(playXml("channelId=" + id,
                new String[][]{{"标清", base + "sd.m3u8", "1"}, {"高清", base + "hd.m3u8", "0"}}));
    }

    private Object vodPlayXml(int id) {
        JsonObject p = programmeById(id);
        if (p == null) return null;
        String base = "http://" + store.setting("mediaHost") + "/vod/" + id;
        return StubServer.Resp.xml(playXml(J.s(p, "countParams"),
                new String[][]{{"标清", base + ".m3u8", "1"}, {"高清", base + "_hd.m3u8", "0"}}));
    }

    private Object playReport(Req r, boolean live) {
        JsonObject report = J.obj("live", live, "channelId", r.str("channelId", ""), "param", r.str("param", ""),
                "time", J.now());
        store.list("channels", "playReports").add(report);
        return J.obj("result", "1");
    }

    // ======================================================================= live-channel comments

    static String ago(String time) {
        try {
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            long min = (System.currentTimeMillis() - then) / 60000;
            if (min < 1) return "刚刚";
            if (min < 60) return min + "分钟前";
            if (min < 24 * 60) return (min / 60) + "小时前";
            return time.substring(0, 10);
        } catch (ParseException e) {
            return time;
        }
    }

    private JsonObject liveComments(Req r) {
        int id = r.intParam("liveChannelid", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(store.list("channels", "comments"))) if (J.i(c, "liveChannelid") == id) all.add(c);
        Amc.sortNewest(all, "createdTime");
        JsonArray list = new JsonArray();
        for (JsonObject c : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.obj("id", J.s(c, "id"), "memberid", J.i(c, "memberid"), "commentContent", J.s(c, "commentContent"),
                    "createdTimeDescription", ago(J.s(c, "createdTime")), "memberNickName", J.s(c, "memberNickName"),
                    "portraitUrl", J.s(c, "portraitUrl")));
        }
        return J.obj("list", list, "data", J.obj("totalCount", all.size()));
    }

    private JsonObject addLiveComment(Req r) {
        int id = r.intParam("liveChannelid", 0);
        String text = r.str("commentContent", "").trim();
        int member = r.intParam("memberid", 0);
        if (channel(id) == null || text.isEmpty() || member <= 0) return J.obj("result", "0");
        store.list("channels", "comments").add(J.obj("id", String.valueOf(store.nextId()), "liveChannelid", id,
                "memberid", member, "commentContent", text, "createdTime", J.now(),
                "memberNickName", r.str("memberNickName", ""), "portraitUrl", r.str("portraitUrl", "")));
        return J.obj("result", "1");
    }

    // ======================================================================= 爆料 citizen reports

    private JsonArray reports() {
        return store.list("baoliao", "programs");
    }

    private JsonObject uploadInfo() {
        JsonObject addr = J.obj("serverIp", server.uploadSocket.host(), "port", server.uploadSocket.port());
        return J.obj("videoFileUploadInfo", addr, "picFileUploadInfo", addr.deepCopy());
    }

    private static String text(Document d, String... names) {
        for (String n : names) {
            NodeList l = d.getElementsByTagName(n);
            if (l.getLength() > 0) return l.item(0).getTextContent().trim();
        }
        return "";
    }

    private JsonObject addProgram(Req r) {
        String xml = r.str("programXml", "");
        Document d;
        try {
            d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return J.obj("result", "0", "message", "programXml无法解析");
        }
        String title = text(d, "title");
        if (title.isEmpty()) return J.obj("result", "0", "message", "标题不能为空");
        int id = store.nextId();
        JsonArray pics = new JsonArray();
        String picIds = text(d, "picFileId", "picFileIds");
        for (String pid : picIds.split(",")) {
            String url = server.uploadSocket.urlOf(pid.trim());
            if (url != null) pics.add(J.obj("picUrl", url));
        }
        String videoId = text(d, "videoFileId", "videoStreamId");
        JsonArray videos = new JsonArray();
        String videoUrl = server.uploadSocket.urlOf(videoId);
        if (videoUrl != null) videos.add(J.obj("videoUrl", videoUrl));
        JsonObject p = J.obj("id", id, "categoryId", Req.parseInt(text(d, "categoryId"), 0), "title", title,
                "keyWord", text(d, "keyWord", "keyword"), "site", text(d, "site", "address"),
                "discloseMember", r.str("userName", ""), "nickName", r.str("nickName", ""),
                "userId", r.str("userId", ""), "phoneNum", r.str("phoneNum", ""),
                "description", text(d, "description", "content"), "videoStreamId", videoId, "audioStreamId", 0,
                "picFileId", picIds, "createTime", J.now(), "picUrl", pics.size() > 0 ? J.s(pics.get(0).getAsJsonObject(), "picUrl") : "",
                "userphoto", "", "status", 0, "picUrlList", pics, "videos", videos,
                "longitude", text(d, "longitude"), "latitude", text(d, "latitude"), "replyContent", "");
        reports().add(p);
        return J.obj("result", "1", "id", id);
    }

    private JsonObject listItem(JsonObject p) {
        return J.pick(p, "id", "title", "keyWord", "site", "discloseMember", "nickName", "description", "videoStreamId",
                "audioStreamId", "picFileId", "createTime", "picUrl", "userphoto", "status", "picUrlList");
    }

    private JsonObject approved(Req r) {
        int cat = r.intParam("categoryId", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject p : J.list(reports())) {
            if (J.i(p, "status") == 1 && (cat <= 0 || J.i(p, "categoryId") == cat)) all.add(p);
        }
        Amc.sortNewest(all, "createTime");
        JsonArray list = new JsonArray();
        for (JsonObject p : J.page(all, J.pageNo(r, "page"), J.pageSize(r, 10, "perPage"))) list.add(listItem(p));
        return J.obj("programList", list, "total", all.size());
    }

    private JsonObject categories(int parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : J.list(store.list("baoliao", "categories"))) {
            if (J.i(c, "parentId") == parentId) list.add(J.pick(c, "id", "name"));
        }
        return J.obj("category", list);
    }

    private int reportCommentCount(int id) {
        int n = 0;
        for (JsonObject c : J.list(store.list("baoliao", "comments"))) if (J.i(c, "discloseMaterialId") == id) n++;
        return n;
    }

    private Object program(int id) {
        JsonObject p = J.find(reports(), "id", id);
        if (p == null) return J.obj("result", "0", "message", "爆料不存在");
        JsonObject o = J.pick(p, "id", "title", "description", "keyWord", "site", "discloseMember", "createTime",
                "longitude", "latitude", "replyContent", "nickName", "status", "videos", "picUrlList");
        if (J.a(p, "videos").size() > 0) o.addProperty("videoScreenshot", J.s(p, "picUrl"));
        o.addProperty("shareUrl", "http://" + store.setting("mediaHost") + "/share/baoliao" + id + ".html");
        o.addProperty("commentTotal", reportCommentCount(id));
        return o;
    }

    private JsonObject saveComment(Req r) {
        int id = r.intParam("discloseMaterialId", 0);
        String text = r.str("commentContent", "").trim();
        if (J.find(reports(), "id", id) == null || text.isEmpty()) return J.obj("success", false);
        store.list("baoliao", "comments").add(J.obj("id", store.nextId(), "discloseMaterialId", id,
                "parentId", r.intParam("parentId", 0), "commentUserNick", r.str("commentUserNick", "网友"),
                "commentContent", text, "commentTime", String.valueOf(System.currentTimeMillis())));
        return J.obj("success", true);
    }

    private JsonObject reportComments(Req r) {
        int id = r.intParam("discloseMaterialId", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(store.list("baoliao", "comments"))) if (J.i(c, "discloseMaterialId") == id) all.add(c);
        java.util.Collections.sort(all, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(J.s(b, "commentTime")), Long.parseLong(J.s(a, "commentTime")));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject c : J.page(all, J.pageNo(r, "page"), J.pageSize(r, 10, "perPage"))) {
            list.add(J.pick(c, "id", "commentTime", "commentUserNick", "commentContent"));
        }
        return J.obj("commentList", list, "pageInfo", J.obj("total", all.size()));
    }
}
