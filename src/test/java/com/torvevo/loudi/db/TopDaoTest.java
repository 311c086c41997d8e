package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.Top;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A like is recorded once per content (id and type).
 */
@RunWith(RobolectricTestRunner.class)
public class TopDaoTest {

    @Before
    public void setUp() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        // xUtils keeps one open DbManager per config for the whole JVM; start each test empty
        DbConfig.getDb().dropDb();
    }

    private static Top top(int contentId, int contentType) {
        Top top = new Top();
        top.setContentId(contentId);
        top.setContentType(contentType);
        return top;
    }

    @Test
    public void contentIsLikedOncePerIdAndType() throws Exception {
        TopDao dao = new TopDao();
        assertFalse(dao.exist(top(5, 1)));
        dao.addTop(top(5, 1));
        assertTrue(new TopDao().exist(top(5, 1)));
        assertFalse(dao.exist(top(5, 2)));
        assertFalse(dao.exist(top(6, 1)));
    }
}
