/*
 * Feeds literal JSON in each server family's shape to JsonParser's static readers. Checks the
 * values and fallbacks they return: the news API's suc flag and message, the old content API's
 * string code read as status or as a number, lottery fields, and coach station lists. Error
 * answers and non-JSON text pin down what comes back when data is missing.
 */
package com.torvevo.loudi.api;

import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.StationList;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parsers on answers in the shapes the server sends, one group per family.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    // ---- news API (AMC): {suc, message, data}

    @Test
    public void amcSuccessAndMessage() {
        assertTrue(JsonParser.isSuccess("{\"suc\":1,\"message\":\"ok\",\"data\":{}}"));
        // suc counts as success both as the number 1 and as the string "1".
        assertTrue(JsonParser.isSuccess("{\"suc\":\"1\",\"message\":\"ok\"}"));
        assertFalse(JsonParser.isSuccess("{\"suc\":0,\"message\":\"今日抽奖次数已用完\"}"));
        assertEquals("今日抽奖次数已用完", JsonParser.getMessage("{\"suc\":0,\"message\":\"今日抽奖次数已用完\"}"));
        // Text that is not JSON yields false rather than an exception.
        assertFalse(JsonParser.isSuccess("not json"));
    }

    // ---- old content API (CisApi): {code, message, data, recommendList, page}

    @Test
    public void cisErrorAnswer() {
        String json = "{\"code\":\"003\",\"message\":\"原密码错误\"}";
        Result r = JsonParser.getResult(json);
        assertEquals("003", r.getStatus());
        assertEquals("原密码错误", r.getMessage());
        assertEquals("003", JsonParser.getUpdatePassword(json).getResult().getStatus());
        // An error answer without data gives an empty list here but null from
        // parseHomeMainMorePage, so callers must check each reader differently.
        assertTrue(JsonParser.parseGetNewsList(json).isEmpty());
        assertNull(JsonParser.parseHomeMainMorePage(json));
    }

    @Test
    public void cisCodeReadAsNumber() {
        // The code "000" reads as int 0 and "001" as 1, so the leading zeros are dropped.
        ActiveVote ok = JsonParser.paserCommitMothed("{\"code\":\"000\",\"message\":\"投票成功\",\"data\":{\"numbered\":12}}");
        assertEquals(0, ok.getCode());
        assertEquals(12, ok.getNumbered());
        assertEquals(1, JsonParser.setCodeResult("{\"code\":\"001\",\"message\":\"票号无效\"}").getCodeContent());
    }

    @Test
    public void cisTvLottery() {
        Channel c = JsonParser.getTVLotteryResults("{\"code\":\"000\",\"data\":{\"result\":1,\"drwingNumber\":2,"
                + "\"awardGold\":50,\"awardName\":\"金币\",\"award\":\"50\"}}");
        assertEquals(1, c.getResult());
        assertEquals(2, c.getDrwingNumber());
        assertEquals(50, c.getAwardGold());
        // drwingNumber is spelled exactly as the answer's key.
        assertEquals(2, JsonParser.getDrawingNumber("{\"code\":\"000\",\"data\":{\"drwingNumber\":2}}"));
    }

    // ---- coach runs (keyun): {code, stationList}

    @Test
    public void keyunStations() {
        List<StationList> list = JsonParser.parseCityList("{\"code\":0,\"stationList\":[{\"stationName\":\"娄底汽车站\","
                + "\"endStation\":\"长沙\",\"departureTime\":\"08:30\"}]}");
        assertEquals(1, list.size());
        assertEquals("长沙", list.get(0).getEndStation());
        // busNum is absent from the station object and stays null.
        assertNull(list.get(0).getBusNum());
        // A non-zero code without stationList gives an empty list, not null.
        assertTrue(JsonParser.parseCityList("{\"code\":1}").isEmpty());
    }
}
