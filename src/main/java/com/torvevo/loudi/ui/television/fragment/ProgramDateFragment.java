/*
 * Shows a channel's schedule as three day tabs and tracks which day's list marks the playing
 * program. Each page is a ProgramListFragment made by the inner pager adapter. getItem records
 * each created list in fragmentMap, so onGotoPlay, setNoticeClick and the tab listener can reach
 * its adapter. currentPlayTabPosition and currentPlayListPosition hold where playback is, and
 * currentViewPagerPosition holds the tab in view; comparing them, together with the list's
 * isInVisible flag, decides whether the activity's top notice shows. setActivity must be called
 * before any path reaches setTopnoticeShow.
 */
package com.torvevo.loudi.ui.television.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.ui.television.adapter.ProgramListAdapter;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ProgramDateFragment extends BaseFragment {

	@ViewInject(R.id.program_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.program_viewpager)
	private ViewPager viewPager;
	private List<Date> dateList = new ArrayList<Date>();
	/**
	 * One title per page; getCount returns this length, so the pager has three pages and position
	 * 2 is today.
	 */
	final public static String[] tabTitles = new String[] { "前天", "昨天", "今天" };
	private TabPagerAdapter pagerAdapter;
	private int channel_id;
	/**
	 * Starts at 2 to match the last tab, which init selects.
	 */
	private int currentViewPagerPosition = 2;
	/**
	 * Playing row reported by a list through setIndex; -1 means none yet.
	 */
	private int index = -1;
	private Channel channel;
	private boolean isLivePlay = true;
	private int currentPlayTabPosition = 2;
	public int currentPlayListPosition;
	/**
	 * Keyed by pager position; a tab whose page was never built has no entry.
	 */
	public SparseArray<ProgramListFragment> fragmentMap = new SparseArray<ProgramListFragment>();
	private TVDetailActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_date_list, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * Static, so each newInstance call replaces the listeners for every instance; getItem hands
	 * them on to new list fragments.
	 */
	private static TVDetailActivity.LiveListener liveListener;
	private static TVDetailActivity.ReviewListener reviewListener;
	private static TVDetailActivity.ReservationListener resertListener;

	public static ProgramDateFragment newInstance(TVDetailActivity.LiveListener mliveListener,
			TVDetailActivity.ReviewListener mreviewListener, TVDetailActivity.ReservationListener mresertListener) {
		ProgramDateFragment newFragment = new ProgramDateFragment();

		liveListener = mliveListener;
		reviewListener = mreviewListener;
		resertListener = mresertListener;
		return newFragment;
	}

	// true 直播 false 回看
	public void setIsLivePlay(boolean isLivePlay) {
		this.isLivePlay = isLivePlay;
	}

	private void init() {
		channel_id = getArguments().getInt("channel_id");
		channel = (Channel) getArguments().getSerializable("channel");
		// 当前时间的前3天时间集合
		dateList = Utils.getThreeDaysDate();
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager creates one tab per page from getPageTitle, which is not overridden
		// here, so the loop below sets the tab texts.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setText(tabTitles[i]);
			}
		}
		// With three dates this selects position 2, the newest day.
		viewPager.setCurrentItem(dateList.size() - 1);

	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Each page gets the date as yyyyMMdd, its position, the channel and a back reference
			// to this fragment; the map entry for that position is replaced.
			ProgramListFragment fragment = ProgramListFragment.newInstance(
					liveListener, reviewListener, resertListener);
			String scheduleDate = Utils.formatDataM(dateList.get(position),
					"yyyyMMdd");
			Bundle bundle = new Bundle();
			bundle.putString("scheduleDate", scheduleDate);
			bundle.putInt("datePosition", position);
			bundle.putInt("channel_id", channel_id);
			bundle.putSerializable("channel", channel);
			fragment.setDateFragment(ProgramDateFragment.this);
			fragment.setArguments(bundle);
			fragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	public void setIndex(int index) {
		this.index = index;
		System.out.println("setIndex" + index);
	}

	/**
	 * Resets the live and review flags on every built list, then marks only the list in view as
	 * live or review according to isLivePlay and highlights row index. Example: row 5 on position
	 * 1 with isLivePlay false puts that adapter in review mode and records tab 1, row 5 as the
	 * playing spot.
	 */
	public void onGotoPlay() {
		if (fragmentMap != null && fragmentMap.size() > 0) {
			for (int i = 0; i < fragmentMap.size(); i++) {
				ProgramListFragment f = fragmentMap.valueAt(i);
				f.getAdapter().setIsReview(false);
				f.getAdapter().setIsLive(false);
				f.getAdapter().notifyDataSetChanged();
			}
			ProgramListFragment f = fragmentMap.get(currentViewPagerPosition);
			ProgramListAdapter currentPlaylistAdapter = f.getAdapter();
			if (isLivePlay) {
				currentPlaylistAdapter.setIsLive(true);
				currentPlaylistAdapter.setIsReview(false);
			} else {
				currentPlaylistAdapter.setIsReview(true);
				currentPlaylistAdapter.setIsLive(false);
			}
			currentPlaylistAdapter.setCureentIndex(index);
			this.currentPlayTabPosition = currentViewPagerPosition;
			this.currentPlayListPosition = index;
			currentPlaylistAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Shows the notice only when asked and when the activity has a non-empty current program name;
	 * otherwise hides it.
	 */
	public void setTopnoticeShow(boolean isShow) {
		if (isShow) {
			if (TextUtils.isEmpty(activity.currentPlayName)) {
				activity.top_notice.setVisibility(View.GONE);
			} else {
				activity.top_notice.setVisibility(View.VISIBLE);
				activity.top_notice.setText("正在播放：" + activity.currentPlayName);
			}

		} else {
			activity.top_notice.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns to the tab and row where playback started and marks that row visible, so the tab
	 * listener keeps the notice hidden on this tab.
	 */
	public void setNoticeClick() {
		this.setTopnoticeShow(false);
		viewPager.setCurrentItem(currentPlayTabPosition);
		ProgramListFragment f = fragmentMap.get(currentPlayTabPosition);
		ProgramListAdapter currentPlaylistAdapter = f.getAdapter();
		currentPlaylistAdapter.setCureentIndex(currentPlayListPosition);
		f.moveToPosition(currentPlayListPosition);
		f.isInVisible = true;
		currentPlaylistAdapter.notifyDataSetChanged();

	}

	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			viewPager.setCurrentItem(tab.getPosition(), false);
			currentViewPagerPosition = tab.getPosition();
			// A tab other than the playing one always shows the notice; on the playing tab it
			// shows only if that list reports its playing row as scrolled out.
			if (currentPlayTabPosition != currentViewPagerPosition) {
				setTopnoticeShow(true);
				return;
			} else if (fragmentMap != null && fragmentMap.size() > 0) {
				ProgramListFragment f = fragmentMap.get(currentPlayTabPosition);
				if (f.isInVisible) {
					setTopnoticeShow(false);
				} else {
					setTopnoticeShow(true);
				}
			}

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	public void setActivity(TVDetailActivity activity) {
		this.activity = activity;
	}

}
