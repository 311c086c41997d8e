/*
 * Feeds a generated QR preview frame into the scanner and follows the decoded text through the
 * result screen. Firing surfaceCreated on the preview's holder callbacks lets the activity open
 * its camera. The test then reads the private camera field and pushes a frame through
 * Robolectric's preview callback. Decoding starts ResultActivity, which is built from that intent
 * to check the shown text, the copy button's clipboard write and the link button's ACTION_VIEW
 * intent. frame() draws the code as an NV21 image.
 */
package com.torvevo.loudi.ui.capture;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.capture.activity.CaptureActivity;
import com.torvevo.loudi.ui.comment.Screens;
import com.torvevo.loudi.view.capture.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: scan a QR code with the camera; the result screen shows it, copies it and opens the link. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String LINK = "http://media.newsclient.example/share/LouDi.html";

    @Test
    public void scannedLinkIsShownCopiedAndOpened() throws Exception {
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        // the window system creates the preview surface; the camera stand-in then delivers a frame
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview))
                .getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that registers or removes
        // callbacks cannot disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The camera is reached by reflection because the activity holds it in a private field and
        // only opens it once the surface exists.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(LINK, 640, 480));

        Intent shown = shadowOf(capture).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), shown.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
        // The result screen shows the text with the "网址：" prefix, so the full label is matched.
        assertNotNull(Screens.find(result, "网址：" + LINK));

        result.findViewById(R.id.zxing_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getText().toString());

        result.findViewById(R.id.zxing_link_button).performClick();
        Intent view = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }

    /** An NV21 preview frame showing the QR code of the text on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is width*height luma bytes followed by half as many interleaved chroma bytes; for
        // 640 by 480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // A luma of 255 makes every pixel white before the code is drawn.
        Arrays.fill(data, 0, width * height, (byte) 255);
        // A chroma of 128 is neutral, so the frame carries no color, only brightness.
        Arrays.fill(data, width * height, data.length, (byte) 128);
        // Centers the code; a 300-wide matrix in a 640-wide frame gives left = 170, and in 480
        // rows gives top = 90.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // A dark module sets its luma byte to 0 (black); rows are width bytes long, so
                    // module (0,0) lands at 90*640 + 170 = 57770.
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }
}
