/*
 * Scans codes from the camera preview and hands the decoded text to ResultActivity. The camera can
 * only open once the preview surface exists, so onResume either opens it at once or registers for
 * surfaceCreated, and hasSurface records which case applies. Each preview frame goes to
 * onPreviewFrame, which tries one decode. On the first success it closes the camera, starts
 * ResultActivity with the text under "result" and finishes.
 */
package com.torvevo.loudi.ui.capture.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torvevo.loudi.R;
import com.torvevo.loudi.view.capture.activity.ResultActivity;

/**
 * 扫一扫:打开摄像头预览,逐帧识别二维码(条码),识别出的文字交给 ResultActivity 显示。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.activity_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview_view)).getHolder();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 预览画面要等界面的Surface建好才能开
		if (hasSurface) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		if (!hasSurface) {
			// Only the callback registered in onResume while waiting is removed. Once the surface
			// exists the callback stays registered, so surfaceDestroyed can still clear
			// hasSurface.
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	private void openCamera(SurfaceHolder holder) {
		// Guards against a second open, because both onResume and surfaceCreated can reach this
		// method.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a camera that opened but failed a later step, leaving camera null so a
			// later open can try again.
			closeCamera();
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The preview callback is cleared first, so no more frames reach onPreviewFrame during
			// stopPreview and release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 预览帧是 NV21 格式,前 width*height 个字节就是亮度,直接交给 zxing 识别。
	 * 识别不出就等下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || this.camera == null) {
			return;
		}
		// The size is read on every frame, and the whole frame is used as the crop area,
		// unmirrored.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			return;
		} finally {
			// Runs after every attempt, whether it succeeds or not, so each frame is decoded
			// without state left over from the last one.
			reader.reset();
		}
		// Stops frames before leaving, so one scan opens only one result screen.
		closeCamera();
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("result", result.getText());
		startActivity(intent);
		finish();
	}
}
