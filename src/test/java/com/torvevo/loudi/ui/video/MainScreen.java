package com.torvevo.loudi.ui.video;

import android.content.ComponentName;
import android.support.design.widget.TabLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.download.DownloadService;
import com.torvevo.loudi.ui.basic.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the video-area tests: the main screen as the system starts it, on the given tab. */
public final class MainScreen {

    private MainScreen() {
    }

    public static MainActivity open(int tab) {
        // the system binds the download service the main screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).select();
        return main;
    }
}
