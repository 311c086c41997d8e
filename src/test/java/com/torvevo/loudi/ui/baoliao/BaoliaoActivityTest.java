package com.torvevo.loudi.ui.baoliao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvevo.loudi.R;
import com.torvevo.loudi.TestUtil;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoActivity;
import com.torvevo.loudi.ui.comment.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: file a report with a picture; it lands in the stand-in's store, waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoActivityTest {

    @After
    public void tearDown() {
        // The login set inside the test would otherwise carry into later tests.
        Screens.login(false);
    }

    @Test
    public void filedReportIsStored() throws Exception {
        StubServer server = TestUtil.server();
        Screens.login(true);
        final BaoliaoActivity activity = Robolectric.setupActivity(BaoliaoActivity.class);
        // Keywords arrive asynchronously, so the test polls until a view with that text exists
        // before clicking it.
        TestUtil.waitFor("keywords", () -> Screens.find(activity, "积水") != null);
        Screens.find(activity, "积水").performClick();
        ((EditText) activity.findViewById(R.id.baoliao_title_edit)).setText("新桥路口积水");
        ((EditText) activity.findViewById(R.id.baoliao_content_edit)).setText("雨后积水没过脚踝");
        ((EditText) activity.findViewById(R.id.baoliao_address_edit)).setText("新桥路");

        // A small temporary file that begins with the PNG signature bytes serves as the picked
        // picture.
        File picture = File.createTempFile("water", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        Screens.click(activity.findViewById(R.id.baoliao_add_picture));
        // The add-picture click must start a picker. Its intent is answered with RESULT_OK and the
        // file's uri, as if the picture were chosen.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Screens.click(activity.findViewById(R.id.baoliao_submit));
        // The activity finishes once the submission is answered, so isFinishing marks the end of
        // the upload.
        TestUtil.waitFor("report filed", activity::isFinishing);
        JsonObject filed = null;
        // The report is matched by title because the store may hold other programs. The last match
        // wins.
        for (JsonElement p : server.store.list("baoliao", "programs")) {
            if ("新桥路口积水".equals(p.getAsJsonObject().get("title").getAsString())) filed = p.getAsJsonObject();
        }
        assertNotNull(filed);
        assertEquals("积水", filed.get("keyWord").getAsString());
        // The reporter is the logged-in user's phone number, set by Screens.login(true).
        assertEquals("13800000001", filed.get("discloseMember").getAsString());
        assertEquals(1, filed.getAsJsonArray("picUrlList").size());
        // A newly filed report is expected to have status 0.
        assertEquals(0, filed.get("status").getAsInt());
    }
}
