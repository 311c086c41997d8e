// Stand-in for the Baidu Frontia SDK's FrontiaApplication: there is no Frontia service here, so
// setting it up does nothing.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

    public static void initFrontiaApplication(Context context) {
    }
}
