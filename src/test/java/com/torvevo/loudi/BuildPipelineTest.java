/*
 * Inflates the app's news row layout in a Robolectric context, binds a Content to it through
 * NewsViewHolder and checks the title text landed in the view found by R.id.news_title. It passes
 * only if the generated ids, the packaged layout and the holder's view lookup agree.
 */
package com.torvevo.loudi;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.viewholder.NewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The build's R, resource apk and xUtils injection meet: an app layout bound by an app view holder. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void viewHolderBindsInflatedLayoutById() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With attachToRoot false the parent only supplies layout params, so row is the inflated
        // root and findViewById on it reaches the title.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_news_item, parent, false);
        Content content = new Content();
        content.setTitle("娄底新闻");
        content.setContentType(Content.Type.NEWS.value());

        new NewsViewHolder(row).setData(content);

        assertEquals("娄底新闻", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
    }
}
