/*
 * Runs one programme download end to end and then checks the download screen. The service call
 * leads to a record in the DownloadDao singleton, which the test polls until one finished entry
 * exists and its file has content. The activity must then list that entry in the complete list and
 * leave the loading list empty. Tapping the row's operating button must remove the list row, the
 * stored record and the file.
 */
package com.torvevo.loudi.view.download;

import android.widget.ListView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.download.DownloadDao;
import com.torvevo.loudi.download.DownloadInfo;
import com.torvevo.loudi.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDownLoadTest {

    @Test
    public void finishedDownloadListedAndDeleted() throws Exception {
        TestUtil.server();
        final DownloadDao dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
        Content programme = new Content();
        programme.setId(7);
        programme.setTitle("娄底新闻 5月1日");
        programme.setDownload_URL("http://media.newsclient.example/media/sample.wav");
        // The record appears only once the download has finished, so the next line polls instead
        // of asserting at once.
        Robolectric.setupService(DownloadService.class).loadNewsRadio(programme, 0);
        TestUtil.waitFor("download", () -> dao.getInfos(true).size() == 1);
        // The stored file path is kept so the deletion step can check that the file itself is
        // gone.
        File file = new File(dao.getInfos(true).get(0).getFilePath());
        assertTrue(file.length() > 0);

        MyDownLoadActivity screen = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        ListView done = (ListView) screen.findViewById(R.id.download_complete_list);
        assertEquals(1, done.getAdapter().getCount());
        assertEquals("娄底新闻 5月1日", ((DownloadInfo) done.getAdapter().getItem(0)).getName());
        assertEquals(0, ((ListView) screen.findViewById(R.id.download_loading_list)).getAdapter().getCount());

        // getView with a null convertView inflates a fresh row bound to item 0; its button must
        // change the adapter the ListView already holds, which the count check right after relies
        // on.
        done.getAdapter().getView(0, null, done).findViewById(R.id.loadcomplete_item_btn_operating).performClick();
        assertEquals(0, done.getAdapter().getCount());
        assertEquals(0, dao.getInfos(true).size());
        assertFalse(file.exists());
    }
}
