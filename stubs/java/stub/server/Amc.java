// Server stand-in for the app's remote servers: the news API, http://api.newsclient.example:8089/amc/client/<method>.
// Every answer is the envelope {suc, message, data}; lists page by pageNo/pageSize (currentPage for specials).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class Amc implements StubServer.Family {
    private final StubServer server;
    private final Store store;
    private final Random random = new Random();

    Amc(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    @Override
    public Object handle(Req r) throws Exception {
        String m = r.path.substring("/amc/client/".length());
        synchronized (store) {
            return call(m, r);
        }
    }

    private Object call(String m, Req r) throws Exception {
        switch (m) {
            // ---- nodes, start, home, columns ----
            case "listNode":
                return J.ok(J.obj("list", store.list("news", "nodes")));
            case "getHomePageData":
                return homePage();
            case "listSubscribeColumn":
                return subscribeColumns(r.str("contentType", ""));
            case "listChannelByParentId":
                return subColumns(r.intParam("parentId", 0));
            case "getColumnHomePageData":
                return columnPage(r);
            case "searchContent":
                return search(r);
            case "listHotSearchWord":
                return hotWords(r);
            case "getFoundFocusData":
                return foundFocus();
            // ---- content details ----
            case "getImageTextContentById":
                return article(r.intParam("contentId", 0));
            case "getVideoContentById":
                return video(r.intParam("contentId", 0));
            case "getAtlasContentById":
                return atlas(r.intParam("contentId", 0));
            case "listSpecialContentsByContentClassifyId":
                return specialList(r);
            case "getSpecialContentById":
                return special(r.intParam("contentId", 0), J.pageNo(r, "pageNo"));
            case "getPlAdInfo":
                return ad(r.intParam("adId", 0));
            case "addTopDataByContent":
                return topContent(r.intParam("contentId", 0));
            case "addPlayDataByContent":
                return playContent(r.intParam("contentId", 0));
            // ---- comments ----
            case "listCommentByContentIdAndType":
                return comments(r.intParam("contentId", 0), J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"), null);
            case "listCommentAfterCommentId":
                return comments(r.intParam("contentId", 0), 1, J.pageSize(r, 10, "pageSize"), r.str("commentId", "0"));
            case "addCommentData":
                return addComment(r);
            case "addTopDataComment":
                return topComment(r.str("commentId", ""));
            // ---- ballots ----
            case "listBallots":
                return ballots(r);
            case "ballotDetailed":
                return ballotDetail(r.intParam("id", 0), r.intParam("memberId", 0));
            case "addBallotData":
                return vote(r.intParam("memberId", 0), r.intParam("ballotId", 0), r.str("itemIds", ""));
            // ---- live rooms ----
            case "listLiveroom":
                return liverooms(r);
            case "getLiveroomInfo":
                return liveroom(r.intParam("liveroomId", 0));
            case "getGuestInfoByGuestid":
                return guest(r.intParam("guestId", 0));
            case "listGuestReviewByLiveroomid":
                return speeches(r.intParam("liveroomid", 0), J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"));
            // ---- raffles ----
            case "listDrawRaffle":
                return raffles(r);
            case "findOneDrawRaffleById":
                return raffle(r.intParam("id", 0));
            case "getDrawRaffleTimes":
                return drawTimes(r.intParam("drawRaffleId", 0), r.intParam("memberId", 0), r.intParam("freeFlag", 1));
            case "doDrawRaffle":
                return draw(r.intParam("drawRaffleId", 0), r.intParam("memberId", 0), r.intParam("freeFlag", 1));
            case "listAwardLogsByMemberId":
                return awardLogs(r);
            // ---- activities (活动) ----
            case "listActivity":
                return activities(r);
            case "getActivityById":
                return activity(r.intParam("activityId", 0));
            case "getApplyStatus":
                return applyStatus(r.intParam("activityId", 0), r.intParam("memberId", 0));
            case "getApplyMemberModelByActivityId":
                return model(r.intParam("activityId", 0), "memberModel");
            case "getApplyFormModelByActivityId":
                return model(r.intParam("activityId", 0), "formModel");
            case "listApplyFormByActivityId":
                return applyForms(r, "activityId");
            case "addApplyMember":
                return addApplyMember(r);
            case "addApplyForm":
                return addApplyForm(r);
            case "getApplyFormDetail":
                return applyFormDetail(r.intParam("applyFormId", 0));
            case "topApplyForm":
                return topApplyForm(r.intParam("applyFormId", 0), r.intParam("memberId", 0));
            // ---- members ----
            case "memberLogin":
                return login(r.str("mobilephone", r.str("mobilePhone", "")), r.str("password", ""));
            case "memberRegister":
                return register(r);
            case "getAuthCode":
                return authCode(r.str("mobilephone", r.str("mobilePhone", "")));
            case "mobilePhoneExist":
                return phoneFree(r.str("mobilePhone", r.str("mobilephone", "")));
            case "uploadFileForClient":
                return uploadFile(r);
            case "scoreDetails":
                return scores(r);
            default:
                return null;
        }
    }

    // ======================================================================= contents

    private JsonArray contents() {
        return store.list("news", "contents");
    }

    private JsonObject content(int id) {
        JsonObject c = J.find(contents(), "id", id);
        return c != null ? c : cisContent(id);
    }

    /** The old API's articles and galleries are the same contents: this API serves them by their old ids too. */
    private JsonObject cisContent(int id) {
        JsonObject o = J.find(store.list("cis", "contents"), "id", id);
        if (o == null) return null;
        JsonArray pics = new JsonArray();
        for (JsonObject p : J.list(J.a(o, "pictureList"))) {
            pics.add(J.obj("imagePath", J.s(p, "img_url"), "desc", J.s(p, "introduce")));
        }
        return J.obj("id", id, "title", J.s(o, "title"), "summary", J.s(o, "introduce"), "imgUrl", J.s(o, "img_url"),
                "publishTime", J.s(o, "create"), "source", J.s(o, "categoryName"), "text", J.s(o, "fullText"),
                "pictures", pics);
    }

    private List<JsonObject> columnContents(int columnId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(contents())) {
            if (J.i(c, "columnId") == columnId) l.add(c);
        }
        sortNewest(l, "publishTime");
        return l;
    }

    static void sortNewest(List<JsonObject> l, final String key) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = J.s(b, key).compareTo(J.s(a, key));
                return c != 0 ? c : J.i(b, "id") - J.i(a, "id");
            }
        });
    }

    private JsonArray imgList(JsonObject c) {
        JsonArray out = new JsonArray();
        JsonArray imgs = J.a(c, "images");
        if (imgs.size() == 0 && !J.s(c, "imgUrl").isEmpty()) imgs.add(J.s(c, "imgUrl"));
        for (JsonElement e : imgs) out.add(J.obj("url", e.getAsString(), "bigUrl", e.getAsString()));
        return out;
    }

    private String shareUrl(JsonObject c) {
        return "http://" + store.setting("mediaHost") + "/share/" + J.i(c, "id") + ".html";
    }

    private int commentCount(int contentId) {
        int n = 0;
        for (JsonObject c : J.list(store.list("comments", "comments"))) {
            if (J.i(c, "contentId") == contentId) n++;
        }
        return n;
    }

    /** The list item of a content in the shape each column style reads. */
    private JsonObject item(JsonObject c, int style) {
        JsonObject o = J.obj("contentType", J.i(c, "contentType"), "id", J.i(c, "id"), "contentId", J.i(c, "id"),
                "title", J.s(c, "title"));
        if (style == 2) {
            o.addProperty("subTitle", J.s(c, "summary"));
            o.addProperty("duration", J.s(c, "duration"));
            o.addProperty("imgUrl", J.s(c, "imgUrl"));
            o.addProperty("publishTime", J.s(c, "publishTime"));
            o.addProperty("playCount", J.i(c, "playCount"));
            o.addProperty("topCount", J.i(c, "topCount"));
            o.addProperty("shareUlr", shareUrl(c));
        } else if (style == 3) {
            o.addProperty("imgUrl", J.s(c, "imgUrl"));
            o.addProperty("imgCount", J.a(c, "pictures").size());
        } else {
            o.addProperty("summary", J.s(c, "summary"));
            o.addProperty("publishTime", J.s(c, "publishTime"));
            o.addProperty("appPublishTime", J.s(c, "publishTime"));
            o.addProperty("imgUrl", J.s(c, "imgUrl"));
            o.add("imgList", imgList(c));
        }
        return o;
    }

    private JsonObject homePage() {
        JsonArray list = new JsonArray();
        for (JsonObject col : J.list(store.list("news", "columns"))) {
            if (!J.b(col, "home")) continue;
            JsonArray items = new JsonArray();
            for (JsonObject c : J.page(columnContents(J.i(col, "columnId")), 1, 4)) items.add(item(c, 1));
            list.add(J.obj("style", J.i(col, "homeStyle"), "columnId", J.i(col, "columnId"),
                    "columnName", J.s(col, "columnName"), "contentList", items));
        }
        return J.ok(J.obj("list", list));
    }

    private JsonObject subscribeColumns(String types) {
        List<String> wanted = types.isEmpty() ? null : Arrays.asList(types.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject col : J.list(store.list("news", "columns"))) {
            if (J.i(col, "parentId") != 0) continue;
            if (wanted != null && !wanted.contains(String.valueOf(J.i(col, "contentType")))) continue;
            list.add(J.pick(col, "columnId", "columnName", "defaultSubscribe", "contentType", "existSubcolumn"));
        }
        return J.ok(J.obj("list", list));
    }

    private JsonObject subColumns(int parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject col : J.list(store.list("news", "columns"))) {
            if (J.i(col, "parentId") == parentId && parentId != 0) {
                list.add(J.pick(col, "columnId", "columnName", "contentType", "imageUrl"));
            }
        }
        return J.ok(J.obj("list", list));
    }

    private JsonObject columnPage(Req r) {
        int columnId = r.intParam("column", 0);
        JsonObject col = J.find(store.list("news", "columns"), "columnId", columnId);
        if (col == null) return J.fail("栏目不存在");
        int style = J.i(col, "style");
        List<JsonObject> all = columnContents(columnId);
        JsonObject data = J.obj("style", style);
        if (style == 1) {
            JsonArray focus = new JsonArray();
            int focusNo = r.intParam("focusNo", 5);
            for (JsonObject c : all) {
                if (J.b(c, "focus") && focus.size() < focusNo) {
                    focus.add(J.obj("contentType", J.i(c, "contentType"), "id", J.i(c, "id"), "contentId", J.i(c, "id"),
                            "title", J.s(c, "title"), "imgUrl", J.s(c, "imgUrl")));
                }
            }
            data.add("focusList", focus);
        }
        JsonArray items = new JsonArray();
        for (JsonObject c : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) items.add(item(c, style));
        data.add("contentList", items);
        data.addProperty("total", all.size());
        return J.ok(data);
    }

    private JsonObject search(Req r) {
        String word = r.str("word", "").trim();
        List<JsonObject> hits = new ArrayList<JsonObject>();
        if (!word.isEmpty()) {
            for (JsonObject c : J.list(contents())) {
                if (J.s(c, "title").contains(word) || J.s(c, "summary").contains(word)) hits.add(c);
            }
        }
        sortNewest(hits, "publishTime");
        JsonArray list = new JsonArray();
        for (JsonObject c : J.page(hits, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.obj("contentType", J.i(c, "contentType"), "id", J.i(c, "id"), "contentId", J.i(c, "id"),
                    "title", J.s(c, "title"), "summary", J.s(c, "summary"), "imgList", imgList(c)));
        }
        return J.ok(J.obj("list", list, "total", hits.size()));
    }

    private JsonObject hotWords(Req r) {
        List<JsonObject> words = new ArrayList<JsonObject>();
        for (JsonElement w : store.list("news", "hotWords")) words.add(J.obj("word", w.getAsString()));
        return J.ok(J.obj("listWord", J.arr(J.page(words, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize")))));
    }

    private JsonObject foundFocus() {
        JsonArray list = new JsonArray();
        for (JsonObject f : J.list(store.list("news", "foundFocus"))) {
            list.add(J.obj("contentType", J.i(f, "contentType"), "id", J.i(f, "id"), "contentId", J.i(f, "id"),
                    "title", J.s(f, "title"), "imgUrl", J.s(f, "imgUrl")));
        }
        return J.ok(J.obj("list", list));
    }

    private JsonArray related(JsonObject c, boolean withSummary, boolean video) {
        List<JsonObject> others = new ArrayList<JsonObject>();
        for (JsonObject o : columnContents(J.i(c, "columnId"))) {
            if (J.i(o, "id") != J.i(c, "id") && others.size() < 3) others.add(o);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : others) {
            JsonObject it = J.obj("contentType", J.i(o, "contentType"), "id", J.i(o, "id"), "contentId", J.i(o, "id"),
                    "title", J.s(o, "title"), "publishTime", J.s(o, "publishTime"), "imgUrl", J.s(o, "imgUrl"),
                    "fromFlag", 0);
            if (withSummary) it.addProperty("summary", J.s(o, "summary"));
            if (video) {
                it.addProperty("duration", J.s(o, "duration"));
                it.addProperty("playCount", J.i(o, "playCount"));
            }
            out.add(it);
        }
        return out;
    }

    private JsonObject article(int id) {
        JsonObject c = content(id);
        if (c == null) return J.fail("内容不存在");
        JsonArray ads = new JsonArray();
        for (JsonElement adId : J.a(c, "adIds")) {
            JsonObject ad = J.find(store.list("news", "ads"), "adId", adId.getAsInt());
            if (ad != null) ads.add(J.pick(ad, "adId", "title", "imgUrl", "link", "adText"));
        }
        List<JsonObject> cs = commentsOf(id);
        Collections.sort(cs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return J.i(b, "topCount") - J.i(a, "topCount");
            }
        });
        JsonArray top = new JsonArray();
        for (JsonObject cm : J.page(cs, 1, 3)) {
            top.add(J.obj("id", J.s(cm, "id"), "memberId", J.i(cm, "memberId"), "topCount", J.i(cm, "topCount"),
                    "memberName", J.s(cm, "memberName"), "memberImg", J.s(cm, "memberImg"),
                    "createTime", J.s(cm, "createdTime"), "comment", J.s(cm, "comment")));
        }
        JsonElement vote = null;
        JsonObject ballot = J.find(store.list("ballots", "ballots"), "id", J.i(c, "voteId"));
        if (ballot != null) {
            JsonArray items = new JsonArray();
            for (JsonObject it : J.list(J.a(ballot, "items"))) {
                items.add(J.obj("itemId", J.i(it, "itemId"), "title", J.s(it, "itemTitle"), "count", J.i(it, "amount")));
            }
            JsonObject sub = J.obj("", J.i(ballot, "id"), "subtopicId", J.i(ballot, "id"),
                    "subtopicTitle", J.s(ballot, "subtopicTitle"), "multiselect", J.i(ballot, "multipleChoise"),
                    "itemList", items);
            vote = J.obj("voteId", J.i(ballot, "id"), "title", J.s(ballot, "title"), "subtopicList", J.arr(Arrays.asList(sub)));
        }
        JsonObject data = J.obj("id", id, "contentId", id, "code", J.s(c, "code"), "title", J.s(c, "title"),
                "imgUrl", J.s(c, "imgUrl"), "source", J.s(c, "source"), "publishTime", J.s(c, "publishTime"),
                "text", J.s(c, "text"), "summary", J.s(c, "summary"), "topCount", J.i(c, "topCount"),
                "shareUlr", shareUrl(c), "commentTotal", cs.size(), "ads", ads, "commentList", top,
                "relatedList", related(c, true, false), "vote", vote);
        return J.ok(data);
    }

    private JsonObject video(int id) {
        JsonObject c = content(id);
        if (c == null) return J.fail("内容不存在");
        JsonObject data = J.obj("id", id, "contentId", id, "code", J.s(c, "code"), "title", J.s(c, "title"),
                "imgUrl", J.s(c, "imgUrl"), "publishTime", J.s(c, "publishTime"), "text", J.s(c, "text"),
                "summary", J.s(c, "summary"), "topCount", J.i(c, "topCount"), "shareUlr", shareUrl(c),
                "commentCount", commentCount(id), "playCount", J.i(c, "playCount"), "duration", J.s(c, "duration"),
                "videoList", J.a(c, "videos").deepCopy(), "relatedList", related(c, false, true));
        return J.ok(data);
    }

    private JsonObject atlas(int id) {
        JsonObject c = content(id);
        if (c == null) return J.fail("内容不存在");
        JsonArray pics = J.a(c, "pictures");
        JsonObject data = J.obj("id", id, "contentId", id, "code", J.s(c, "code"), "topCount", J.i(c, "topCount"),
                "commentCount", commentCount(id), "imgCount", pics.size(), "title", J.s(c, "title"),
                "imgUrl", J.s(c, "imgUrl"), "publishTime", J.s(c, "publishTime"), "shareUlr", shareUrl(c),
                "pictureList", pics.deepCopy(), "relatedList", related(c, false, false));
        return J.ok(data);
    }

    private JsonObject specialList(Req r) {
        // the contents of one classify (a section of a special), as the special's "more" list shows them
        int classifyId = r.intParam("contentClassifyId", 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject s : J.list(store.list("news", "specials"))) {
            for (JsonObject cl : J.list(J.a(s, "classifys"))) {
                if (J.i(cl, "classifyId") != classifyId) continue;
                for (JsonElement cid : J.a(cl, "contentIds")) {
                    JsonObject c = content(cid.getAsInt());
                    if (c != null) all.add(c);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : J.page(all, J.pageNo(r, "currentPage", "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.obj("originalId", J.i(c, "id"), "id", J.i(c, "id"), "createdTime", J.s(c, "publishTime"),
                    "title", J.s(c, "title"), "listThumbnail", J.s(c, "imgUrl"), "contentType", J.i(c, "contentType")));
        }
        return J.ok(J.obj("list", list, "total", all.size()));
    }

    private JsonObject special(int id, int pageNo) {
        JsonObject s = J.find(store.list("news", "specials"), "id", id);
        if (s == null) return J.fail("专题不存在");
        JsonArray classifys = new JsonArray();
        for (JsonObject cl : J.list(J.a(s, "classifys"))) {
            List<JsonObject> cs = new ArrayList<JsonObject>();
            for (JsonElement cid : J.a(cl, "contentIds")) {
                JsonObject c = content(cid.getAsInt());
                if (c != null) cs.add(c);
            }
            JsonArray contents = new JsonArray();
            // pageNo is how many contents each section shows (the rest are behind "more")
            for (JsonObject c : J.page(cs, 1, pageNo)) {
                contents.add(J.obj("id", J.i(c, "id"), "contentId", J.i(c, "id"), "contentType", J.i(c, "contentType"),
                        "commentCount", commentCount(J.i(c, "id")), "contentTitle", J.s(c, "title"),
                        "introduction", J.s(c, "summary"), "imgList", imgList(c)));
            }
            classifys.add(J.obj("classifyId", J.i(cl, "classifyId"), "classifyName", J.s(cl, "classifyName"),
                    "contents", contents));
        }
        return J.ok(J.obj("id", id, "specialTitle", J.s(s, "specialTitle"), "createTime", J.s(s, "createTime"),
                "bigResouceUrl", J.s(s, "bigResouceUrl"), "introduction", J.s(s, "introduction"),
                "contentClassifys", classifys));
    }

    private JsonObject ad(int adId) {
        JsonObject ad = J.find(store.list("news", "ads"), "adId", adId);
        if (ad == null) return J.fail("广告不存在");
        String result = J.i(ad, "type") == 1 ? J.s(ad, "link") : J.s(ad, "adText");
        return J.ok(J.obj("adId", adId, "title", J.s(ad, "title"), "resultContent", result, "type", J.i(ad, "type")));
    }

    private JsonObject topContent(int id) {
        JsonObject c = content(id);
        if (c == null) c = J.find(store.list("liverooms", "rooms"), "id", id);
        if (c == null) return J.fail("内容不存在");
        J.inc(c, "topCount", 1);
        return J.envelope(1, "点赞成功", J.obj("topCount", J.i(c, "topCount")));
    }

    private JsonObject playContent(int id) {
        JsonObject c = content(id);
        if (c == null) return J.fail("内容不存在");
        J.inc(c, "playCount", 1);
        return J.ok(J.obj("playCount", J.i(c, "playCount")));
    }

    // ======================================================================= comments

    private List<JsonObject> commentsOf(int contentId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject c : J.list(store.list("comments", "comments"))) {
            if (J.i(c, "contentId") == contentId) l.add(c);
        }
        sortNewest(l, "createdTime");
        return l;
    }

    /** The items after the one whose key is the cursor (all of them when the cursor is "0" or not found). */
    static List<JsonObject> after(List<JsonObject> sorted, String key, String cursor) {
        for (int i = 0; i < sorted.size(); i++) {
            if (J.s(sorted.get(i), key).equals(cursor)) return new ArrayList<JsonObject>(sorted.subList(i + 1, sorted.size()));
        }
        return sorted;
    }

    private JsonObject comments(int contentId, int pageNo, int pageSize, String afterId) {
        List<JsonObject> all = commentsOf(contentId);
        List<JsonObject> shown = afterId == null ? J.page(all, pageNo, pageSize)
                : J.page(after(all, "id", afterId), 1, pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject c : shown) {
            list.add(J.obj("id", J.s(c, "id"), "userId", J.i(c, "memberId"), "topCount", J.i(c, "topCount"),
                    "memberName", J.s(c, "memberName"), "portrait", J.s(c, "memberImg"),
                    "createdTime", J.s(c, "createdTime"), "comment", J.s(c, "comment")));
        }
        return J.ok(J.obj("totalCount", all.size(), "list", list));
    }

    private JsonObject addComment(Req r) {
        int memberId = r.intParam("memberId", 0);
        JsonObject user = user(memberId);
        if (user == null) return J.fail("请先登录");
        String text = r.str("comment", "").trim();
        if (text.isEmpty()) return J.fail("评论内容不能为空");
        int contentId = r.intParam("contentId", 0);
        JsonObject c = J.obj("id", String.valueOf(store.nextId()), "contentId", contentId,
                "contentType", r.intParam("contentType", 0), "memberId", memberId,
                "memberName", J.s(user, "nickName"), "memberImg", J.s(user, "resourceUrl"),
                "comment", text, "createdTime", J.now(), "topCount", 0);
        store.list("comments", "comments").add(c);
        int count = 0;
        for (JsonObject o : commentsOf(contentId)) if (J.i(o, "memberId") == memberId) count++;
        return J.envelope(1, "评论成功", J.obj("count", count, "commentId", J.s(c, "id")));
    }

    private JsonObject topComment(String commentId) {
        JsonObject c = J.find(store.list("comments", "comments"), "id", commentId);
        if (c == null) return J.fail("评论不存在");
        J.inc(c, "topCount", 1);
        return J.envelope(1, "点赞成功", J.obj("topCount", J.i(c, "topCount")));
    }

    // ======================================================================= ballots

    private JsonObject ballots(Req r) {
        List<JsonObject> all = J.list(store.list("ballots", "ballots"));
        JsonArray list = new JsonArray();
        for (JsonObject b : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.obj("id", J.i(b, "id"), "title", J.s(b, "title"), "imgUrl", J.s(b, "ballotImagePath"),
                    "description", J.s(b, "description"), "count", total(b)));
        }
        return J.ok(J.obj("list", list, "total", all.size()));
    }

    private static int total(JsonObject ballot) {
        int n = 0;
        for (JsonObject it : J.list(J.a(ballot, "items"))) n += J.i(it, "amount");
        return n;
    }

    private boolean voted(int ballotId, int memberId) {
        for (JsonObject v : J.list(store.list("ballots", "votes"))) {
            if (J.i(v, "ballotId") == ballotId && J.i(v, "memberId") == memberId) return true;
        }
        return false;
    }

    private JsonObject ballotDetail(int id, int memberId) {
        JsonObject b = J.find(store.list("ballots", "ballots"), "id", id);
        if (b == null) return J.fail("投票不存在");
        JsonObject inner = J.pick(b, "id", "title", "ballotImagePath", "description", "subtopicTitle", "status",
                "multipleChoise", "drawRaffleId");
        inner.addProperty("count", total(b));
        inner.addProperty("isVote", memberId > 0 && voted(id, memberId));
        inner.add("itemList", J.a(b, "items").deepCopy());
        return J.ok(J.obj("data", inner));
    }

    private JsonObject vote(int memberId, int ballotId, String itemIds) {
        JsonObject b = J.find(store.list("ballots", "ballots"), "id", ballotId);
        JsonObject result;
        if (user(memberId) == null) {
            result = J.obj("suc", 0, "message", "请先登录");
        } else if (b == null) {
            result = J.obj("suc", 0, "message", "投票不存在");
        } else if (J.i(b, "status") == 2) {
            result = J.obj("suc", 0, "message", "投票已结束");
        } else if (voted(ballotId, memberId)) {
            result = J.obj("suc", 2, "message", "您已经投过票了");
        } else {
            List<JsonObject> chosen = new ArrayList<JsonObject>();
            for (String s : itemIds.split(",")) {
                JsonObject it = J.find(J.a(b, "items"), "itemId", Req.parseInt(s, -1));
                if (it != null && !chosen.contains(it)) chosen.add(it);
            }
            if (chosen.isEmpty()) {
                result = J.obj("suc", 0, "message", "请选择投票项");
            } else if (chosen.size() > 1 && J.i(b, "multipleChoise") != 1) {
                result = J.obj("suc", 0, "message", "本投票为单选");
            } else {
                for (JsonObject it : chosen) J.inc(it, "amount", 1);
                store.list("ballots", "votes").add(J.obj("ballotId", ballotId, "memberId", memberId, "itemIds", itemIds,
                        "time", J.now()));
                result = J.obj("suc", 1, "message", "投票成功");
            }
        }
        if (b != null) {
            JsonArray items = new JsonArray();
            for (JsonObject it : J.list(J.a(b, "items"))) {
                items.add(J.obj("itemId", J.i(it, "itemId"), "title", J.s(it, "itemTitle"),
                        "resourceUrl", J.s(it, "imagePath"), "count", J.i(it, "amount")));
            }
            result.addProperty("count", total(b));
            result.add("vote", J.obj("voteId", ballotId, "itemList", items));
        }
        return J.envelope(J.i(result, "suc") == 1 ? 1 : 0, J.s(result, "message"), result);
    }

    // ======================================================================= live rooms

    private JsonObject liverooms(Req r) {
        int flag = r.intParam("publishFlag", 1);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject room : J.list(store.list("liverooms", "rooms"))) {
            if (J.i(room, "publishFlag") == flag) all.add(room);
        }
        sortNewest(all, "startTime");
        JsonArray list = new JsonArray();
        for (JsonObject room : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.pick(room, "id", "title", "startTime", "status", "imgUrl", "partCount"));
        }
        return J.ok(J.obj("list", list, "total", all.size()));
    }

    private JsonObject liveroom(int id) {
        JsonObject room = J.find(store.list("liverooms", "rooms"), "id", id);
        if (room == null) return J.fail("直播间不存在");
        JsonObject data = J.pick(room, "id", "code", "title", "startTime", "status", "imgUrl", "partCount", "playUrl",
                "description", "backers");
        data.addProperty("shareUrl", "http://" + store.setting("mediaHost") + "/share/live" + id + ".html");
        data.add("vote", J.i(room, "relatedVoteId") > 0
                ? J.obj("relatedVoteId", J.i(room, "relatedVoteId"), "relatedVoteRaffleId", J.i(room, "relatedVoteRaffleId"))
                : null);
        data.add("comment", J.i(room, "relatedRaffleId") > 0
                ? J.obj("relatedRaffleId", J.i(room, "relatedRaffleId"), "relatedRaffleChance", J.i(room, "relatedRaffleChance"))
                : null);
        return J.ok(data);
    }

    private JsonObject guest(int guestId) {
        JsonObject g = J.find(store.list("liverooms", "guests"), "guestId", guestId);
        if (g == null) return J.fail("嘉宾不存在");
        return J.ok(J.pick(g, "guestId", "guestName", "roleName", "description"));
    }

    private JsonObject speeches(int roomId, int pageNo, int pageSize) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject s : J.list(store.list("liverooms", "speeches"))) {
            if (J.i(s, "liveroomId") == roomId) all.add(s);
        }
        sortNewest(all, "createTime");
        JsonArray list = new JsonArray();
        for (JsonObject s : J.page(all, pageNo, pageSize)) {
            JsonObject g = J.find(store.list("liverooms", "guests"), "guestId", J.i(s, "guestId"));
            JsonObject o = J.obj("guestId", J.i(s, "guestId"), "guestName", J.s(g, "guestName"),
                    "guestImgUrl", J.s(g, "guestImgUrl"), "roleName", J.s(g, "roleName"),
                    "createTime", J.s(s, "createTime"), "text", J.s(s, "text"), "topCount", J.i(s, "topCount"),
                    "speechId", String.valueOf(J.i(s, "speechId")), "pictureList", J.a(s, "pictureList").deepCopy(),
                    "videoUrl", J.s(s, "videoUrl"), "videoPictureUrl", J.s(s, "videoPictureUrl"));
            list.add(o);
        }
        return J.ok(J.obj("list", list, "total", all.size()));
    }

    // ======================================================================= raffles

    private JsonObject raffleItem(JsonObject f) {
        return J.pick(f, "id", "raffleName", "startDate", "endDate", "raffleType", "raffleForm", "nodeUserId", "nodeCode",
                "resourceId", "resourceUrl", "backgroundMusicId", "subhead", "details", "status");
    }

    private JsonObject raffles(Req r) {
        List<JsonObject> all = J.list(store.list("raffles", "raffles"));
        JsonArray list = new JsonArray();
        for (JsonObject f : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) list.add(raffleItem(f));
        return J.ok(J.obj("list", list, "total", all.size()));
    }

    private JsonObject raffle(int id) {
        JsonObject f = J.find(store.list("raffles", "raffles"), "id", id);
        if (f == null) return J.fail("抽奖活动不存在");
        JsonObject data = raffleItem(f);
        data.addProperty("title", J.s(f, "raffleName"));
        return J.ok(data);
    }

    /** Draws left: free mode counts today's free draws, paid mode how many the member's points pay for. */
    private int surplus(JsonObject f, JsonObject user, int freeFlag) {
        if (freeFlag == 1) {
            String today = J.day(0, "yyyy-MM-dd");
            int used = 0;
            for (JsonObject d : J.list(store.list("raffles", "draws"))) {
                if (J.i(d, "raffleId") == J.i(f, "id") && J.i(d, "memberId") == J.i(user, "id")
                        && J.i(d, "freeFlag") == 1 && J.s(d, "time").startsWith(today)) used++;
            }
            return Math.max(0, J.i(f, "timesPerDay") - used);
        }
        int cost = Math.max(1, J.i(f, "pointsPerDraw"));
        return J.i(user, "score") / cost;
    }

    private JsonObject drawTimes(int raffleId, int memberId, int freeFlag) {
        JsonObject f = J.find(store.list("raffles", "raffles"), "id", raffleId);
        JsonObject user = user(memberId);
        if (user == null) return J.envelope(0, "请先登录", J.obj("drawRaffleId", raffleId, "surplusTimes", 0, "suc", 0, "message", "请先登录"));
        if (f == null) return J.envelope(0, "抽奖活动不存在", J.obj("drawRaffleId", raffleId, "surplusTimes", 0, "suc", 0, "message", "抽奖活动不存在"));
        int left = surplus(f, user, freeFlag);
        String msg = left > 0 ? "" : (freeFlag == 1 ? "今天的抽奖次数已用完" : "积分不足");
        return J.ok(J.obj("drawRaffleId", raffleId, "surplusTimes", left, "suc", left > 0 ? 1 : 0, "message", msg));
    }

    private JsonObject draw(int raffleId, int memberId, int freeFlag) {
        JsonObject f = J.find(store.list("raffles", "raffles"), "id", raffleId);
        JsonObject user = user(memberId);
        if (user == null) return J.fail("请先登录");
        if (f == null) return J.fail("抽奖活动不存在");
        JsonObject data = J.obj("drawRaffleId", raffleId, "raffleType", J.i(f, "raffleType"),
                "raffleForm", J.i(f, "raffleForm"), "awardid", "", "awardName", "", "awardType", 0, "awardNum", 0);
        String now = J.now();
        int left = surplus(f, user, freeFlag);
        if (now.compareTo(J.s(f, "startDate")) < 0 || now.compareTo(J.s(f, "endDate")) > 0) {
            data.addProperty("result", 2);
        } else if (left <= 0) {
            data.addProperty("result", 3);
        } else {
            store.list("raffles", "draws").add(J.obj("raffleId", raffleId, "memberId", memberId, "freeFlag", freeFlag, "time", now));
            if (freeFlag != 1) {
                int cost = Math.max(1, J.i(f, "pointsPerDraw"));
                J.inc(user, "score", -cost);
                store.list("users", "scores").add(J.obj("memberId", memberId, "content", "摇奖消耗积分",
                        "score", String.valueOf(-cost), "createdTime", now));
            }
            left--;
            JsonObject won = J.win(f, random);
            if (won == null) {
                data.addProperty("result", 0);
            } else {
                data.addProperty("result", 1);
                data.addProperty("awardid", J.s(won, "awardId"));
                data.addProperty("awardName", J.s(won, "awardName"));
                data.addProperty("awardType", J.i(won, "awardType"));
                data.addProperty("awardNum", J.i(won, "awardNum"));
                if (J.i(won, "awardType") != 1) {
                    J.inc(user, "score", J.i(won, "awardNum"));
                    store.list("users", "scores").add(J.obj("memberId", memberId, "content", "摇奖获得" + J.s(won, "awardName"),
                            "score", String.valueOf(J.i(won, "awardNum")), "createdTime", now));
                }
                store.list("raffles", "awardLogs").add(J.obj("id", store.nextId(), "memberId", memberId,
                        "raffleName", J.s(f, "raffleName"), "drawTime", now, "awardId", J.s(won, "awardId"),
                        "awardName", J.s(won, "awardName"), "award", J.s(won, "award"),
                        "resourceUrl", J.s(won, "resourceUrl"), "luckerStatus", 0));
            }
        }
        data.addProperty("surplusTimes", left);
        return J.ok(data);
    }

    private JsonObject awardLogs(Req r) {
        int memberId = r.intParam("memberId", 0);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject l : J.list(store.list("raffles", "awardLogs"))) {
            if (J.i(l, "memberId") == memberId) mine.add(l);
        }
        sortNewest(mine, "drawTime");
        JsonArray list = new JsonArray();
        for (JsonObject l : J.page(mine, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.pick(l, "id", "raffleName", "drawTime", "awardId", "awardName", "award", "resourceUrl", "luckerStatus"));
        }
        return J.ok(J.obj("list", list, "total", mine.size()));
    }

    // ======================================================================= activities (活动)

    private JsonObject act(int id) {
        return J.find(store.list("activities", "activities"), "id", id);
    }

    private JsonObject signup(int activityId, int memberId) {
        for (JsonObject s : J.list(store.list("activities", "members"))) {
            if (J.i(s, "activityId") == activityId && J.i(s, "memberId") == memberId) return s;
        }
        return null;
    }

    private int signupCount(int activityId) {
        int n = 0;
        for (JsonObject s : J.list(store.list("activities", "members"))) if (J.i(s, "activityId") == activityId) n++;
        return n;
    }

    private JsonObject activities(Req r) {
        List<JsonObject> all = J.list(store.list("activities", "activities"));
        int pageNo = J.pageNo(r, "pageNo");
        int pageSize = J.pageSize(r, 10, "pageSize");
        JsonArray list = new JsonArray();
        for (JsonObject a : J.page(all, pageNo, pageSize)) {
            JsonArray sponsors = new JsonArray();
            for (JsonObject s : J.list(J.a(a, "sponsors"))) {
                sponsors.add(J.obj("sponsor", J.s(s, "sponsorName"), "linkAddress", J.s(s, "sponsorURL")));
            }
            JsonObject it = J.pick(a, "id", "activityName", "startTime", "endTime", "subject", "form", "pictureUrl", "status");
            it.add("sponsorUrlList", sponsors);
            list.add(it);
        }
        return J.ok(J.obj("total", all.size(), "pageNo", pageNo, "count", list.size(), "activityList", list));
    }

    private JsonObject activity(int id) {
        JsonObject a = act(id);
        if (a == null) return J.fail("活动不存在");
        JsonObject data = J.pick(a, "id", "activityName", "startTime", "endTime", "subject", "form", "address",
                "longitude", "latitude", "pictureUrl", "status", "description", "isSupportApply", "isSupportSignUp",
                "applyFormType", "liveRoomId", "signUpRaffleId", "applyRaffleId", "applyRaffleTimes", "activityDetail",
                "backers", "organizers", "adVideo", "vote");
        data.addProperty("applyCount", signupCount(id));
        data.addProperty("shareUrl", "http://" + store.setting("mediaHost") + "/share/activity" + id + ".html");
        data.add("sponsorUrlList", J.a(a, "sponsors").deepCopy());
        return J.ok(data);
    }

    private JsonObject applyStatus(int activityId, int memberId) {
        JsonObject a = act(activityId);
        if (a == null) return J.fail("活动不存在");
        JsonObject s = signup(activityId, memberId);
        int works = 0;
        for (JsonObject f : J.list(store.list("activities", "applyForms"))) {
            if (J.i(f, "activityId") == activityId && J.i(f, "memberId") == memberId) works++;
        }
        boolean full = s == null && J.i(a, "quota") > 0 && signupCount(activityId) >= J.i(a, "quota");
        return J.ok(J.obj("isApply", s != null, "count", works, "total", J.i(a, "maxWorks"), "timesOver", full,
                "checkStatus", s == null ? 0 : J.i(s, "checkStatus")));
    }

    private JsonObject model(int activityId, String key) {
        JsonObject a = act(activityId);
        if (a == null) return J.fail("活动不存在");
        return J.ok(a.has(key) ? a.get(key).deepCopy() : J.obj("modelId", 0, "targetType", 0, "custom", new JsonArray()));
    }

    private JsonObject formItem(JsonObject f) {
        JsonObject a = act(J.i(f, "activityId"));
        return J.obj("applyFormId", J.i(f, "applyFormId"), "applyFormTitle", J.s(f, "title"),
                "applyFormStatus", J.i(f, "status"), "activityName", J.s(a, "activityName"),
                "activityTime", J.s(a, "startTime") + "~" + J.s(a, "endTime"), "activityStatus", J.s(a, "status"),
                "supportCount", J.i(f, "supportCount"), "pictures", J.a(f, "pictures").deepCopy());
    }

    private JsonObject applyForms(Req r, String by) {
        int id = r.intParam(by, 0);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject f : J.list(store.list("activities", "applyForms"))) {
            if (J.i(f, by) == id) all.add(f);
        }
        if (r.intParam("sortType", 0) == 1) {
            Collections.sort(all, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return J.i(b, "supportCount") - J.i(a, "supportCount");
                }
            });
        } else {
            sortNewest(all, "applyTime");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : J.page(all, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) list.add(formItem(f));
        return J.ok(J.obj("count", all.size(), "applyFormList", list));
    }

    private JsonObject addApplyMember(Req r) {
        int activityId = r.intParam("activityId", 0);
        int memberId = r.intParam("memberId", 0);
        JsonObject a = act(activityId);
        if (a == null) return J.fail("活动不存在");
        if (user(memberId) == null) return J.fail("请先登录");
        if (signup(activityId, memberId) != null) return J.fail("您已经报过名了");
        if (J.i(a, "quota") > 0 && signupCount(activityId) >= J.i(a, "quota")) return J.fail("名额已满");
        String phone = r.str("phone", "");
        if (!store.codeOk(phone, r.str("validCode", ""))) return J.fail("验证码错误");
        authCodes().remove(phone);
        JsonObject s = J.obj("id", store.nextId(), "activityId", activityId, "memberId", memberId,
                "name", r.str("name", ""), "phone", phone, "email", r.str("email", ""),
                "valueList", r.str("valueList", ""), "checkStatus", 1, "createTime", J.now());
        store.list("activities", "members").add(s);
        return J.envelope(1, "报名成功", J.obj("id", J.i(s, "id")));
    }

    private JsonObject addApplyForm(Req r) {
        int activityId = r.intParam("activityId", 0);
        int memberId = r.intParam("memberId", 0);
        JsonObject a = act(activityId);
        if (a == null) return J.fail("活动不存在");
        JsonObject s = signup(activityId, memberId);
        if (s == null) return J.fail("请先报名");
        int works = 0;
        for (JsonObject f : J.list(store.list("activities", "applyForms"))) {
            if (J.i(f, "activityId") == activityId && J.i(f, "memberId") == memberId) works++;
        }
        if (J.i(a, "maxWorks") > 0 && works >= J.i(a, "maxWorks")) return J.fail("作品数量已达上限");
        String profile = r.str("profile", "");
        JsonArray pictures = new JsonArray();
        if (!profile.isEmpty()) pictures.add(J.obj("url", profile));
        JsonArray custom = new JsonArray();
        String values = r.str("valueList", "");
        if (values.startsWith("[")) {
            JsonArray model = a.has("formModel") ? J.a(a.getAsJsonObject("formModel"), "custom") : new JsonArray();
            for (JsonElement e : JsonParser.parseString(values).getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                // the field's name and file type come from the activity's form model
                JsonObject field = J.find(model, "customUUID", J.s(v, "customUUID"));
                custom.add(J.obj("customType", J.i(v, "type") == 0 ? 1 : J.i(v, "type"), "fileType", J.i(field, "fileType"),
                        "customUUID", J.s(v, "customUUID"), "displayName", field == null ? J.s(v, "displayName") : J.s(field, "displayName"),
                        "value", v.has("value") ? v.get("value").deepCopy() : J.el("")));
            }
        }
        JsonObject f = J.obj("applyFormId", store.nextId(), "activityId", activityId, "memberId", memberId,
                "title", r.str("title", ""), "profile", profile, "applyTime", J.now(), "status", 1,
                "supportCount", 0, "pictures", pictures, "custom", custom);
        store.list("activities", "applyForms").add(f);
        return J.envelope(1, "作品提交成功", J.obj("applyFormId", J.i(f, "applyFormId")));
    }

    private JsonObject applyFormDetail(int id) {
        JsonObject f = J.find(store.list("activities", "applyForms"), "applyFormId", id);
        if (f == null) return J.fail("作品不存在");
        JsonObject a = act(J.i(f, "activityId"));
        JsonObject u = user(J.i(f, "memberId"));
        return J.ok(J.obj("id", id, "memberId", J.i(f, "memberId"), "topTimes", J.i(f, "supportCount"),
                "title", J.s(f, "title"), "profile", J.s(f, "profile"), "applyTime", J.s(f, "applyTime"),
                "memberNickName", J.s(u, "nickName"), "memberProfile", J.s(u, "resourceUrl"),
                "shareUrl", "http://" + store.setting("mediaHost") + "/share/work" + id + ".html",
                "startTime", J.s(a, "startTime"), "endTime", J.s(a, "endTime"), "custom", J.a(f, "custom").deepCopy()));
    }

    private JsonObject topApplyForm(int id, int memberId) {
        JsonObject f = J.find(store.list("activities", "applyForms"), "applyFormId", id);
        if (f == null) return J.fail("作品不存在");
        if (user(memberId) == null) return J.fail("请先登录");
        JsonArray voters = J.a(f, "supporters");
        if (J.contains(voters, memberId)) return J.fail("您已经点过赞了");
        voters.add(memberId);
        f.add("supporters", voters);
        J.inc(f, "supportCount", 1);
        return J.envelope(1, "点赞成功", J.obj("supportCount", J.i(f, "supportCount")));
    }

    // ======================================================================= members

    private java.util.Map<String, String> authCodes() {
        return store.authCodes;
    }

    private JsonObject user(int id) {
        return id <= 0 ? null : J.find(store.list("users", "users"), "id", id);
    }

    private JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : J.find(store.list("users", "users"), "mobilePhone", phone);
    }

    private JsonObject memberInfo(JsonObject u) {
        return J.obj("id", J.i(u, "id"), "mobilePhone", J.s(u, "mobilePhone"), "nickName", J.s(u, "nickName"),
                "sex", J.i(u, "sex"), "resourceUrl", J.s(u, "resourceUrl"), "email", J.s(u, "email"),
                "province", J.s(u, "province"), "city", J.s(u, "city"), "county", J.s(u, "county"),
                "invitationCode", J.s(u, "invitationCode"), "inviterInvitationCode", J.s(u, "inviterInvitationCode"),
                "shareUlr", "http://" + store.setting("mediaHost") + "/share/invite" + J.i(u, "id") + ".html");
    }

    private JsonObject login(String phone, String password) {
        JsonObject u = userByPhone(phone);
        if (u == null || !J.s(u, "password").equals(password)) return J.fail("手机号或密码错误");
        return J.envelope(1, "登录成功", J.obj("memberInfo", memberInfo(u), "picIds", J.s(u, "picIds")));
    }

    private JsonObject authCode(String phone) {
        if (!phone.matches("1\\d{10}")) return J.fail("请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        authCodes().put(phone, code);
        // The code only goes to this server's log, unlike the real service, which texts it to the
        // phone, so read it from the log for register or addApplyMember.
        server.log("验证码 " + phone + " " + code);
        return J.envelope(1, "验证码已发送", null);
    }

    private JsonObject phoneFree(String phone) {
        return userByPhone(phone) == null ? J.envelope(1, "手机号码可用", null) : J.envelope(0, "手机号码已被注册", null);
    }

    private JsonObject register(Req r) {
        String phone = r.str("mobilePhone", r.str("mobilephone", ""));
        String password = r.str("password", "");
        if (!phone.matches("1\\d{10}")) return J.fail("请输入正确的手机号码");
        if (password.isEmpty()) return J.fail("密码不能为空");
        if (userByPhone(phone) != null) return J.fail("手机号码已被注册");
        if (!store.codeOk(phone, r.str("authCode", ""))) return J.fail("验证码错误");
        authCodes().remove(phone);
        int id = store.nextId();
        JsonObject u = J.obj("id", id, "mobilePhone", phone, "password", password, "nickName", "用户" + phone.substring(7),
                "sex", 0, "resourceUrl", "", "email", "", "province", "", "city", "", "county", "",
                "invitationCode", "I" + id, "inviterInvitationCode", r.str("inviterInvitationCode", ""), "score", 0);
        store.list("users", "users").add(u);
        return J.envelope(1, "注册成功", J.obj("memberInfo", memberInfo(u)));
    }

    private JsonObject uploadFile(Req r) throws Exception {
        if (r.files.isEmpty()) return J.fail("没有收到文件");
        String field = r.files.keySet().iterator().next();
        String url = store.saveUpload(r.fileNames.get(field), r.files.get(field));
        return J.envelope(1, "上传成功", J.obj("resourceId", store.nextId(), "url", url));
    }

    private JsonObject scores(Req r) {
        int memberId = r.intParam("memberId", 0);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject s : J.list(store.list("users", "scores"))) if (J.i(s, "memberId") == memberId) mine.add(s);
        sortNewest(mine, "createdTime");
        JsonArray list = new JsonArray();
        for (JsonObject s : J.page(mine, J.pageNo(r, "pageNo"), J.pageSize(r, 10, "pageSize"))) {
            list.add(J.pick(s, "content", "score", "createdTime"));
        }
        JsonObject u = user(memberId);
        return J.ok(J.obj("list", list, "total", mine.size(), "score", J.i(u, "score")));
    }

}
