package com.torvevo.loudi.db;

import com.torvevo.loudi.bean.Column;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ColumnDaoTest {

    @Before
    public void setUp() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        // xUtils keeps one open DbManager per config for the whole JVM; start each test empty
        DbConfig.getDb().dropDb();
    }

    private static Column column(int id, String name, String nodeCode, int sort, Column.Type type) {
        Column column = new Column();
        column.setId(id);
        column.setName(name);
        column.setNodeCode(nodeCode);
        column.setSort(sort);
        column.setType(type);
        return column;
    }

    @Test
    public void savesAndFindsByNodeSortedBySort() {
        ColumnDao dao = new ColumnDao();
        dao.saveOrUpdate(Arrays.asList(column(1, "娄底新闻", "loudi", 3, Column.Type.NEWS),
                column(2, "视频", "loudi", 1, Column.Type.VIDEO),
                column(3, "别处", "other", 2, Column.Type.NEWS)));

        List<Column> columns = dao.finalAllByNodeCode("loudi");
        assertEquals(2, columns.size());
        assertEquals(2, columns.get(0).getId());
        assertTrue(columns.get(0).isVideoType());
        assertEquals("娄底新闻", columns.get(1).getName());
        assertTrue(columns.get(1).isNewsType());
    }

    @Test
    public void saveOrUpdateKeepsOneRowPerIdAndDeleteIsPerNode() {
        ColumnDao dao = new ColumnDao();
        dao.saveOrUpdate(Arrays.asList(column(1, "旧名", "loudi", 1, Column.Type.NEWS),
                column(3, "别处", "other", 1, Column.Type.NEWS)));
        Column renamed = column(1, "新名", "loudi", 1, Column.Type.NEWS);
        renamed.setIsUserSubscribe(true);
        dao.saveOrUpdate(Arrays.asList(renamed));

        List<Column> columns = dao.finalAllByNodeCode("loudi");
        assertEquals(1, columns.size());
        assertEquals("新名", columns.get(0).getName());
        assertTrue(columns.get(0).isUserSubscribe());

        dao.deleteByNodeCode("loudi");
        assertTrue(dao.finalAllByNodeCode("loudi").isEmpty());
        assertEquals(1, dao.finalAllByNodeCode("other").size());
    }
}
