/*
 * Handles broadcasts from the push service by matching the intent action against three fixed
 * action strings. Only the notification-click branch does further work: it hands the
 * notification's custom JSON payload to processNotifaction. That method reads an id and a type
 * from the JSON, picks a destination activity by type and starts it in a new task with an
 * isPushNews flag. getFromBASE64 is a standalone decoder that returns null instead of throwing.
 */
package com.torvevo.loudi.receiver;

import Decoder.BASE64Decoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.gallery.activity.GalleryDetailActivity;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.view.shake.ChannelListShakeActivity;
import com.torvevo.loudi.view.shakeactive.ActiveListShakeActivity;

import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH = "com.torvevo.loudi.action.PUSH";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent
					.getStringExtra("method");
			// 收到消息的返回码
			int errorCode = intent
					.getIntExtra(
							"error_msg",
							0);
			// 消息内容
			String content = new String(
					intent.getByteArrayExtra("content"));

			String Summary = intent
					.getStringExtra("notification_content");

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			String title = intent.getStringExtra("notification_title");
			
			String description = intent.getStringExtra("notification_content");
			String description_TH = getFromBASE64(description);

			String extra = intent.getStringExtra("extra_extra_custom_content");
			// The custom-content extra is passed on unparsed; if it is empty or absent,
			// processNotifaction does nothing.
			processNotifaction(context, extra, title);

		}

	}

	/**
	 * 按通知的自定义内容打开对应页面
	 */
	public void processNotifaction(Context context,
			String notifactionContent, String title) {

		if (!TextUtils.isEmpty(notifactionContent)) {
			System.out.println("PushMessageReceiver processNotifaction extra:"
					+ notifactionContent);
			try {
				JSONObject jsonObject = new JSONObject(notifactionContent);
				int contentId = 0;
				if (jsonObject.has("id")) {
					contentId = jsonObject.getInt("id");
				}
				// Both id and type fall back to 0 when missing, so a payload of {} opens the news
				// detail with id 0. For example, {"id":12,"type":6} opens the gallery detail with
				// a Content whose id is 12.
				int type = jsonObject.has("type") ? jsonObject.getInt("type") : 0;
				Content content = new Content();
				content.setId(contentId);
				content.setType(type);
				Intent intent = null;
				if (type == 6) {
					intent = new Intent(context, GalleryDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("content", content);
					intent.putExtras(bundle);
				} else if (type == 1) {
					intent = new Intent(context, ChannelListShakeActivity.class);
				} else if (type == 2) {
					intent = new Intent(context, ActiveListShakeActivity.class);
				} else {
					// Any type other than 6, 1 or 2 ends up here, and only the id and content type
					// are passed, not the whole Content.
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra(NewsDetailActivity.EXTRA_CID, content.getId());
					intent.putExtra("contentType", content.getContentType());
				}

				intent.putExtra("isPushNews", true);
				// The receiver's context is not an activity, and Android requires
				// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				// Malformed JSON, or an id or type that is not numeric, lands here, and no
				// activity is started.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Base64解码
	 * 
	 * @param s
	 * @return String
	 */
	public static String getFromBASE64(String s) {
		if (s == null)
			return null;
		// Null input and a decoding failure both yield null. The decoded bytes are turned into
		// text with the platform default charset.
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			byte[] b = decoder.decodeBuffer(s);
			return new String(b);
		} catch (Exception e) {
			return null;
		}
	}

}
