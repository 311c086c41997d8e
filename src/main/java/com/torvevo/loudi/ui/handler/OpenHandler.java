/*
 * Builds the Intents and dialogs that move the user between screens, all through static methods
 * that share no state except the log tag. openContent is the main entry point. It branches on the
 * content's type to a private opener, and each opener packs ids and flags into string-keyed extras
 * that the target screen must read under the same keys; it then reports a play for most types.
 * Some actions first check User.isAlreadyLogined and, when no one is logged in, show a toast and
 * open the login screen instead. These include the comment dialogs and the shake screen opened
 * from a Content. Dialog helpers set their listeners before show() and adjust the window size
 * after it.
 */
package com.torvevo.loudi.ui.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.bean.ApplyFormListItem;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Content.Type;
import com.torvevo.loudi.bean.Shareable;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoDetailActivity;
import com.torvevo.loudi.ui.baoliao.activity.BaoliaoHomeActivity;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.ui.capture.activity.CaptureActivity;
import com.torvevo.loudi.ui.comment.CommentActivity;
import com.torvevo.loudi.ui.comment.CommentPublishDialog;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.gallery.activity.GalleryDetailActivity;
import com.torvevo.loudi.ui.gallery.activity.ImagesActivity;
import com.torvevo.loudi.ui.huodong.HuodongDetailActivity;
import com.torvevo.loudi.ui.huodong.HuodongJoinItemDetailActivity;
import com.torvevo.loudi.ui.keyun.TransportListActivity;
import com.torvevo.loudi.ui.liveroom.LiveRoomActivity;
import com.torvevo.loudi.ui.news.MoreColumnActivity;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.ui.news.SpecialActivity;
import com.torvevo.loudi.ui.o2o.EcBusinessHomeActivity;
import com.torvevo.loudi.ui.o2o.activity.EcBusinessDetailActivity;
import com.torvevo.loudi.ui.o2o.activity.TuanDetailActivity;
import com.torvevo.loudi.ui.player.VideoPlayerActivity;
import com.torvevo.loudi.ui.setting.TextSizeSetupDialog;
import com.torvevo.loudi.ui.shake.ShakeActivity;
import com.torvevo.loudi.ui.shake.ShakeListActivity;
import com.torvevo.loudi.ui.share.ShareDialogFragment;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.ui.user.UserHuodongActivity;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.ui.video.activity.NewVideoDetailActivity;
import com.torvevo.loudi.ui.vote.VoteDetailActivity;
import com.torvevo.loudi.ui.vote.VoteMainActivity;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.ui.web.WebActivity;
import com.torvevo.loudi.ui.web.WebBoxActivity;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.L;
import com.torvevo.loudi.utils.ToastUtils;

import java.util.ArrayList;

public class OpenHandler {

	public static final String TAG = OpenHandler.class.getSimpleName();

	/**
	 * Does nothing when either argument is null. Each branch passes content.getId() to its opener,
	 * but the play report at the end uses getRealId and getContentType, so the two ids need not be
	 * the same value.
	 */
	public static void openContent(Context context, Content content) {
		if (context == null || content == null)
			return;
		L.i(TAG, "openContent " + content.getType().label() + " id:" + content.getId());
		if (content.getType() == Type.NEWS) { // 新闻
			openNewsDetailActivity(context, content.getId(), content.isSpecialContent());
		} else if (content.getType() == Type.GALLERY) { // 图集
			openGalleryActivity(context, content.getId(), content.isSpecialContent());
		} else if (content.getType() == Type.VIDEO) { // 视频
			openVideoDetailActivity(context, content.getId(), content.isSpecialContent());
		} else if (content.getType() == Type.SPECIAL) { // 专题
			openSpecialActivity(context, content.getId());
		} else if (content.getType() == Type.VOTE) { // 投票
			openVoteDetailActivity(context, content.getId(), content.getTitle());
		} else if (content.getType() == Type.AD) { // 广告
			openAd(context, content.getId());
		} else if (content.getType() == Type.GROUPBUY) { // 团购
			openGroupbyActivity(context, content.getId());
		} else if (content.getType() == Type.SELLER) { // 企业
			openSellerActivity(context, content.getId());
		} else if (content.getType() == Type.LIVEROOM) { // 直播间
			openLiveRoomActivity(context, content.getId(), content.getTitle());
		} else if (content.getType() == Type.ACTIVITY) { // 活动
			openHuodongDetailActivity(context, content.getId());
		} else if (content.getType() == Type.LOTTERY) { // 抽奖
			openByIdShakeActivity(context, content.getId());
		} else {
			ToastUtils.showToast("暂不支持打开[" + content.getType().label() + "]类型 id:" + content.getId());
		}
		// 播放量
		if (!(content.getType() == Type.GROUPBUY || content.getType() == Type.SELLER || content
				.getType() == Type.LIVEROOM))
			Api.addPlayDataByContent(content.getRealId(), content.getContentType());
	}

	/**
	 * 调用新闻
	 * 
	 * @param context
	 * @param cid
	 * @param isSpecialContent
	 */
	private static void openNewsDetailActivity(Context context, int cid, boolean isSpecialContent) {

		// FLAG_ACTIVITY_NEW_TASK lets the screen start from any Context, not only from an
		// Activity.
		Intent intentWebView = new Intent(context, NewsDetailActivity.class);
		intentWebView.putExtra("cid", cid);
		intentWebView.putExtra("is_special_content", isSpecialContent);

		intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentWebView);
	}

	/**
	 * 打开专题
	 * 
	 * @param context
	 * @param spaceId
	 */
	private static void openSpecialActivity(Context context, int spaceId) {
		// The content id arrives here as spaceId and SpecialActivity receives it under the key
		// "specialId".
		Intent intent = new Intent(context, SpecialActivity.class);
		intent.putExtra("specialId", spaceId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开video详情页
	 * 
	 * @param context
	 * @param id
	 */
	private static void openVideoDetailActivity(Context context, int id, boolean isSpecialContent) {
		Intent intent = new Intent(context, NewVideoDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		intent.putExtra("is_special_content", isSpecialContent);
		context.startActivity(intent);
	}

	/**
	 * 打开电视详情页
	 * 
	 * @param context
	 * @param channel
	 */
	public static void openLiveDetailActivity(Context context, Channel channel) {
		// Both the bare channel id and the full Channel object are passed under separate keys;
		// channel must be non-null, because getChannel_id is called on it.
		Intent intent = new Intent(context, TVDetailActivity.class);
		intent.putExtra("channel_id", channel.getChannel_id());
		intent.putExtra("channel", channel);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开直播间页
	 * 
	 * @param context
	 * @param roomId
	 * @param title
	 */
	private static void openLiveRoomActivity(Context context, int roomId, String title) {
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开图集
	 * 
	 * @param context
	 * @param id
	 * @param isSpecialContent
	 */
	private static void openGalleryActivity(Context context, int id, boolean isSpecialContent) {
		Intent intent = new Intent(context, GalleryDetailActivity.class);
		intent.putExtra("contentId", id);
		intent.putExtra("is_special_content", isSpecialContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开发现页面的栏目
	 * 
	 * @param context
	 * @param cId
	 */
	public static void openFindItemActivity(Context context, Integer cId) {
		// Maps fixed slot numbers to screens: 1 UserHuodongActivity, 2 ShakeListActivity, 3
		// EcBusinessHomeActivity, 4 TransportListActivity, 5 VoteMainActivity and 6
		// WeatherActivity. A slot of 0 or any number outside 1 to 6 opens nothing.
		if (0 != cId) {

			switch (cId) {
			case 1:
				Intent intent = new Intent(context, UserHuodongActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("openFrom", 2);
				context.startActivity(intent);
				break;

			case 2:
				Intent intent2 = new Intent(context, ShakeListActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
				break;

			case 3:
				// This case and case 6 start without FLAG_ACTIVITY_NEW_TASK, so they rely on the
				// passed Context being able to start an activity directly, such as an Activity.
				Intent intentec = new Intent(context, EcBusinessHomeActivity.class);
				context.startActivity(intentec);

				break;

			case 4:
				Intent intentKeyun = new Intent(context, TransportListActivity.class);
				intentKeyun.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentKeyun);
				break;

			case 5:
				Intent intentVote = new Intent(context, VoteMainActivity.class);
				intentVote.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVote);

				break;
			case 6:
				Intent intentw = new Intent(context, WeatherActivity.class);
				// Weather always opens at Constants.DEFAULT_WEATHER_CITY_CODE; no city is chosen
				// here.
				intentw.putExtra("cityCode", Constants.DEFAULT_WEATHER_CITY_CODE);
				context.startActivity(intentw);
				break;
			default:
				break;
			}
		}
	}

	public static void openImagesActivity(Context context, ArrayList<String> imgs, int position) {
		// A null or empty list opens nothing. Only a position past the end is reset to 0: with 3
		// images and position 5, the viewer starts at the first image. A negative position is
		// passed through unchanged.
		if (imgs == null || imgs.size() == 0)
			return;
		if (position >= imgs.size()) {
			position = 0;
		}
		Intent i = new Intent(context, ImagesActivity.class);
		i.putExtra("img_urls_array", imgs);
		i.putExtra("current_img_position", position);
		context.startActivity(i);
	}

	/**
	 * 打开摇奖
	 * 
	 * @param context
	 * @param content
	 */
	public static void openShakeActivity(Context context, Content content) {
		// Unlike openByIdShakeActivity, this path requires a logged-in user and passes the title,
		// the details and islist=true. A logged-out user gets a toast and the login screen
		// instead.
		if (content == null) {
			return;
		}
		if (User.isAlreadyLogined()) {
			Intent intent = new Intent(context, ShakeActivity.class);
			intent.putExtra("id", content.getId());
			intent.putExtra("title", content.getTitle());
			intent.putExtra("detail", content.getDetails());
			intent.putExtra("islist", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ToastUtils.showToast("请先登录");
			Intent intent = new Intent(context, UserLoginActivity.class);
			context.startActivity(intent);

		}

	}

	private static void openByIdShakeActivity(Context context, int id) {
		// Reached from openContent for lottery items. An id of 0 opens nothing, and this path has
		// no login check and passes no title.
		if (id == 0) {
			return;
		}

		Intent intent = new Intent(context, ShakeActivity.class);
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开评论页面
	 * 
	 * @param context
	 * @param content
	 */
	public static void openCommentActivity(Context context, Content content) {
		if (content == null) {
			return;
		}
		// The whole Content object is put into the intent, so Content must be a type that Intent
		// extras accept.
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	/**
	 * 爆料评论
	 * 
	 * @param context
	 * @param baoliao_id
	 */
	public static void openBaoliaoCommentActivity(Context context, int baoliao_id) {
		// Uses the same CommentActivity as openCommentActivity, but passes the isBaoliao flag and
		// baoliao_id in place of a Content extra.
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("isBaoliao", true);
		intent.putExtra("baoliao_id", baoliao_id);
		context.startActivity(intent);
	}

	/**
	 * 显示评论发表框
	 * 
	 * @param context
	 * @param content
	 */
	public static void openCommentPublish(Context context, Content content) {
		// The dialog is created only for a logged-in user; otherwise a toast and the login screen
		// are shown. The baoliao and TV variants below use the same check but configure the dialog
		// differently.
		if (User.isAlreadyLogined()) {

			CommentPublishDialog commentPublishDialog = new CommentPublishDialog(context);
			commentPublishDialog.setContent(content);
			commentPublishDialog.show();
		} else {
			ToastUtils.showToast("登录后发表评论");
			openUserLoginActivity(context);
		}
	}

	/**
	 * 爆料评论
	 *
	 * @param context
	 */
	public static void openBaoCommentPublish(Context context, int baoliao_Id) {

		if (User.isAlreadyLogined()) {
			CommentPublishDialog commentPublishDialog = new CommentPublishDialog(context);
			// Both setters run before show(), so their values are in place when the dialog
			// appears.
			commentPublishDialog.setBaoliao_id(baoliao_Id);
			commentPublishDialog.setBaoliao();
			commentPublishDialog.show();
		} else {
			ToastUtils.showToast("登录后发表评论");
			openUserLoginActivity(context);
		}

	}

	/**
	 * 热门直播评论
	 *
	 * @param context
	 */
	public static void openTVCommentPublish(Context context, Channel channel) {
		if (User.isAlreadyLogined()) {

			CommentPublishDialog commentPublishDialog = new CommentPublishDialog(context);
			// The channel and the channel flag are set together before show().
			commentPublishDialog.setChannel(channel);
			commentPublishDialog.setIsChanel(true);
			commentPublishDialog.show();
		} else {
			ToastUtils.showToast("登录后发表评论");
			openUserLoginActivity(context);
		}
	}

	/**
	 * 领取奖品的乱斗小广告
	 *
	 * @param context
	 */
	public static void openObtainRaffleDialog(Context context, ObtainRaffleDialog.OnClickPositiveListener listener) {
		// Only the positive-click listener is set here. The close and cancel listeners stay unset,
		// unlike in the signup variant below.
		ObtainRaffleDialog obtainRaffleDialog = new ObtainRaffleDialog(context);

		obtainRaffleDialog.setOnClickPositiveListener(listener);

		obtainRaffleDialog.show();
	}

	/**
	 * 领取奖品的乱斗小广告
	 *
	 * @param context
	 */
	public static void openObtainRaffleDialogFromHuodongSignup(Context context, String text,
			DialogInterface.OnCancelListener cancelListener,
			ObtainRaffleDialog.OnClickPositiveListener positiveListener,
			ObtainRaffleDialog.OnClickCloseListener closeListener) {
		// All three listeners and the message are set before show(), so they are in effect as soon
		// as the dialog appears.
		ObtainRaffleDialog obtainRaffleDialog = new ObtainRaffleDialog(context);

		obtainRaffleDialog.setOnClickPositiveListener(positiveListener);
		obtainRaffleDialog.setOnClickCloseListener(closeListener);
		obtainRaffleDialog.setOnCancelListener(cancelListener);
		obtainRaffleDialog.setMessage(text);

		obtainRaffleDialog.show();
	}

	/**
	 * 打开投票详情
	 * 
	 * @param context
	 * @param id
	 * @param voteName
	 */
	public static void openVoteDetailActivity(Context context, int id, String voteName) {
		Intent intent = new Intent(context, VoteDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("voteName", voteName);
		context.startActivity(intent);
	}

	/**
	 * 打开投票详情
	 *
	 * @param context
	 * @param id
	 * @param raffleId
	 */
	public static void openVoteDetailActivityFromHuodong(Context context, int id, int raffleId) {
		// Opens the same screen as openVoteDetailActivity, but carries a raffleId extra instead of
		// voteName.
		Intent intent = new Intent(context, VoteDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("raffleId", raffleId);
		context.startActivity(intent);
	}

	/**
	 * 打开广告
	 * 
	 * @param context
	 * @param adId
	 */
	private static void openAd(Context context, int adId) {
		// An ad opens in WebBoxActivity with only its ad id; openWebBox below reuses the same
		// screen with a title and rich text instead.
		Intent intent = new Intent(context, WebBoxActivity.class);
		intent.putExtra(WebBoxActivity.EXTRA_AD_ID, adId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开团购
	 * 
	 * @param context
	 * @param id
	 */
	public static void openGroupbyActivity(Context context, int id) {
		Intent intent = new Intent(context, TuanDetailActivity.class);
		intent.putExtra("group_id", id);
		context.startActivity(intent);
	}

	/**
	 * 打开企业
	 * 
	 * @param context
	 * @param id
	 */
	public static void openSellerActivity(Context context, int id) {
		Intent intent = new Intent(context, EcBusinessDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	public static void openUserLoginActivity(Context context) {
		Intent intent = new Intent(context, UserLoginActivity.class);
		context.startActivity(intent);
	}

	public static void openWebBox(Context context, String title, String richText) {
		// The full rich text is written to the log along with the title.
		L.i(TAG, "openWebBox title:" + title + " richText:" + richText);
		Intent intent = new Intent(context, WebBoxActivity.class);
		intent.putExtra(WebBoxActivity.EXTRA_TITLE, title);
		intent.putExtra(WebBoxActivity.EXTRA_RICH_TEXT, richText);
		context.startActivity(intent);
	}

	public static void openCaptureActivity(Context context, boolean isTuan) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("tuanflag", isTuan);
		context.startActivity(intent);
	}

	public static void openStoreOrderDetailActivity(Context context, String resultStr, int type) {
	}

	public static void openVideoPlayer(Context context, String title, String uri) {
		// A null or empty uri shows a toast and starts nothing.
		if (TextUtils.isEmpty(uri)) {
			ToastUtils.showToast("没有视频播放地址");
			return;
		}
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("uri", uri);
		// The uri is passed twice: once as the "uri" extra and once as the intent data, parsed
		// with Uri.parse.
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}

	public static void openWeb(Activity activity, String url) {
		// Passes -1, which the overload below treats as having no request code, so the page starts
		// with startActivity; the boolean result is dropped here.
		openWeb(activity, url, -1);
	}

	public static boolean openWeb(Activity activity, String url, int requestCode) {
		L.i(TAG, "openWeb url:" + url);
		// Returns false and starts nothing if activity is null or url is empty. A requestCode of 0
		// or more uses startActivityForResult, so the caller's onActivityResult receives that
		// code; a negative value starts the page normally.
		if (activity != null && !TextUtils.isEmpty(url)) {
			Intent webIntent = new Intent(activity, WebActivity.class);
			webIntent.setData(Uri.parse(url));
			if (requestCode >= 0) {
				activity.startActivityForResult(webIntent, requestCode);
			} else {
				activity.startActivity(webIntent);
			}
			return true;
		}
		return false;
	}

	/**
	 * 打开字体大小设置对话框
	 * 
	 * @param context
	 * @param listener
	 */
	public static void openTextSizeSetupDialog(Context context,
			TextSizeSetupDialog.onTextSizeSetupChangeListener listener) {

		// Gravity is set before show(), and the padding and size after it. Zeroing the decor
		// view's padding and setting a MATCH_PARENT width make the dialog span the full width at
		// the bottom, while its height follows its content.
		TextSizeSetupDialog textSizeSetupDialog = new TextSizeSetupDialog(context);
		textSizeSetupDialog.setOnTextSizeSetupChangeListener(listener);

		Window window = textSizeSetupDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		textSizeSetupDialog.show();
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	/**
	 * 打开分享
	 * 
	 * @param context
	 * @param shareable
	 */
	public static void openShareDialog(Context context, Shareable shareable, int shareType) {
		// Uses the same bottom, full-width window setup as openTextSizeSetupDialog.
		final ShareDialogFragment shareDialogFragment = new ShareDialogFragment(context, shareable);

		Window window = shareDialogFragment.getWindow();
		window.setGravity(Gravity.BOTTOM);
		shareDialogFragment.show();
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	// 打开活动详情
	private static void openHuodongDetailActivity(Context context, int activityId) {
		Intent intent = new Intent(context, HuodongDetailActivity.class);
		intent.putExtra("activityId", activityId);
		context.startActivity(intent);
	}

	// 打开爆料详情
	public static void openBaoliaoDetailActivity(Context context, BaoliaoContent content) {

		Intent intent = new Intent(context, BaoliaoDetailActivity.class);
		// Only the baoliao id is passed, under the key "BID"; content must be non-null.
		intent.putExtra("BID", content.getId());
		context.startActivity(intent);

	}

	public static void openHuodongJoinListDetailActivity(Context context, ApplyFormListItem applyFormListItem,
			int position) {
		Intent in = new Intent(context, HuodongJoinItemDetailActivity.class);
		// comeFromSearch is always false from this entry point; position is passed through exactly
		// as given.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.putExtra("applyFormId", applyFormListItem.getApplyFormId());
		in.putExtra("applyFormStatus", applyFormListItem.getApplyFormStatus());
		in.putExtra("applyFormTitle", applyFormListItem.getApplyFormTitle());
		in.putExtra("position", position);
		in.putExtra("comeFromSearch", false);
		context.startActivity(in);
	}

	//首页爆料
	public static void openBaoliaoHomeDialog(Context context){
		// Shown as a dialog. No gravity or padding is set here; only the width and height are set
		// after show(), making it full width with a content-sized height.
		BaoliaoHomeActivity baoliaoHomeDialog=new BaoliaoHomeActivity(context);
		baoliaoHomeDialog.show();

		android.view.Window window = baoliaoHomeDialog.getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public static void openMoreColumn(Context context, Column column) {
		// A null column opens nothing; otherwise both the column id and its name are passed.
		if (column == null) {
			return;
		}
		Intent intent = new Intent(context, MoreColumnActivity.class);
		intent.putExtra("columnId", column.getId());
		intent.putExtra("columnName", column.getName());
		context.startActivity(intent);
	}

}
