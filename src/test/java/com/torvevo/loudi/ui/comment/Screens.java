package com.torvevo.loudi.ui.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.bean.User;

/** Shared by the comment and 爆料 screen tests: lay a screen out and find its texts; log a user in. */
public final class Screens {

    private Screens() {
    }

    /** Lays the window out at phone size, so list rows exist, and returns the root view. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The first shown TextView whose text equals the given text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(layout(activity), text);
    }

    /** Taps a view; xUtils drops @Event clicks that come within 300 ms of the previous one, as a person's would not. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    /** User 1 of the stand-in's seed (13800000001, 娄底小张), as the login screen leaves it. */
    public static void login(boolean logined) {
        User user = User.getInstance();
        user.setIsLogined(logined);
        user.setUserId(logined ? 1 : 0);
        user.setUsername(logined ? "13800000001" : null);
        user.setUsernikename(logined ? "娄底小张" : null);
        user.setPhone(logined ? "13800000001" : null);
        user.setPhotoUrl(logined ? "http://media.newsclient.example/img/avatar.png" : null);
    }
}
