package com.torvevo.loudi.view.histroy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.view.mycollect.MyCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryCollectTest {

    /** The list of the tab whose category id is the given one. */
    private static ListView tabList(FragmentActivity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("id") == id) {
                return (ListView) f.getView().findViewById(R.id.lv_base_listview);
            }
        }
        return null;
    }

    private static ListView waitForRows(final FragmentActivity a, final int rows) throws Exception {
        TestUtil.waitFor(rows + " rows", () -> tabList(a, 1) != null && tabList(a, 1).getAdapter().getCount() == rows);
        return tabList(a, 1);
    }

    /** Long press on a row, then the dialog item (0 删除, 1 全部删除). */
    private static void delete(ListView list, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void readAndCollectedNewsListedThenDeleted() throws Exception {
        TestUtil.server();
        // read an article in the news tab and collect it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("cid", 1001);
        final NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TestUtil.waitFor("article", () -> news.findViewById(R.id.progress_bar_middle).getVisibility() == View.GONE);
        WebView web = (WebView) news.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/detail.html");
        news.findViewById(R.id.btn_collect).performClick();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = waitForRows(history, 1);
        assertEquals("娄底高铁南站改造工程全面完工", ((Content) list.getAdapter().getItem(0)).getTitle());
        assertEquals("历史记录", ((TextView) history.findViewById(R.id.activity_title_text_view)).getText().toString());
        delete(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        waitForRows(Robolectric.buildActivity(HistoryActivity.class).setup().get(), 0);

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        list = waitForRows(collect, 1);
        assertEquals("娄底高铁南站改造工程全面完工", ((Content) list.getAdapter().getItem(0)).getTitle());
        delete(list, 1);
        assertEquals(0, list.getAdapter().getCount());
        waitForRows(Robolectric.buildActivity(MyCollectActivity.class).setup().get(), 0);
    }
}
