package com.torvevo.loudi.view.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job: the splash shows the start pictures, the first open goes through the guide, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashThenGuideOnFirstOpenThenMain() throws Exception {
        TestUtil.server();
        Intent next = afterSplash();
        assertEquals(StartGuideActivity.class.getName(), next.getComponent().getClassName());

        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3, false);
        ((View) Screens.find(guide, "立即体验")).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("isFirstOpen", true));

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    /** Runs the splash until its pictures are loaded and shown (2 s each), and returns what it opens. */
    private static Intent afterSplash() throws Exception {
        final WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        TestUtil.waitFor("start pictures", () -> welcome.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        TestUtil.waitFor("pictures shown", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(welcome).peekNextStartedActivity() != null;
        });
        return shadowOf(welcome).getNextStartedActivity();
    }
}
