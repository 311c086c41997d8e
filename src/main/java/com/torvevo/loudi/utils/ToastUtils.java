/*
 * Shows toasts centered on screen. The Context overloads pass the application context, and the
 * String-only overloads use MyApplication.getInstance() instead of a caller's context.
 */
package com.torvevo.loudi.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.torvevo.loudi.app.MyApplication;

public class ToastUtils {
	//短时间显示
	public static final void showShortToast(Context context,CharSequence text){
		// The application context keeps the toast from holding a reference to an activity that may
		// finish.
		Toast t = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	//长时间显示
	public static final void showLongToast(Context context,CharSequence text){
		Toast t = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	//应用内短时间显示
	public static final void showToast(String text){
		showShortToast(MyApplication.getInstance(), text);
	}

	//应用内按给定时长显示（Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG）
	public static final void showToast(String text, int duration){
		Toast t = Toast.makeText(MyApplication.getInstance(), text, duration);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	//网络不稳定，请稍后再试！
	public static final void showNetErrorToast(Context context){
		// The message is fixed; only the context varies between calls.
		Toast t = Toast.makeText(context.getApplicationContext(), "当前网络状况不佳，请稍后重试！", Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
}
