package com.torvevo.loudi.db;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.database.HistoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * History and collection go to the tables the older history and collection screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {

    private static Content news(int id, String title) {
        Content content = new Content();
        content.setId(id);
        content.setContentId(id + 1000);
        content.setType(Content.Type.NEWS);
        content.setTitle(title);
        content.setImgUrl("http://img.example/" + id + ".jpg");
        return content;
    }

    @Test
    public void readNewsShowsOnceInTheOldNewsHistory() throws Exception {
        HistoryDao dao = new HistoryDao();
        dao.saveNews(true, news(11, "娄底新闻"));
        dao.saveNews(true, news(11, "娄底新闻"));

        List<Content> history = new HistoryService(MyApplication.getInstance()).queryByListContentByTypeId(1);
        assertEquals(1, history.size());
        assertEquals(11, history.get(0).getId());
        assertEquals("娄底新闻", history.get(0).getTitle());
        assertEquals(Content.Type.NEWS, history.get(0).getType());
        assertNull(dao.getOneUserCollection(11));
    }

    @Test
    public void collectAndDelete() throws Exception {
        HistoryDao dao = new HistoryDao();
        dao.saveNews(false, news(12, "收藏的新闻"));
        dao.saveNews(false, news(12, "收藏的新闻"));
        assertNotNull(dao.getOneUserCollection(12));
        ContentService contentService = new ContentService(MyApplication.getInstance());
        assertEquals(1, contentService.getCountByNewsId(12));
        assertEquals(1, contentService.queryByListContentByTypeId(1).size());

        dao.deleteCollection(12);
        assertNull(dao.getOneUserCollection(12));
    }

    @Test
    public void videoIsCollectedByContentId() {
        HistoryDao dao = new HistoryDao();
        Content video = news(20, "视频");
        video.setType(Content.Type.VIDEO);
        video.setContentId(21);
        dao.saveVedio(false, video);
        assertNotNull(dao.getOneUserCollection(21));
        assertNull(dao.getOneUserCollection(20));
    }
}
