/*
 * Loads and lists one day's programs for a channel and reports the playing row to the owning
 * ProgramDateFragment. init reads the date, position and channel from the arguments, builds the
 * adapter with the shared static listeners and starts the request. onSuccess parses the XML reply,
 * marks the playing program and fills the adapter. The scroll detector compares index with the
 * visible rows and, through the date fragment, shows the top notice when the playing row is off
 * screen, keeping isInVisible in step for the date fragment's tab logic. setDateFragment must be
 * called before the reply arrives for index to be recorded.
 */
package com.torvevo.loudi.ui.television.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Program;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;
import com.torvevo.loudi.ui.television.adapter.ProgramListAdapter;
import com.torvevo.loudi.ui.xml.ProgramListXmlHandler;
import com.torvevo.loudi.utils.SAXParserUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class ProgramListFragment extends BaseFragment {
	@ViewInject(R.id.fragment_program_list)
	private RecyclerView listView;
	@ViewInject(R.id.progress_bar)
	private RelativeLayout loading_layout;
	private ProgramListAdapter adpater;
	private String date;
	private RecyclerView.LayoutManager layoutManager;
	private List<Program> programs;
	private int channel_id;
	private Channel channel;
	private ProgramDateFragment dateFragment;
	private int datePosition;
	/**
	 * Makes the first onScrolled call skip the checks that can show the notice.
	 */
	private boolean isFirstScrool = true;
	/**
	 * Playing row in this list, or -1 when none has been found; -1 never falls in the visible
	 * range, so any scroll then shows the notice.
	 */
	private int index = -1;
	/**
	 * True when the playing row lies inside the visible rows; read by the date fragment when tabs
	 * change.
	 */
	public boolean isInVisible = true;

	public ProgramListAdapter getAdapter() {
		return adpater;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_list, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * Shared by all instances; each newInstance call replaces them.
	 */
	private static TVDetailActivity.LiveListener liveListener;
	private static TVDetailActivity.ReviewListener reviewListener;
	private static TVDetailActivity.ReservationListener resertListener;

	public static ProgramListFragment newInstance(TVDetailActivity.LiveListener mliveListener,
			TVDetailActivity.ReviewListener mreviewListener, TVDetailActivity.ReservationListener mresertListener) {
		ProgramListFragment newFragment = new ProgramListFragment();

		liveListener = mliveListener;
		reviewListener = mreviewListener;
		resertListener = mresertListener;
		return newFragment;
	}

	private void init() {
		loading_layout.setVisibility(View.VISIBLE);
		date = getArguments().getString("scheduleDate");
		channel_id = getArguments().getInt("channel_id");
		channel = (Channel) getArguments().getSerializable("channel");
		// Defaults to 0 when the argument is missing.
		datePosition = getArguments().getInt("datePosition", 0);
		layoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(layoutManager);
		adpater = new ProgramListAdapter(getActivity(), liveListener,
				reviewListener, resertListener);
		adpater.setChannel(channel);
		adpater.setDatePosition(datePosition);
		listView.setAdapter(adpater);
		listView.setOnScrollListener(new RecyclerViewScrollDetector());
		getProgramList();
	}

	private void getProgramList() {
		try {
			MMSApi.getOnedaySchedules(date, channel_id,
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							try {
								loading_layout.setVisibility(View.GONE);
								ProgramListXmlHandler handler = new ProgramListXmlHandler();
								SAXParserUtils.parser(handler, result);
								programs = handler.getProgramList();

								if (programs != null && programs.size() > 0) {
									// There is no break, so if several programs are flagged as
									// playing, the last one becomes the current row and index.
									for (int i = 0; i < programs.size(); i++) {
										if (programs.get(i).isPlaying()) {
											// 滚动到当前播放节目位置
											moveToPosition(i);
										
											adpater.setCureentIndex(i);
											// Without a date fragment the row is still
											// highlighted, but index stays -1.
											if (dateFragment != null) {
												dateFragment.setIndex(i);
												ProgramListFragment.this.index=i;
												dateFragment.currentPlayListPosition = i;
											}
										}
									}
								}
								adpater.setPrograms(programs);
								adpater.notifyDataSetChanged();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// The loading view is hidden on every outcome; onFinished hides it
							// again after success, error or cancel.
							loading_layout.setVisibility(View.GONE);

						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
							loading_layout.setVisibility(View.GONE);

						}

						@Override
						public void onFinished() {
							loading_layout.setVisibility(View.GONE);
						}
					});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Covers three cases. A target at or above the first visible row, or below the last, is
	 * scrolled into view by position. A visible target is moved to the top by scrolling by its
	 * child's top offset. Example: with rows 3 to 9 visible, position 6 reads child 3 and scrolls
	 * by its top.
	 */
	public void moveToPosition(int position) {
		int firstItem = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
               if(position <= firstItem){
               layoutManager.scrollToPosition(position);

           }else if(position <= lastItem){
               int top = layoutManager.getChildAt(position - firstItem).getTop();
              listView.scrollBy(0,top);
           }else{
        	   listView.scrollToPosition(position);
           }

	}

	public void setDateFragment(ProgramDateFragment dateFragment) {
		this.dateFragment = dateFragment;
	}

	class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			int firstItem = ((LinearLayoutManager) listView.getLayoutManager())
					.findFirstVisibleItemPosition();
			int lastItem = ((LinearLayoutManager) listView.getLayoutManager())
					.findLastVisibleItemPosition();
             //滑动
			if (dy != 0) {
				if (!isFirstScrool) {
					if (!(firstItem == -1 && lastItem == -1)) {
						if (index >= firstItem && index <= lastItem) {
							setTopnoticeShow(false);
							isInVisible = true;
						} else {
							setTopnoticeShow(true);
							isInVisible = false;
						}
					}

				}
			} else {
				if (firstItem == -1 && lastItem == -1) {
					setTopnoticeShow(false);
				} else {
					if (!isFirstScrool) {
						if (!isInVisible) {
							setTopnoticeShow(true);
							isInVisible = false;
						}
					}
				}

			}

			isFirstScrool = false;
		}

		/**
		 * Does nothing when no date fragment is set.
		 */
		private void setTopnoticeShow(boolean show) {
			if (dateFragment != null) {
				dateFragment.setTopnoticeShow(show);
			}
		}
	}

}
