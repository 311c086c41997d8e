/*
 * Builds the video section's tab pager from the user's subscribed columns. getVideoColumn fetches
 * the column list, and injectFixedColumn puts a built-in live TV column at its head and stores the
 * result in columns. getSubColumns then filters that list down to the subscribed entries that
 * become tabs in ColumnPagerAdapter. The same filtering runs again when the SubscribeFragment
 * overlay reports an edited list or when a city-change broadcast triggers a refetch. The receiver
 * is registered in init and removed in onDestroyView, so each created view holds one registration.
 */
package com.torvevo.loudi.ui.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.OnClickBackKeyListener;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.composite.ColumnPagerAdapter;
import com.torvevo.loudi.ui.composite.SubscribeFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_video)
public class VideoFragment extends BaseFragment implements OnClickBackKeyListener {
	private ColumnPagerAdapter columnPagerAdapter;

	@ViewInject(R.id.column_tab_layout)
	private TabLayout tabLayout;
	@ViewInject(R.id.column_view_pager)
	private ViewPager viewPager;

	public static final int LIVE_ID = -1;// 电视频道的ID
	public static final int LIVE_ROOT_ID = -2;

	@ViewInject(R.id.top_layout)
	public RelativeLayout top_layout;

	private String nodeCode;
	private List<Column> columns;
	/**
	 * Subscription overlay last opened by showSubLayout; it is null until then, which makes
	 * onClickBackKey return false.
	 */
	private SubscribeFragment fragment;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getVideoColumn();
		}
	};

	/**
	 * Takes the overlay's edited list as the new columns and rebuilds the tabs from it through the
	 * same subscription filter.
	 */
	private SubscribeFragment.OnSubFinishListener onSubFinishListener = new SubscribeFragment.OnSubFinishListener() {
		@Override
		public void onSubFinish(List<Column> list) {
			columns = list;
			columnPagerAdapter.setTabColumns(getSubColumns());
			columnPagerAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		getVideoColumn();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Activity activity = getActivity();
		if (activity != null) {
			activity.unregisterReceiver(receiver);
		}
	}

	private void registerReceiver() {
		Activity activity = getActivity();
		if (activity != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.CITY_CHANGE");
			activity.registerReceiver(receiver, filter);
		}
	}

	private void init() {
		nodeCode = ConfigKeep.getNodeCode();
		columnPagerAdapter = new ColumnPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(columnPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		registerReceiver();
	}

	private void getVideoColumn() {
		Api.listSubscribeColumn("9", new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					List<Column> httpColumns = JsonParser.listSubscribeColumn(result, nodeCode);
					// The live column is added before filtering and is marked default-subscribed,
					// so it always becomes the first tab.
					injectFixedColumn(httpColumns);
					columnPagerAdapter.setTabColumns(getSubColumns());
					columnPagerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that cannot be parsed is handled the same way as a network error.
					showFallbackColumns();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showFallbackColumns();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Keeps columns that are user-subscribed or default-subscribed, in their original order, and
	 * returns null rather than an empty list when columns is null or empty; for example live
	 * (default), A (user), B (neither) yields live, A.
	 */
	private List<Column> getSubColumns() {
		List<Column> subColumns = null;
		if (!isEmptyList(columns)) {
			subColumns = new ArrayList<>();
			for (int i = 0; i < columns.size(); i++) {
				Column column = columns.get(i);
				if (column.isUserSubscribe()) {
					subColumns.add(column);
				} else if (column.isDefaultSubscribe()) {
					subColumns.add(column);
				}
			}
		}
		return subColumns;
	}

	private void showFallbackColumns() {
		// Acts only when nothing is loaded yet, so a failed refetch keeps the tabs already shown;
		// otherwise the tabs fall back to the live column alone.
		if (isEmptyList(columns)) {
			injectFixedColumn(null);
			columnPagerAdapter.setTabColumns(getSubColumns());
			columnPagerAdapter.notifyDataSetChanged();
		}
	}

	private void injectFixedColumn(List<Column> httpColumns) {
		// A null list becomes a new empty one; the given list is changed in place and becomes the
		// columns field.
		if (httpColumns == null) {
			httpColumns = new ArrayList<>();
		}
		Column column = new Column();
		column.setId(LIVE_ID);
		column.setName("电视");
		column.setType(Column.Type.LIVE);
		column.setIsDefaultSubscribe(true);
		column.setNodeCode(nodeCode);
		column.setSort(Integer.MAX_VALUE - 100);
		httpColumns.add(0, column);
		columns = httpColumns;
	}

	@Event(R.id.top_sub_layout)
	private void onClickSub(View view) {
		showSubLayout();
	}

	private void showSubLayout() {
		top_layout.setVisibility(View.GONE);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The same enter and exit animations are also used when the back stack pops the overlay.
		ft.setCustomAnimations(R.anim.base_slide_up_in, R.anim.base_slide_up_out, R.anim.base_slide_up_in, R.anim.base_slide_up_out);
		fragment = new SubscribeFragment();
		fragment.setFragment(this);
		fragment.setOnSubFinishListener(onSubFinishListener);
		// The overlay receives the current columns, including the injected live column, to edit.
		fragment.setColumns(columns);
		ft.add(R.id.sub_container, fragment);
		// The back-stack entry lets a back press remove the overlay again.
		ft.addToBackStack(null);
		ft.commit();
		hideMainBottomLayout();
	}

	@Override
	public boolean onClickBackKey() {
		return fragment != null && fragment.onClickBackKey();
	}

	private void hideMainBottomLayout() {
		Activity activity = getActivity();
		// The bottom bar is hidden only when the host is MainActivity; a null activity also fails
		// this check.
		if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			mainActivity.hideBottomLayout();
		}
	}

	private boolean isEmptyList(List<Column> list) {
		return list == null || list.isEmpty();
	}


}
