package com.torvevo.loudi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.download.DownloadService;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.view.main.StartGuideActivity;
import com.torvevo.loudi.view.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the system does it: the server stand-in stands in for the remote servers, the
 * LAUNCHER activity is resolved from the manifest and started in the app's own Application. The splash
 * runs against the stand-in (the main looper's clock is advanced past its timeout), then the first start
 * goes through the guide's last-page button to the main screen, and the next start straight to the main
 * screen. It prints what the main screen shows and writes a screenshot to target/main-screen.png. Also the
 * README's start command: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void firstStartSplashGuideMainNextStartSplashMain() throws Exception {
        TestUtil.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // the system binds the services the screens ask for
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));

        Activity splash = start(launcher(app));
        assertEquals(WelcomeActivity.class, splash.getClass());
        Activity guide = start(afterSplash(splash));
        assertEquals(StartGuideActivity.class, guide.getClass());
        System.out.println("first start: splash -> guide");
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.click(Screens.find(guide, "立即体验"));
        assertTrue(guide.isFinishing());
        final Activity main = start(shadowOf(guide).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        System.out.println("guide -> main screen");

        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        // the stand-in's columns and the first column's first item (stubs/data)
        TestUtil.waitFor("the first column's items", () -> texts(main).contains("高考志愿填报直播答疑"));

        assertEquals(5, tabs.getTabCount());
        List<String> shown = texts(main);
        assertTrue(shown.contains("娄底新闻"));
        for (String tab : new String[]{"资讯", "视频", "爆料", "发现", "我"}) {
            assertTrue(tab + " tab", shown.contains(tab));
        }
        System.out.println("main screen shows: " + shown);

        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());

        Intent next = afterSplash(start(launcher(app)));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("next start: splash -> main screen");
    }

    @Test
    public void backOnTheSplashClosesIt() throws Exception {
        TestUtil.server();
        Activity splash = start(launcher(RuntimeEnvironment.getApplication()));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());

        // back while the start pictures are shown: the slideshow opens nothing afterwards
        final Activity shown = start(launcher(RuntimeEnvironment.getApplication()));
        TestUtil.waitFor("start pictures", () -> shown.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void picturesArrivingAfterTheTimeoutOpenNothingMore() throws Exception {
        StubServer server = TestUtil.server();
        final Activity splash;
        // the stand-in answers once the lock is let go, after the 6 s fallback has opened the next screen
        synchronized (server.store) {
            splash = start(launcher(RuntimeEnvironment.getApplication()));
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertTrue(splash.isFinishing());
            assertNotNull(shadowOf(splash).getNextStartedActivity());
        }
        TestUtil.waitFor("start pictures", () -> splash.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The manifest's one MAIN/LAUNCHER activity, as the launcher asks for it. */
    private static Intent launcher(Application app) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        return launch.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the splash load its start pictures and show them past its timeout; returns what it opens. */
    private static Intent afterSplash(Activity splash) throws Exception {
        TestUtil.waitFor("start pictures", () -> splash.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The texts of the text views on the screen, in view order. */
    private static List<String> texts(Activity main) {
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
