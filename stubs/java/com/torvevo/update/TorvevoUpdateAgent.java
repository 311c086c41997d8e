// Stand-in for the maker's update-check service (com.torvevo.update): reports that no update is
// available, so nothing is shown and nothing is downloaded.
package com.torvevo.update;

import android.app.Activity;
import android.util.Log;

public class TorvevoUpdateAgent {

    private static final String TAG = "TorvevoUpdateAgent";

    public static void update(Activity activity) {
        Log.i(TAG, "no update");
    }
}
