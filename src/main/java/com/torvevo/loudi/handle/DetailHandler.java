/*
 * Turns a Content, House or vote item into an Intent for the matching screen and starts it, and
 * also offers small helpers for login state, sharing, comments and saving an image to a file.
 * openDetailActivity is the only method that reads instance state: setTitle and setItemId must run
 * before it, because title is sent on the generic news path and itemId on the two on-demand video
 * types. The other helpers are static and take their context per call.
 */
package com.torvevo.loudi.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.comment.CommentMainActivity;
import com.torvevo.loudi.ui.gallery.activity.GalleryDetailActivity;
import com.torvevo.loudi.view.house.HouseDetailActivity;
import com.torvevo.loudi.view.house.bean.House;
import com.torvevo.loudi.ui.news.NewsDetailActivity;
import com.torvevo.loudi.view.shake.ChannelListShakeActivity;
import com.torvevo.loudi.view.shakeactive.ActiveListShakeActivity;
import com.torvevo.loudi.view.share.ShareActivity;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.view.video.SimplePlayerActivity;
import com.torvevo.loudi.view.video.TVLiveActivity;
import com.torvevo.loudi.view.voteact.ActCastVoteActivity;
import com.torvevo.loudi.view.voteact.ActVoteGridActivity;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;
import com.torvevo.loudi.view.voteact.bean.ActiveVoteOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DetailHandler implements ImageLoaderInterface{
	
	public final static int LOAD_CODE = 1;
	private static Context mContext;
	private static String shareTitle;
	/**
	 * Sent as the screen title only on the default news branch, and null if setTitle was never
	 * called.
	 */
	private String title;
	/**
	 * Sent as item_id only for types DIANBO and DIANBO_HISTORY. Set it before openDetailActivity.
	 */
	private int itemId;
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setTitle(String mtitle){
		title = mtitle;
	}
	/**
	 * Routes by type first and only then by content.getContentType(). Type 8 reads only house; every
	 * other branch dereferences content. Any exception is printed and swallowed, and then no
	 * screen opens. FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context.
	 */
	public void openDetailActivity(int type,Content content,Context context,House house){
		try {
			
			// DIANBO, DIANBO_HISTORY and HOME_RECOMMEND all open TVLiveActivity with the type passed
			// on as detailType. Only HOME_RECOMMEND omits item_id.
			if (type==TVLiveActivity.DIANBO) {
				Intent intentVideo = new Intent(context, TVLiveActivity.class);
				intentVideo.putExtra("detailType", TVLiveActivity.DIANBO);
				intentVideo.putExtra("detailID", content.getId());
				intentVideo.putExtra("item_id", itemId);
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVideo);
				
			}else if(type == TVLiveActivity.DIANBO_HISTORY){
				
				Intent intentVideo = new Intent(context, TVLiveActivity.class);
				intentVideo.putExtra("detailType", TVLiveActivity.DIANBO_HISTORY);
				intentVideo.putExtra("detailID", content.getId());
				intentVideo.putExtra("item_id", itemId);
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVideo);
				
			}else if( type==TVLiveActivity.HOME_RECOMMEND){
				Intent intentVideo = new Intent(context,TVLiveActivity.class);
				intentVideo.putExtra("detailType", TVLiveActivity.HOME_RECOMMEND);
				intentVideo.putExtra("detailID", content.getId());
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVideo);
				
			}else if(type == 18){ //摇一摇列表
				Intent intentyao = null;
				if (content.getContentType()==1) {
					intentyao=new Intent(context, ChannelListShakeActivity.class);
				}else if (content.getContentType()==2) {
					intentyao=new Intent(context, ActiveListShakeActivity.class);
				}
				
				intentyao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentyao);
				
			}else if(type == 8){ //房产内容区
				
				// house is passed whole plus its title, so it must be non-null for type 8 while
				// content may be null.
				Intent intentHouse = new Intent(context,HouseDetailActivity.class);
				intentHouse.putExtra("house", house);
				intentHouse.putExtra("title", house.getTitle());
				intentHouse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentHouse);
			}else if (type == 11) {
				// Type 11 always opens the news screen with contentType fixed at 11 and a fixed
				// title, whatever content's own type is.
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra(NewsDetailActivity.EXTRA_CID, content.getId());
				intent.putExtra("contentType", 11);
				intent.putExtra("categoryName", content.getCategoryName());
				intent.putExtra("title", "详细内容");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else {
				Intent intent;
				// Reached for every type not matched above; content type 6 opens the gallery with
				// the whole Content serialized, and any other content type opens the news screen.
				switch (content.getContentType()) {
				case 6:
					Bundle bundle = new Bundle();
					bundle.putSerializable("content", content);
					intent = new Intent(context, GalleryDetailActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("contentId", content.getId());
					break;
				default:
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra(NewsDetailActivity.EXTRA_CID, content.getId());
					intent.putExtra("contentType", content.getContentType());
					intent.putExtra("categoryName", content.getCategoryName());
					intent.putExtra("title", title);
					break;
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts without FLAG_ACTIVITY_NEW_TASK, as do openCommentActivity and both vote helpers, so
	 * these expect an Activity context.
	 */
	public static void openVideoPlayActivity(Content content,Context context){
		//播放视频
		Intent intent = new Intent(context, SimplePlayerActivity.class);
		intent.putExtra("playUrl", content.getPlay_url());
		intent.putExtra("title", content.getTitle());
		intent.putExtra("isPrepared", true);
		intent.putExtra("imgUrl", content.getImg_url());
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
	public static void openCommentActivity(Content content,Context context){
		Intent mIntentComment =new Intent(context, CommentMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("content", content);
		mIntentComment.putExtras(bundle);
		context.startActivity(mIntentComment);
	}
	public static void shareContent(Content content,Context context){
		// A null content does nothing and starts no screen.
		if (content!=null) {
			Intent mIntentshare =new Intent(context, ShareActivity.class);
			mIntentshare.putExtra("content", content);
			mIntentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntentshare);
		}
	}
	/**
	 * Reads the stored user on each call, and no stored user counts as logged out.
	 */
	public static boolean getLogin(Context context){
		SharedUser sharedUser = new SharedUser(context);
		User user = sharedUser.readUserInfo();
		return user==null?false:user.isLogined();
	}
	/**
	 * Returns 0 when no user is stored, so 0 stands for no user here.
	 */
	public static int getUserId(Context context){
		SharedUser sharedUser = new SharedUser(context);
		User user = sharedUser.readUserInfo();
		return user==null?0:user.getUserId();
	}
	public static void openLoginActivity(Activity activity){
		Intent intent = new Intent(activity, UserLoginActivity.class);
		// Request code 1; the result comes back to this activity's onActivityResult with that
		// code.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Loading runs asynchronously through the shared image loader: the method returns at once, and
	 * the outer catch covers only scheduling the load. Outcomes are reported as toasts on context.
	 */
	public static void downloadImage(String imageURL, final BasePopActivity context,final File file){
        try {
        	
        	BasePopActivity.imageLoader.loadImage(imageURL, new SimpleImageLoadingListener(){
            	@Override
            	public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
            		context.showToast("下载失败");
            	}
            	@Override
            	public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
            		try{
            			Bitmap bitmap = loadedImage;
                    	OutputStream os = new FileOutputStream(file);
                    	// Re-encodes as JPEG at quality 100 whatever the source format; the stream
                    	// is closed before the result is checked, and only success calls
                    	// initDownLoadStatus on the activity.
                    	boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    	os.close();
                    	if(result){
                    		context.showToast("已保存到："+file.getPath());
                    		context.initDownLoadStatus();
                    	}else{
                    		context.showToast("保存失败");
                    	}
                    	System.out.println("DetailHandler downloadImage onLoadComplete result : "+result+"  "+file.getPath());
            		}catch (Exception e) {
            			e.printStackTrace();
            			context.showToast("保存失败");
					}
            		super.onLoadingComplete(imageUri, view, loadedImage);
            	}
            });
        
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	/**
	 * 打开参与投票界面
	 */

	public static void oPenactVote(Context act, ActiveVote actvote) {

		Intent intent = new Intent(act, ActVoteGridActivity.class);
		intent.putExtra("id", actvote.getId());
		intent.putExtra("voteTitle", actvote.getTitle());
		act.startActivity(intent);

	}

	/**
	 * The option's title is passed under the key "singer".
	 */
	public static void oPenactVoteDetail(Context act,ActiveVoteOption actVoteOp) {
		Intent intent = new Intent(act, ActCastVoteActivity.class);
		intent.putExtra("id", actVoteOp.getId());
		intent.putExtra("singer", actVoteOp.getTitle());
		act.startActivity(intent);
		
	}

}
