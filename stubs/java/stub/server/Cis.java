// Server stand-in for the app's remote servers: the base the old screens' CisApi calls,
// http://cis.newsclient.example:8089/cis/<method> (GET). Envelope {code:"000", message, data, page}.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class Cis implements StubServer.Family {
    private final StubServer server;
    private final Store store;
    private final Random random = new Random();

    Cis(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) {
        String m = r.path.substring(store.setting("cisPath").length());
        synchronized (store) {
            return call(m, r);
        }
    }

    private static JsonObject ok(String message, JsonElement data) {
        return J.obj("code", "000", "message", message, "data", data);
    }

    private static JsonObject fail(String code, String message) {
        return J.obj("code", code, "message", message, "data", null);
    }

    /** One page of a list with the page object; past the end the last page number and no data. */
    private static <T extends JsonElement> JsonObject paged(List<T> all, Req r) {
        int size = J.pageSize(r, 10, "pageSize");
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int cur = J.pageNo(r, "pageNo", "currentPage");
        List<T> items = J.page(all, cur, size);
        JsonObject o = ok("成功", J.arr(items));
        o.add("page", J.obj("currentPage", Math.min(cur, pages), "pageSize", size, "totalPage", pages, "total", all.size()));
        return o;
    }

    private JsonArray cis(String key) {
        return store.list("cis", key);
    }

    private Object call(String m, Req r) {
        switch (m) {
            // ---- user ----
            case "getLastestInfo":
                return userInfo(r.intParam("userId", 0));
            case "changePassword":
                return changePassword(r);
            case "change_user_info":
                return setUser(r, "name", "name", "姓名修改成功");
            case "change_user_info2":
                return setUser(r, "qq", "qq", "QQ修改成功");
            case "change_user_info3":
                return setUser(r, "email", "email", "邮箱修改成功");
            case "getSexByphone":
                return setGender(r);
            case "getobtainAuthCode":
                return authCode(r.str("phone", ""));
            case "getphonenumber":
                return setPhone(r);
            case "set_userIntegrals":
                return addIntegral(r.intParam("userId", 0));
            // ---- content ----
            case "getCateGoryList":
                return categories(r.intParam("type", 0));
            case "getVoteCategory":
                return categories(5);
            case "getContentList":
                return contentList(r, false);
            case "getFoodContentList":
                return contentList(r, true);
            case "getSectionList":
                return sections(r.intParam("categoryId", 0));
            case "getContentDetail":
                return contentDetail(r.intParam("id", 0));
            case "getVideoList":
                return videoList(r);
            case "get_MobileHomePage":
                return ok("成功", cis("homePics").deepCopy());
            case "getWeatherMainBackground":
                return ok("成功", cis("weatherBackgrounds").deepCopy());
            // ---- business ----
            case "getBusinessDetail":
                return businessDetail(r.intParam("id", 0));
            case "getCommentList":
                return commentList(r);
            case "addComment":
                return addComment(r);
            // ---- votes ----
            case "getVoteList":
                return voteList(r);
            case "getUserVote":
                return userVote(r);
            case "getActVoteList":
                return actVotes();
            case "getActVoteOpionList":
                return actOptions(r);
            case "getActVoteDetail":
                return actOption(r.intParam("id", 0));
            case "commitActVote":
                return commitActVote(r.intParam("id", 0), r.intParam("userId", 0));
            // ---- shake and prizes ----
            case "getChannels":
                return shakeChannels();
            case "getDrawingNumber":
                return tvNumber(r.intParam("channelId", 0), r.intParam("userId", 0));
            case "getTVLotteryResults":
                return tvDraw(r);
            case "getActivityLottery":
                return lotteries();
            case "getActivityDrawingNumber":
                return activityLeft(r.intParam("userId", 0), r.intParam("activityId", 0));
            case "getActivityLotteryResults":
                return activityDraw(r);
            case "setCode":
                return setCode(r.intParam("userId", 0), r.str("code", ""));
            case "getPrizeShow":
                return prizes(r);
            case "getPrizeDetail":
                return prizeDetail(r.intParam("prizeId", 0));
            case "getprizeIntrotext":
                return ok("成功", J.obj("title", J.s(store.seed("cis"), "prizeIntroTitle"),
                        "fullText", J.s(store.seed("cis"), "prizeIntroText")));
            // ---- web links ----
            case "selectViolation":
            case "selectHunan":
            case "selectMtime":
                JsonObject link = J.find(cis("links"), "name", m);
                return link == null ? fail("001", "链接不存在") : ok("成功", J.obj("url", J.s(link, "url")));
            default:
                return null;
        }
    }

    // ======================================================================= users (the same members as the news API)

    private JsonObject user(int id) {
        return id <= 0 ? null : J.find(store.list("users", "users"), "id", id);
    }

    private JsonObject userInfo(int id) {
        JsonObject u = user(id);
        if (u == null) return fail("001", "用户不存在");
        return ok("成功", J.obj("userId", id, "username", J.s(u, "mobilePhone"), "usernikename", J.s(u, "nickName"),
                "gender", String.valueOf(J.i(u, "sex")), "phone", J.s(u, "mobilePhone"), "photoUrl", J.s(u, "resourceUrl"),
                "name", J.s(u, "name"), "qq", J.s(u, "qq"), "email", J.s(u, "email"), "level", J.i(u, "score") / 100 + 1,
                "integral", J.i(u, "score"), "goldcoins", J.i(u, "goldcoins")));
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = user(r.intParam("userId", 0));
        if (u == null) return fail("001", "用户不存在");
        if (!J.s(u, "password").equals(r.str("oldPassword", ""))) return fail("003", "原密码错误");
        String pw = r.str("newPassword", "");
        if (pw.isEmpty()) return fail("001", "新密码不能为空");
        u.addProperty("password", pw);
        return ok("密码修改成功", null);
    }

    private JsonObject setUser(Req r, String param, String field, String message) {
        JsonObject u = user(r.intParam("userId", 0));
        if (u == null) return fail("001", "用户不存在");
        u.addProperty(field, r.str(param, ""));
        return ok(message, null);
    }

    private JsonObject setGender(Req r) {
        JsonObject u = user(r.intParam("userId", 0));
        if (u == null) return fail("001", "用户不存在");
        int g = r.intParam("gender", 0);
        if (g != 1 && g != 2) return fail("001", "性别不正确");
        u.addProperty("sex", g);
        return ok("性别修改成功", null);
    }

    private JsonObject authCode(String phone) {
        if (!phone.matches("1\\d{10}")) return fail("001", "请输入正确的手机号码");
        if (J.find(store.list("users", "users"), "mobilePhone", phone) != null) return fail("002", "该手机号码已被使用");
        String code = String.format("%06d", random.nextInt(1000000));
        store.authCodes.put(phone, code);
        server.log("验证码 " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    private JsonObject setPhone(Req r) {
        JsonObject u = user(r.intParam("userId", 0));
        String phone = r.str("phone", "");
        if (u == null) return fail("001", "用户不存在");
        if (!phone.matches("1\\d{10}")) return fail("001", "请输入正确的手机号码");
        JsonObject other = J.find(store.list("users", "users"), "mobilePhone", phone);
        if (other != null && other != u) return fail("002", "该手机号码已被使用");
        // a new number needs the code that was sent to it
        if (other == null && !store.codeOk(phone, r.str("authCode", ""))) return fail("003", "验证码错误");
        store.authCodes.remove(phone);
        u.addProperty("mobilePhone", phone);
        return ok("手机号码修改成功", null);
    }

    private JsonObject addIntegral(int userId) {
        JsonObject u = user(userId);
        if (u == null) return fail("001", "用户不存在");
        J.inc(u, "score", 1);
        return ok("成功", J.obj("integral", J.i(u, "score")));
    }

    // ======================================================================= content

    private JsonObject categories(int type) {
        JsonArray list = new JsonArray();
        for (JsonObject c : J.list(cis("categories"))) {
            if (J.i(c, "type") == type) list.add(c.deepCopy());
        }
        return ok("成功", list);
    }

    private int commentNum(int contentId) {
        int n = 0;
        for (JsonObject c : J.list(cis("comments"))) if (J.i(c, "contentId") == contentId) n++;
        return n;
    }

    /** A content in the item shape every old list reads. */
    private JsonObject item(JsonObject c) {
        JsonObject o = J.pick(c, "id", "title", "introduce", "img_url", "type", "typeid", "section_id", "section_title",
                "categoryName", "play_url", "refUrl", "create");
        o.addProperty("time", J.s(c, "create").length() >= 10 ? J.s(c, "create").substring(0, 10) : J.s(c, "create"));
        o.addProperty("commentNum", commentNum(J.i(c, "id")));
        o.addProperty("status", c.has("status") ? J.i(c, "status") : 1);
        return o;
    }

    private JsonObject contentList(Req r, boolean food) {
        int category = food ? 0 : r.intParam("categoryId", 0);
        int type = r.intParam("type", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(cis("contents"))) {
            // food businesses also belong to their business category (美食), so a category list shows them
            if (food ? !J.b(c, "food") : category == 0 && J.b(c, "food")) continue;
            if (category > 0 && J.i(c, "categoryId") != category) continue;
            if (type > 0 && J.i(c, food ? "foodType" : "type") != type) continue;
            all.add(c);
        }
        Amc.sortNewest(all, "create");
        int recommendNum = food ? 5 : r.intParam("recommendNum", 0);
        JsonArray recommend = new JsonArray();
        if (J.pageNo(r, "pageNo", "currentPage") == 1) {
            for (JsonObject c : all) if (J.b(c, "recommend") && recommend.size() < recommendNum) recommend.add(item(c));
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject c : all) items.add(item(c));
        JsonObject o = paged(items, r);
        o.add("recommendList", recommend);
        return o;
    }

    private JsonObject sections(int categoryId) {
        JsonArray list = new JsonArray();
        for (JsonObject s : J.list(cis("sections"))) {
            if (categoryId <= 0 || J.i(s, "categoryId") == categoryId) {
                JsonObject o = J.pick(s, "id", "title", "img_url", "introduce", "section_title");
                o.addProperty("type", 2);
                o.addProperty("section_id", J.i(s, "id"));
                list.add(o);
            }
        }
        return ok("成功", list);
    }

    private JsonObject contentDetail(int id) {
        JsonObject c = J.find(cis("contents"), "id", id);
        // an episode of a programme (getVideoList) is played through its detail as well
        if (c == null) c = J.find(cis("episodes"), "id", id);
        if (c == null) return fail("001", "内容不存在");
        JsonObject o = item(c);
        o.addProperty("fullText", J.s(c, "fullText"));
        o.add("streamList", J.a(c, "streamList").deepCopy());
        return ok("成功", o);
    }

    private JsonObject videoList(Req r) {
        JsonObject s = J.find(cis("sections"), "id", r.intParam("itemId", 0));
        if (s == null) return fail("001", "节目不存在");
        List<JsonObject> eps = new ArrayList<JsonObject>();
        for (JsonObject e : J.list(cis("episodes"))) if (J.i(e, "sectionId") == J.i(s, "id")) eps.add(e);
        Amc.sortNewest(eps, "create1");
        int size = J.pageSize(r, 10, "pageSize");
        int pages = Math.max(1, (eps.size() + size - 1) / size);
        int cur = J.pageNo(r, "pageNo", "currentPage");
        JsonArray list = new JsonArray();
        for (JsonObject e : J.page(eps, cur, size)) list.add(J.pick(e, "id", "title", "img_url", "create1"));
        JsonObject o = ok("成功", J.obj("section_title", J.s(s, "section_title"), "studio_people", J.s(s, "studio_people"),
                "play_time", J.s(s, "play_time"), "introduce", J.s(s, "introduce"), "videolist", list));
        o.add("page", J.obj("currentPage", Math.min(cur, pages), "pageSize", size, "totalPage", pages, "total", eps.size()));
        return o;
    }

    // ======================================================================= business

    private JsonObject businessDetail(int id) {
        JsonObject c = J.find(cis("contents"), "id", id);
        if (c == null) return fail("001", "商家不存在");
        return ok("成功", J.pick(c, "id", "title", "address", "telephone", "businessHour", "introduce", "img_url",
                "longitude", "latitude", "imgUrlList"));
    }

    private JsonObject commentList(Req r) {
        int id = r.intParam("contentId", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(cis("comments"))) {
            if (J.i(c, "contentId") == id) all.add(J.pick(c, "id", "memberName", "memberImg", "createTime", "text"));
        }
        Amc.sortNewest(all, "createTime");
        return paged(all, r);
    }

    private JsonObject addComment(Req r) {
        int id = r.intParam("contentId", 0);
        JsonObject u = user(r.intParam("userId", 0));
        String text = r.str("text", "").trim();
        if (u == null) return fail("001", "请先登录");
        if (J.find(cis("contents"), "id", id) == null) return fail("001", "内容不存在");
        if (text.isEmpty()) return fail("001", "评论内容不能为空");
        cis("comments").add(J.obj("id", String.valueOf(store.nextId()), "contentId", id, "memberName", J.s(u, "nickName"),
                "memberImg", J.s(u, "resourceUrl"), "createTime", J.now().substring(0, 16), "text", text));
        return ok("评论成功", null);
    }

    // ======================================================================= votes

    private JsonObject voteItem(JsonObject v) {
        int total = 0;
        for (JsonObject o : J.list(J.a(v, "options"))) total += J.i(o, "count");
        JsonArray options = new JsonArray();
        for (JsonObject o : J.list(J.a(v, "options"))) {
            options.add(J.obj("id", String.valueOf(J.i(o, "id")), "title", J.s(o, "title"),
                    "percent", String.valueOf(total == 0 ? 0 : J.i(o, "count") * 100 / total)));
        }
        return J.obj("id", J.i(v, "id"), "voteid", String.valueOf(J.i(v, "id")), "title", J.s(v, "title"),
                "content", J.s(v, "content"), "imgURL", J.s(v, "imgURL"), "question", J.s(v, "question"),
                "total", total, "voteType", J.i(v, "voteType"), "over", J.i(v, "over"), "optionList", options);
    }

    private JsonObject voteList(Req r) {
        int cat = r.intParam("categoryId", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject v : J.list(cis("votes"))) if (cat <= 0 || J.i(v, "categoryId") == cat) all.add(voteItem(v));
        return paged(all, r);
    }

    private JsonObject userVote(Req r) {
        JsonObject v = J.find(cis("votes"), "id", r.intParam("voteId", 0));
        int userId = r.intParam("userId", 0);
        if (v == null) return fail("001", "投票不存在");
        if (user(userId) == null) return fail("001", "请先登录");
        if (J.i(v, "over") == 1) return fail("001", "投票已结束");
        JsonArray voters = J.a(v, "voters");
        if (J.contains(voters, userId)) return fail("001", "您已经投过票了");
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (String s : r.str("optionIds", "").split(",")) {
            JsonObject o = J.find(J.a(v, "options"), "id", Req.parseInt(s.trim(), -1));
            if (o != null && !chosen.contains(o)) chosen.add(o);
        }
        if (chosen.isEmpty()) return fail("001", "请选择投票项");
        if (chosen.size() > 1 && J.i(v, "voteType") != 1) return fail("001", "本投票为单选");
        for (JsonObject o : chosen) J.inc(o, "count", 1);
        voters.add(userId);
        v.add("voters", voters);
        return ok("投票成功", J.obj("voteid", String.valueOf(J.i(v, "id")), "total", J.i(voteItem(v), "total")));
    }

    private JsonObject actVotes() {
        JsonArray list = new JsonArray();
        for (JsonObject v : J.list(cis("actVotes"))) list.add(J.pick(v, "id", "title", "image", "description", "activetime"));
        return ok("成功", list);
    }

    private JsonObject actOptions(Req r) {
        JsonObject v = J.find(cis("actVotes"), "id", r.intParam("voteId", 0));
        if (v == null) return fail("001", "投票不存在");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject o : J.list(J.a(v, "options"))) all.add(J.pick(o, "id", "title", "image", "votecount"));
        return paged(all, r);
    }

    private JsonObject[] actOptionAndVote(int id) {
        for (JsonObject v : J.list(cis("actVotes"))) {
            JsonObject o = J.find(J.a(v, "options"), "id", id);
            if (o != null) return new JsonObject[]{o, v};
        }
        return null;
    }

    private JsonObject actOption(int id) {
        JsonObject[] ov = actOptionAndVote(id);
        if (ov == null) return fail("001", "选项不存在");
        JsonObject o = ov[0];
        return ok("成功", J.obj("id", id, "title", J.s(o, "title"), "detiailNumber", J.i(o, "votecount"),
                "detailDescription", J.s(o, "description"), "imagelist", J.a(o, "imagelist").deepCopy()));
    }

    private JsonObject commitActVote(int id, int userId) {
        JsonObject[] ov = actOptionAndVote(id);
        if (ov == null) return fail("001", "选项不存在");
        if (user(userId) == null) return fail("001", "请先登录");
        JsonArray voters = J.a(ov[0], "voters");
        if (J.contains(voters, userId)) return fail("001", "您已经投过票了");
        voters.add(userId);
        ov[0].add("voters", voters);
        J.inc(ov[0], "votecount", 1);
        return ok("投票成功", J.obj("numbered", J.i(ov[0], "votecount")));
    }

    // ======================================================================= shake (摇一摇) and prizes

    private JsonObject shakeChannels() {
        JsonArray list = new JsonArray();
        for (JsonObject c : J.list(cis("shakeChannels"))) {
            list.add(J.obj("channelId", J.i(c, "id"), "channelName", J.s(c, "channelName"), "imgUrl", J.s(c, "imgUrl")));
        }
        return ok("成功", list);
    }

    private JsonObject tvChannel(int id) {
        return J.find(cis("shakeChannels"), "id", id);
    }

    private int drawsToday(String kind, int id, int userId) {
        String today = J.day(0, "yyyy-MM-dd");
        int n = 0;
        for (JsonObject d : J.list(cis("draws"))) {
            if (J.s(d, "kind").equals(kind) && J.i(d, "id") == id && J.i(d, "userId") == userId
                    && J.s(d, "time").startsWith(today)) n++;
        }
        return n;
    }

    private JsonObject tvNumber(int channelId, int userId) {
        JsonObject ch = tvChannel(channelId);
        if (ch == null) return fail("001", "频道不存在");
        return ok("成功", J.obj("drwingNumber", tvLeft(ch, userId)));
    }

    private int tvLeft(JsonObject ch, int userId) {
        return Math.max(0, J.i(ch, "timesPerDay") - drawsToday("tv", J.i(ch, "id"), userId));
    }

    private JsonObject award(JsonObject u, JsonObject won, int left) {
        if (won == null) return J.obj("result", 0, "drwingNumber", left, "awardGold", 0, "awardName", "", "award", "0");
        int gold = J.i(won, "gold");
        if (gold > 0) J.inc(u, "goldcoins", gold);
        return J.obj("result", gold > 0 ? 1 : 2, "drwingNumber", left, "awardGold", gold,
                "awardName", J.s(won, "awardName"), "award", String.valueOf(gold));
    }

    private JsonObject tvDraw(Req r) {
        JsonObject ch = tvChannel(r.intParam("channelId", 0));
        int userId = r.intParam("userId", 0);
        JsonObject u = user(userId);
        if (ch == null) return fail("001", "频道不存在");
        if (u == null) return fail("001", "请先登录");
        String time = J.format(new java.util.Date(), "HH:mm");
        int left = tvLeft(ch, userId);
        if (time.compareTo(J.s(ch, "startTime")) < 0 || time.compareTo(J.s(ch, "endTime")) >= 0) {
            return ok("未到摇奖时段", J.obj("result", 3, "drwingNumber", left));
        }
        if (left <= 0) return ok("摇奖次数已用完", J.obj("result", 4, "drwingNumber", 0));
        cis("draws").add(J.obj("kind", "tv", "id", J.i(ch, "id"), "userId", userId, "time", J.now()));
        return ok("成功", award(u, J.win(ch, random), left - 1));
    }

    private JsonObject lotteries() {
        JsonArray list = new JsonArray();
        String now = J.now();
        for (JsonObject a : J.list(cis("lotteries"))) {
            int status = now.compareTo(J.s(a, "startTime")) < 0 ? 0 : now.compareTo(J.s(a, "endTime")) > 0 ? 2 : 1;
            list.add(J.obj("id", J.i(a, "id"), "title", J.s(a, "title"), "img_url", J.s(a, "img_url"),
                    "introduce", J.s(a, "introduce"), "status", status,
                    "time", J.s(a, "startTime").substring(0, 16) + "~" + J.s(a, "endTime").substring(0, 16)));
        }
        return ok("成功", list);
    }

    private boolean inPeriod(JsonObject a) {
        String now = J.now();
        return now.compareTo(J.s(a, "startTime")) >= 0 && now.compareTo(J.s(a, "endTime")) <= 0;
    }

    private JsonObject activityLeft(int userId, int activityId) {
        JsonObject a = J.find(cis("lotteries"), "id", activityId);
        if (a == null) return fail("001", "活动不存在");
        int left = Math.max(0, J.i(a, "timesPerDay") - drawsToday("activity", activityId, userId));
        return ok("成功", J.obj("flag", inPeriod(a) ? 1 : 0, "drwingNumber", left));
    }

    private JsonObject activityDraw(Req r) {
        int activityId = r.intParam("activityId", 0);
        int userId = r.intParam("userId", 0);
        JsonObject a = J.find(cis("lotteries"), "id", activityId);
        JsonObject u = user(userId);
        if (a == null) return fail("001", "活动不存在");
        if (u == null) return fail("001", "请先登录");
        int left = Math.max(0, J.i(a, "timesPerDay") - drawsToday("activity", activityId, userId));
        if (!inPeriod(a)) return ok("未到摇奖时段", J.obj("result", 3, "drwingNumber", left, "award", "0", "awardName", ""));
        if (left <= 0) return ok("摇奖次数已用完", J.obj("result", 4, "drwingNumber", 0, "award", "0", "awardName", ""));
        cis("draws").add(J.obj("kind", "activity", "id", activityId, "userId", userId, "time", J.now(),
                "ticketNumber", r.str("ticketNumber", ""), "seatNumber", r.str("seatNumber", "")));
        return ok("成功", award(u, J.win(a, random), left - 1));
    }

    private JsonObject setCode(int userId, String code) {
        if (user(userId) == null) return fail("001", "请先登录");
        JsonObject c = J.find(cis("ticketCodes"), "code", code);
        if (c == null) return fail("001", "票号不存在");
        if (J.i(c, "userId") > 0 && J.i(c, "userId") != userId) return fail("001", "该票号已被绑定");
        c.addProperty("userId", userId);
        return ok("绑定成功", null);
    }

    private JsonObject prizes(Req r) {
        final int shelves = r.intParam("shelves", 0);
        final int gold = r.intParam("goldCoins", 0);
        List<JsonObject> all = J.list(cis("prizes"));
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (gold > 0) {
                    int c = J.i(a, "goldCoins") - J.i(b, "goldCoins");
                    return gold == 1 ? c : -c;
                }
                if (shelves > 0) {
                    int c = J.s(a, "shelfTime").compareTo(J.s(b, "shelfTime"));
                    return shelves == 1 ? c : -c;
                }
                return J.i(a, "id") - J.i(b, "id");
            }
        });
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject p : all) items.add(J.pick(p, "id", "title", "prize_img", "goldCoins", "remainingNum"));
        return paged(items, r);
    }

    private JsonObject prizeDetail(int id) {
        JsonObject p = J.find(cis("prizes"), "id", id);
        if (p == null) return fail("001", "奖品不存在");
        return ok("成功", J.pick(p, "id", "title", "introduce", "goldCoins", "imgUrlList", "fullText"));
    }
}
