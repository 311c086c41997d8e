// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics here, so screen starts and
// stops are not recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
