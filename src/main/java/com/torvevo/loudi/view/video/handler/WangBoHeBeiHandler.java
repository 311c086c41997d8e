/*
 * Fetches one on-demand item's details by detailID on a background task, then fills the host
 * TVLiveActivity: a two-page pager (intro and comments), the title, the thumbnail and the player's
 * streams. Each handle call cancels any earlier task before it starts a new one. The background
 * step stores its result in selectContent, which onPostExecute and the pager's fragments then
 * read.
 */
package com.torvevo.loudi.view.video.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.comment.CommentFragment;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseDetailHandler;
import com.torvevo.loudi.view.video.TVLiveActivity;
import com.torvevo.loudi.view.video.fragment.IntroFragment;

/**
 * 单个点播视频(看过的、首页推荐的)：按 detailID 取内容详情并播放，下面是介绍和评论两页。
 */
public class WangBoHeBeiHandler extends BaseDetailHandler {

	private Content selectContent;
	private DetailTask task;

	public WangBoHeBeiHandler(TVLiveActivity pop) {
		super(pop);
	}

	@Override
	public void handle() {
		super.handle();
		// Only the newest request should fill the screen, so an earlier task is cancelled first.
		if (task != null) {
			task.cancel();
		}
		task = new DetailTask();
		task.execute();
	}

	class DetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getContentDetail(detailID, rein);
			selectContent = JsonParser.parseGetContentDetail(jsionString);
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// A null parse result leaves the screen as it was, with no message shown.
			if (selectContent == null) {
				return;
			}
			getPop().getViewPager().setAdapter(new DetailAdapter(getPop().getSupportFragmentManager()));
			getPop().getIndicator().setViewPager(getPop().getViewPager());
			getPop().setTitleText(selectContent.getTitle());
			getPop().getPlayer().setThumbnail(selectContent.getImg_url());
			getPop().getPlayer().showSeekBar(true);
			getPop().getPlayer().showScreenBtn();
			// Playback starts from stream index 0. With no streams, the pages, title and thumbnail
			// are already set and only a toast is shown.
			if (selectContent.getStreamList() != null && selectContent.getStreamList().size() > 0) {
				getPop().getPlayer().setCurrentPlay(selectContent);
				getPop().getPlayer().setPlayStreams(selectContent.getStreamList(), 0, true, false);
			} else {
				getPop().showToast("无播放地址");
			}
		}
	}

	class DetailAdapter extends FragmentStatePagerAdapter {
		/**
		 * getCount follows this array, so the pager has exactly two pages: position 0 is the intro
		 * and any other position is the comments.
		 */
		private final String[] titles = { "介绍", "评论" };

		public DetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				IntroFragment intro = new IntroFragment();
				intro.setC(selectContent);
				return intro;
			}
			return CommentFragment.newInstance(selectContent);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
