/*
 * Saves coach query histories through KeyunDao and checks getHistoryList. The newest entry comes
 * first, and an entry with the same route and date is stored once and moves to the front when
 * saved again. setUp drops the database so each test starts empty.
 */
package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.KeyunQueryHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeyunDaoTest {

    @Before
    public void setUp() throws Exception {
        // x.Ext.init must run before DbConfig.getDb so the database is opened with this
        // application's context.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // xUtils keeps one open DbManager per config for the whole JVM; start each test empty
        DbConfig.getDb().dropDb();
    }

    private static KeyunQueryHistory history(String fromto, String date) {
        KeyunQueryHistory history = new KeyunQueryHistory();
        history.setFromto(fromto);
        history.setQuerydate(date);
        return history;
    }

    @Test
    public void newestFirstAndARepeatedQueryKeptOnce() throws Exception {
        KeyunDao dao = new KeyunDao();
        dao.saveHistory(history("娄底 - 长沙", "2016-05-01"));
        dao.saveHistory(history("娄底 - 涟源", "2016-05-01"));
        dao.saveHistory(history("娄底 - 长沙", "2016-05-02"));
        // This repeats the first entry. Expected order: 长沙/05-01 (moved to the front), 长沙/05-02,
        // then 涟源/05-01, with three rows in all.
        dao.saveHistory(history("娄底 - 长沙", "2016-05-01"));

        List<KeyunQueryHistory> list = dao.getHistoryList();
        // Four saves give three rows because one save is the same route and date as an earlier
        // one.
        assertEquals(3, list.size());
        assertEquals("娄底 - 长沙", list.get(0).getFromto());
        assertEquals("2016-05-01", list.get(0).getQuerydate());
        assertEquals("2016-05-02", list.get(1).getQuerydate());
        assertEquals("娄底 - 涟源", list.get(2).getFromto());
    }
}
