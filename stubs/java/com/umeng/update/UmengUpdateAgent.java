// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update service here, so the
// check finds no update and nothing is shown or downloaded.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }
}
