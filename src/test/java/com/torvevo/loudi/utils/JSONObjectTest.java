package com.torvevo.loudi.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The leniency the parsers rely on: missing or null keys give null or the default.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {

    private static final String JSON = "{\"suc\":\"1\",\"count\":3,\"ok\":true,\"lng\":112.5,\"none\":null,"
            + "\"data\":{\"memberInfo\":{\"id\":7,\"nickName\":\"娄底\"},\"list\":[{\"id\":1},null]}}";

    @Test
    public void missingOrNullKeysGiveNullOrDefault() throws Exception {
        JSONObject obj = new JSONObject(JSON);
        assertNull(obj.getString("missing"));
        assertNull(obj.getString("none"));
        assertEquals("", obj.getStringHuodong("missing"));
        assertEquals("", obj.getStringHuodong("none"));
        assertEquals(0, obj.getInt("missing"));
        assertEquals(-1, obj.getInt("missing", -1));
        assertEquals(-1, obj.getInt("none", -1));
        assertFalse(obj.getBoolean("missing"));
        assertEquals(0, obj.getDouble("missing"), 0);
        assertNull(obj.getJSONObject("missing"));
        assertNull(obj.getJSONObject("none"));
        assertNull(obj.getJSONArray("missing"));
    }

    @Test
    public void presentValuesAreCoerced() throws Exception {
        JSONObject obj = new JSONObject(JSON);
        assertEquals(1, obj.getInt("suc"));
        assertEquals("3", obj.getString("count"));
        assertEquals(3, obj.getInt("count", -1));
        assertTrue(obj.getBoolean("ok"));
        assertEquals(112.5, obj.getDouble("lng"), 0);
    }

    @Test
    public void getStringOnAnObjectGivesItsJsonText() throws Exception {
        JSONObject data = new JSONObject(JSON).getJSONObject("data");
        String memberInfo = data.getString("memberInfo");
        JSONObject member = new JSONObject(memberInfo);
        assertEquals(7, member.getInt("id"));
        assertEquals("娄底", member.getString("nickName"));
    }

    @Test
    public void nestedArraysGiveLenientObjects() throws Exception {
        JSONArray list = new JSONObject(JSON).getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals(1, list.getJSONObject(0).getInt("id"));
        assertNull(list.getJSONObject(0).getString("title"));
        assertNull(list.getJSONObject(1));
        assertNull(list.getString(1));
    }
}
