package com.torvevo.loudi.api;


import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.bean.Vote;
import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.ui.keyun.api.KeyunApi;
import com.torvevo.loudi.utils.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.common.Callback;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's server calls (Api, MMSApi, KeyunApi, WeatherApi, CisApi) and their readers (JsonParser,
 * WeatherPaser) against the server stand-in, reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    /**
     * Assigned in setUp from TestUtil, which keeps one StubServer for the whole JVM.
     */
    private static StubServer server;

    /**
     * Lets each test pass an API call as a lambda that takes the callback. throws Throwable admits
     * calls with checked exceptions.
     */
    interface Request {
        void send(Callback.CommonCallback<String> callback) throws Throwable;
    }

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        // Every test starts with user id 0. commentIsStoredAndListed sets its own id afterwards.
        User.getInstance().setUserId(0);
    }

    /** Sends an asynchronous request and runs the main looper until its answer arrives. */
    private static String answer(Request request) throws Throwable {
        // One-element arrays let the anonymous callback write results that the enclosing method
        // reads, since it can only capture effectively final locals.
        final String[] result = new String[1];
        final Throwable[] error = new Throwable[1];
        final boolean[] finished = new boolean[1];
        request.send(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                error[0] = ex;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });
        // The wait lasts at most 20 seconds. Each pass idles the main looper so callbacks posted
        // there run, then sleeps 10 ms while the background thread works.
        long end = System.currentTimeMillis() + 20000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A recorded error is rethrown with its cause before the timeout check, so a failed
        // request is not reported as "no answer".
        if (error[0] != null) throw new AssertionError("request failed", error[0]);
        assertTrue("no answer", finished[0]);
        return result[0];
    }

    /**
     * Only currentPage is set. The test expects a full page of Page.DEFAULT_PAGE_SIZE items back.
     */
    private static Page page(int index) {
        Page page = new Page();
        page.setCurrentPage(index);
        return page;
    }

    @Test
    public void newsListPages() throws Throwable {
        List<Content> first = JsonParser.getColumnHomePageData(answer(cb -> Api.getColumnHomePageData(1, page(0), cb)));
        List<Content> second = JsonParser.getColumnHomePageData(answer(cb -> Api.getColumnHomePageData(1, page(1), cb)));
        // The same first-page request is read by the top-items reader, which must find at least
        // one item.
        List<Content> top = JsonParser.getColumnHomePageDataForTop(answer(cb -> Api.getColumnHomePageData(1, page(0), cb)));
        assertEquals(Page.DEFAULT_PAGE_SIZE, first.size());
        assertEquals(Page.DEFAULT_PAGE_SIZE, second.size());
        // Different first ids on pages 0 and 1 show that the page index reaches the server.
        assertNotEquals(first.get(0).getId(), second.get(0).getId());
        assertFalse(top.isEmpty());
    }

    @Test
    public void articleById() throws Throwable {
        Content article = JsonParser.getImageTextContentById(answer(cb -> Api.getImageTextContentById(1001, false, cb)));
        assertNotNull(article);
        assertEquals(1001, article.getId());
        // the page template is filled from the whole answer
        assertTrue(article.getRootJson().contains("娄底高铁南站"));
        // The comment count is read from the same answer and must be positive for this article.
        assertTrue(article.getCommentCount() > 0);
    }

    @Test
    public void loginChecksThePassword() throws Throwable {
        JSONObject wrong = new JSONObject(answer(cb -> Api.userLogin("13800000001", "wrong", cb)));
        // A wrong password gives suc "0", read here as a string.
        assertEquals("0", wrong.getString("suc"));

        String right = answer(cb -> Api.userLogin("13800000001", "123456", cb));
        assertEquals("1", new JSONObject(right).getString("suc"));
        // filterData yields the data object. Its memberInfo is read as a string and parsed to a
        // User whose id is 1 for this phone number.
        User user = JsonParser.userLogin(JsonParser.filterData(right).getString("memberInfo"));
        assertEquals(1, user.getUserId());
    }

    @Test
    public void commentIsStoredAndListed() throws Throwable {
        // User id 2 is set before sending, so the stored comment must carry member id 2 when it is
        // listed.
        User.getInstance().setUserId(2);
        JSONObject sent = new JSONObject(answer(cb -> Api.addCommentData(1, 1003, "物流园建得好", "湘中物流园首批企业入驻", "", "C1003", cb)));
        assertEquals(1, sent.getInt("suc"));

        String listed = answer(cb -> Api.listCommentByContentIdAndType(1003, Content.Type.NEWS.value(), page(0), cb));
        List<Comment> comments = JsonParser.listCommentByContentIdAndType(listed);
        // The total is 1 because the reset store holds no earlier comments on content 1003.
        assertEquals(1, JsonParser.parseCommentTotal(listed));
        assertEquals("物流园建得好", comments.get(0).getText());
        assertEquals(2, comments.get(0).getMemberId());
    }

    @Test
    public void voteIsCountedOnce() throws Throwable {
        Vote before = JsonParser.ballotDetailed(answer(cb -> Api.ballotDetailed(3, 1, cb)));
        // The first ballot on item 32 returns 1. The repeat returns 2 and must not count, so the
        // total rises by exactly one.
        assertEquals(1, JsonParser.addBallotData(answer(cb -> Api.addBallotData(1, "3", "32", cb))));
        assertEquals(2, JsonParser.addBallotData(answer(cb -> Api.addBallotData(1, "3", "32", cb))));
        Vote after = JsonParser.ballotDetailed(answer(cb -> Api.ballotDetailed(3, 1, cb)));

        assertFalse(before.isUserVoted());
        assertTrue(after.isUserVoted());
        assertEquals(before.getTotal() + 1, after.getTotal());
        // The item at index 1 of the vote's item list is the one voted for, id 32.
        assertEquals(32, after.getVoteItems().get(1).getItemId());
    }

    @Test
    public void coachRunsBetweenTwoStations() throws Throwable {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date is tomorrow by the machine clock in yyyy-MM-dd, so the query is always for a
        // coming day.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime());
        List<StationList> runs = JsonParser.parseCityList(answer(cb -> KeyunApi.getBusNumCityList("娄底汽车总站", date, "新化", cb)));
        assertEquals(2, runs.size());
        assertEquals("LD021", runs.get(0).getBusNum());
        assertEquals("新化", runs.get(0).getEndStation());
    }

    @Test
    public void weatherByCityCode() throws Throwable {
        // The city is chosen by the code passed, and the answer is read by WeatherPaser rather
        // than JsonParser.
        Weather weather = WeatherPaser.parseWeatherData(answer(cb -> WeatherApi.getCurrentWeatherByCityCode("CHHN070000", cb)));
        assertNotNull(weather);
        assertEquals("娄底", weather.getCity());
        assertEquals("31", weather.getNow_temp());
        assertNotNull(weather.getDate1());
    }
}
