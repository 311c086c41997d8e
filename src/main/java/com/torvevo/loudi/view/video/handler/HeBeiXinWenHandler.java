/*
 * Drives the detail screen of TVLiveActivity. handle() creates the Page, download and history
 * helpers and starts VodDetailTask. The list that task loads builds a three-tab pager, and its
 * first video's id becomes detailID. ListVideoDetailTask then fetches that video's detail into
 * selectContent. selectContent is shared state: player setup, doDownload, doFavorite, doShare and
 * the comment tab all read it. A tap in the PreFragment tab calls OnPreSelectedListener, which
 * sets detailID and restarts the detail task. isFirst makes the first detail result set up the
 * player without autoplay, while later selections start playback at once.
 */
package com.torvevo.loudi.view.video.handler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.download.DownloadDao;
import com.torvevo.loudi.handle.FavoriteHandler;
import com.torvevo.loudi.handle.VideoPlaylistHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseDetailHandler;
import com.torvevo.loudi.view.base.BaseListAdapterInterface;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.view.share.ShareActivity;
import com.torvevo.loudi.view.video.TVLiveActivity;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.view.video.fragment.IntroFragment;
import com.torvevo.loudi.view.video.fragment.PreFragment;

import java.util.ArrayList;
import java.util.List;

public class HeBeiXinWenHandler extends BaseDetailHandler{

	private VodDetailTask task;
	private int item_id;
	private int type;
	private Page page;
	private Content content;
	private ListVideoDetailTask detailTask;
	/**
	 * Set to true after each list load; the next detail result clears it.
	 */
	private boolean isFirst;
	private ZhengDangListAdapter adapter;
	private int detailID;
	/**
	 * Index of the last tapped row. It is pushed to VideoPlaylistHandler on selection and again
	 * after each list load.
	 */
	private int currentPosition;
	private Content selectContent;
	private HistoryService history;
	private boolean isFavourite = false;
	/**
	 * True when the first stream's download URL is not yet recorded in DownloadDao.
	 * setContentToPlayer sets it and doDownload reads it.
	 */
	private boolean isDownload;
	private DownloadDao downDao;
	
	public HeBeiXinWenHandler(TVLiveActivity pop) {
		super(pop);
	}
	
	@Override
	public void handle() {
		super.handle();
		
		page = new Page();
		downDao = DownloadDao.getInstance(getPop());
		history = new HistoryService(getPop());
		
		// A repeated handle() cancels the pending list load before starting a new one.
		if(task != null){
			task.cancel();
		}
		task = new VodDetailTask();
		task.execute();

	}
	
	@Override
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Used only for the first detail result. It turns on the player's download, seek, screen and
	 * share controls, then loads the streams with autoplay off.
	 */
	private void initTopPlayer(){
		try {
			getPop().setTitleText(selectContent.getTitle());
			getPop().getPlayer().setThumbnail(selectContent.getImg_url());
			getPop().getPlayer().showDownloadBtn();
			getPop().getPlayer().showSeekBar(true);
			getPop().getPlayer().showScreenBtn();
			getPop().getPlayer().showShareBtn(true);
			getPop().getPlayer().setDownbtnShow(true);
			setPlayMainContent(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setPlayMainContent(boolean autoPlay) {
		setContentToPlayer(autoPlay);
	}

	/**
	 * With streams and a non-empty first download URL, isDownload becomes the negation of
	 * isHasInfors for that URL. With streams but an empty URL, isDownload and the download button
	 * keep their previous state. Without streams, isDownload is false, a toast is shown and the
	 * player handler is reset.
	 */
	private void setContentToPlayer(boolean isAutoPlay) {
		if(selectContent != null) 
		{
			try {
				resetCount();
				getPop().setTitleText(selectContent.getTitle());
				getPop().getPlayer().setThumbnail(selectContent.getImg_url());
				if(null != selectContent.getStreamList() && selectContent.getStreamList().size() > 0){
					if(!TextUtils.isEmpty(selectContent.getStreamList().get(0).getDownloadURL())){
						isDownload = !downDao.isHasInfors(selectContent.getStreamList().get(0).getDownloadURL());
						getPop().showDownLoad(isDownload);
					}
				} else {
					isDownload = false;
					getPop().showDownLoad(isDownload);
				}
				
				if(null != selectContent.getStreamList() && selectContent.getStreamList().size() > 0){
					// Section id and the type fields are written before setCurrentPlay and
					// isZDFavorite, so the player and the favorite lookup both see them.
					selectContent.setSection_id(String.valueOf(item_id));
					selectContent.setType(13);
					selectContent.setTypeid(13);
					getPop().getPlayer().setCurrentPlay(selectContent);//设置底部标题和简介
					getPop().getPlayer().setPlayStreams(selectContent.getStreamList(), 0, isAutoPlay, false);
					// The favorite state is looked up again for every newly played video, so
					// doFavorite toggles from the current video's state.
					isFavourite = FavoriteHandler.isZDFavorite(selectContent);
					getPop().showFavorite(isFavourite);
				} else {
					getPop().showToast("无播放地址");
					getPop().getPlayer().mpHandler.reset();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * When isDownload is false, this only shows the button. When it is true, the download is
	 * queued at index 0 and isDownload flips to false. A second tap on the same video therefore
	 * does not queue it again.
	 */
	@Override
	public void doDownload() {
		super.doDownload();
		try {
			if(selectContent != null){
				if(null != selectContent.getStreamList() && selectContent.getStreamList().size() > 0){
					// The first stream's download URL is copied onto selectContent before it is
					// handed to the download service.
					selectContent.setDownload_URL(selectContent.getStreamList().get(0).getDownloadURL());
					if(!isDownload){
						getPop().showDownLoad(true);
					} else {
						getPop().showDownLoad(true);
						isDownload = !isDownload;
						MainActivity.mDownloadService.loadNewsRadio(selectContent, 0);
					}
				} else {
					getPop().showToast("无下载地址");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		try {
			// Adding to favorites also stamps section_id from item_id first. The flag flips after
			// either call, so the icon follows the toggle.
			if(isFavourite){
				FavoriteHandler.removeZDFavorite(selectContent);
				getPop().showToast("已取消收藏");
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			} else {
				selectContent.setSection_id(String.valueOf(item_id));
				FavoriteHandler.addZDFavourite(selectContent);
				getPop().showToast("收藏成功");
				isFavourite = !isFavourite;
				getPop().showFavorite(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doShare() {
		super.doShare();
		// Sharing does nothing until a detail load has filled selectContent.
		if(selectContent != null)
		{
			Intent i = new Intent(getPop(), ShareActivity.class);
			i.putExtra("content", selectContent);
			getPop().startActivity(i);
		}
	}
	
	class VodDetailTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getVideoList(rein,item_id,page,type,detailID);
			// content is written on the background thread and read by onPostExecute. A null parse
			// result leaves the pager untouched.
			content = JsonParser.parseZhengDangVideoList(jsionString);
			return null;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (content != null) {
				// Each list load builds a new pager adapter from content and rebinds the indicator
				// to the view pager.
				adapter = new ZhengDangListAdapter(getPop().getSupportFragmentManager(),content);
				adapter.setDetail(new OnPreSelectedListener(), new OnPreLoadListener());
				getPop().getViewPager().setAdapter(adapter);
				getPop().getIndicator().setViewPager(getPop().getViewPager());
				// isFirst is set before the detail task starts, so its first result goes through
				// initTopPlayer.
				isFirst = true;
				if(content.getVideolist() != null && content.getVideolist().size() > 0){
					// The first video is loaded into the player automatically, without a tap.
					detailID = content.getVideolist().get(0).getId();
					if(detailTask != null){
						detailTask.cancel();
					}
					detailTask = new ListVideoDetailTask();
					detailTask.execute();
				}
			}
		}
		
	}
	
	/**
	 * The tab count comes from mStrList, which is filled only by setDetail. Before that call,
	 * getCount returns 0.
	 */
	class ZhengDangListAdapter extends FragmentStatePagerAdapter {

		private List<String> mStrList;
		private PreFragment.OnPreSelectedListener  selectedListener;
	    private PreFragment.OnPreLoadedListener loadListener;
		private Content content;
		public ZhengDangListAdapter(FragmentManager fm,Content mContent) {
			super(fm);
			this.content = mContent;
		}
		
		public void setmStrList(List<String> mStrList){
			
				if (mStrList != null) {
					this.mStrList = mStrList;
				}
		}
		
		public void setDetail(PreFragment.OnPreSelectedListener onSelectedListener, PreFragment.OnPreLoadedListener onLoadListener){
			selectedListener = onSelectedListener;
			loadListener = onLoadListener;
			// The three titles line up with getItem positions 0, 1 and 2: the past-episode list,
			// the intro and the comments.
			List<String> strList = new ArrayList<String>();
			strList.add("往期");
			strList.add("介绍");
			strList.add("评论");
			 if (strList != null && strList.size() > 0) {
	        	  setmStrList(strList);
	          }
		}
		
		/**
		 * The pager builds fragments lazily, so the comment tab gets selectContent as it is when it
		 * is built. It does not follow later selections.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			if (position == 0) {
				PreFragment pre = new PreFragment();
				pre.setType(type);
				pre.setItem_id(item_id);
				if(selectedListener != null){
					pre.setOnPreSelectedListener(selectedListener );
				}
				if(loadListener != null){
					pre.setOnPreLoadedListener(loadListener);
				}
				f = pre;
			} else if(1 == position) {
				IntroFragment intro = new IntroFragment();
				// The intro tab gets the list-level content, not the selected video's detail.
				intro.setC(content);
				f = intro;
			} else if(2 == position){
				f = CommentFragment.newInstance(selectContent);
			}
			return f;
		}

		@Override
		public int getCount() {

			return mStrList != null ? mStrList.size() : 0;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mStrList.get(position).toString();
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		
		/**
		 * After clearData, getCount returns 0 until setDetail fills the titles again.
		 */
		public void clearData(){
			if (mStrList != null) {
				mStrList.clear();
			}
		}
		
	}
	
	 class OnPreSelectedListener implements PreFragment.OnPreSelectedListener{
	    	
			@Override
			public void onPreSelected(Content selectContent, int position) {
				try {
					// The position is stored before the detail load so that a later list reload
					// can restore the same playlist index.
					currentPosition = position;
					VideoPlaylistHandler.setCurrentIndex(currentPosition);
					if(selectContent != null){
						detailID = selectContent.getId();
						// Any pending detail load is cancelled, so the latest tap replaces it.
						if(detailTask != null){
							detailTask.cancel();
						}
						detailTask = new ListVideoDetailTask();
						detailTask.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	 }
	    
	class OnPreLoadListener implements PreFragment.OnPreLoadedListener{
		    
			@Override
			public void onPreLoaded(ArrayList<Content> contentList,
					BaseListAdapterInterface adapter) {
				try {
					// The playlist is replaced first and then the stored index is applied again,
					// so it points into the new list.
					VideoPlaylistHandler.setList(contentList, adapter);
					VideoPlaylistHandler.setCurrentIndex(currentPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	    
	 class ListVideoDetailTask extends MyAsyncTask{

			@Override
			protected Object doInBackground() {
				getPop().getReins().add(rein);
				String jsionString = CisApi.getContentDetail(detailID,rein);
				// The result replaces selectContent, which download, favorite, share and a newly
				// built comment tab then act on.
				selectContent = JsonParser.parseGetContentDetail(jsionString);
				return null;
			}
			
			@Override
			protected void onPostExecute(Object object) {
				super.onPostExecute(object);
				if(selectContent != null){
					try {
						// Only the first detail after a list load skips autoplay. Every later one
						// calls setContentToPlayer with autoplay on.
						if(isFirst){
							initTopPlayer();
							isFirst = false;
						}else{
							setContentToPlayer(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
}
