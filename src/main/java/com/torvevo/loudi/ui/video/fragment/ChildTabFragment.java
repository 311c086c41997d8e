/*
 * Shows the child channels of one parent column in a two-column grid, loaded from the server and
 * reloaded on pull-to-refresh, and tapping a cell opens ChildListActivity for that channel. The
 * parent id comes through newInstance, which stores it both in a field and in the arguments
 * bundle. onViewCreated runs init before the first fetch because the response handler needs the
 * adapter and nodeCode that init sets up.
 */
package com.torvevo.loudi.ui.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.video.activity.ChildListActivity;
import com.torvevo.loudi.ui.video.adapter.ChildTabAdapter;
import com.torvevo.loudi.view.MyGridLayoutManager;
import com.torvevo.loudi.view.SpacesItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.common_base_recyclerview)
public class ChildTabFragment extends BaseFragment {

	/**
	 * Parent column id whose children are listed; it stays 0 until setColumnId or the arguments
	 * supply it.
	 */
	private int column_id;

	@ViewInject(R.id.base_recycler_view)
	private RecyclerView recyclerView;
	@ViewInject(R.id.swipe_refresh_layout)
	private SwipeRefreshLayout swipeRefreshLayout;

	private ChildTabAdapter adapter;
	private List<Column> columns;
	private String nodeCode;

	public void setColumnId(int column_id) {
		this.column_id = column_id;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments win over the field because they survive when the system recreates the
		// fragment, while a value set only through setColumnId does not.
		if (getArguments() != null) {
			column_id = getArguments().getInt("columnId", column_id);
		}
		init();
		getVideoColumn();
	}

	public static ChildTabFragment newInstance(int columnId) {
		ChildTabFragment fragment = new ChildTabFragment();
		fragment.setColumnId(columnId);
		Bundle args = new Bundle();
		args.putInt("columnId", columnId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void init() {
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		nodeCode = ConfigKeep.getNodeCode();
		adapter = new ChildTabAdapter(getActivity());
		adapter.setItemClickListener(new ItemClickListener());
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
		recyclerView.addItemDecoration(new SpacesItemDecoration(10));
		recyclerView.setAdapter(adapter);
	}

	private void getVideoColumn() {
		Api.listChannelByParentId(column_id, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Each response replaces the adapter's whole list, so a refresh redraws the
					// grid rather than appending to it.
					columns = JsonParser.listChannelByParentId(result, nodeCode);
					adapter.setColumnList(columns);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onFinished() {
				// Runs after both success and failure, so the refresh spinner stops either way.
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}

			}
		});
	}

	public class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Column column = (Column) view.getTag();
			// Cells with no tag are ignored.
			if (column != null) {
				Intent intent = new Intent(getActivity(), ChildListActivity.class);
				intent.putExtra("columnId", column.getId());
				intent.putExtra("columnName", column.getName());
				getActivity().startActivity(intent);
			}
		}

	}

	/**
	 * A pull reloads the full child list; there is no paging in this fragment.
	 */
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			getVideoColumn();
		}
	};
}
