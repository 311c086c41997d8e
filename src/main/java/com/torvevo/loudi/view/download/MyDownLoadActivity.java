/*
 * Download manager screen with an in-progress list and a completed list, both read from
 * DownloadDao. A Runnable polls the table every second while the in-progress adapter has rows.
 * Each poll copies progress and state onto the adapter's own records and redraws the visible rows;
 * when any item is done, the completed list is reloaded. Row buttons carry their DownloadInfo as
 * tag and delete it from the table and from both lists.
 */
package com.torvevo.loudi.view.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.download.DownloadDao;
import com.torvevo.loudi.download.DownloadInfo;
import com.torvevo.loudi.download.adapter.LoadAdapter;
import com.torvevo.loudi.download.adapter.LoadCompleteAdapter;
import com.torvevo.loudi.view.base.BasePopActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载：“下载中”和“已完成”两页，记录来自 DownloadService 写的 downloadinfo 表。
 * 下载中的行每秒按表里的进度刷新，完成的移到“已完成”；每行的按钮删除这条下载。
 */
public class MyDownLoadActivity extends BasePopActivity implements View.OnClickListener {

	private TextView tabLoading, tabComplete;
	private ListView loadListView, completeListView;
	private LoadAdapter loadAdapter;
	private LoadCompleteAdapter completeAdapter;
	private DownloadDao downloadDao;
	private Handler handler = new Handler();

	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			refreshLoading();
			if (loadAdapter.getCount() > 0) {
				// Reposts itself only while in-progress rows remain; once that list is empty, the
				// loop ends.
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_download);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		downloadDao = DownloadDao.getInstance(this);
		tabLoading = (TextView) findViewById(R.id.download_tab_loading);
		tabComplete = (TextView) findViewById(R.id.download_tab_complete);
		loadListView = (ListView) findViewById(R.id.download_loading_list);
		completeListView = (ListView) findViewById(R.id.download_complete_list);
		loadAdapter = new LoadAdapter(this);
		completeAdapter = new LoadCompleteAdapter(this);
		loadAdapter.setOnOperatClickListener(this);
		completeAdapter.setOnOperatClickListener(this);
		loadListView.setAdapter(loadAdapter);
		completeListView.setAdapter(completeAdapter);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的下载");
		tabLoading.setOnClickListener(this);
		tabComplete.setOnClickListener(this);
		loadAdapter.setInfos(downloadDao.getInfos(false));
		completeAdapter.setInfos(downloadDao.getInfos(true));
		loadAdapter.notifyDataSetChanged();
		completeAdapter.notifyDataSetChanged();
		setEmptyView(loadListView, "暂无下载任务");
		setEmptyView(completeListView, "暂无已下载的内容");
		// Opens the in-progress tab unless it is empty and some downloads are complete: for
		// example, 0 running and 3 complete opens the completed tab.
		showTab(loadAdapter.getCount() > 0 || completeAdapter.getCount() == 0);
		// The first poll runs one second after the lists are filled.
		handler.postDelayed(refresh, 1000);
	}

	private void showTab(boolean loading) {
		findViewById(R.id.download_loading_layout).setVisibility(loading ? View.VISIBLE : View.GONE);
		findViewById(R.id.download_complete_layout).setVisibility(loading ? View.GONE : View.VISIBLE);
		tabLoading.setSelected(loading);
		tabComplete.setSelected(!loading);
	}

	/**
	 * 把表里的进度和状态抄到列表的记录上，再刷新看得见的行；有完成的就重读“已完成”
	 */
	private void refreshLoading() {
		Map<Integer, DownloadInfo> fresh = new HashMap<Integer, DownloadInfo>();
		for (DownloadInfo info : downloadDao.getInfos(false)) {
			fresh.put(info.getTaskId(), info);
		}
		// Completed records are put second, so for a task id returned by both queries the
		// completed state wins.
		for (DownloadInfo info : downloadDao.getInfos(true)) {
			fresh.put(info.getTaskId(), info);
		}
		boolean done = false;
		// Walks from the end so that removing a finished row does not shift the positions still to
		// visit.
		for (int position = loadAdapter.getCount() - 1; position >= 0; position--) {
			DownloadInfo info = (DownloadInfo) loadAdapter.getItem(position);
			DownloadInfo now = fresh.get(info.getTaskId());
			if (now == null) {
				continue;
			}
			info.setStartPos(now.getStartPos());
			info.setEndPos(now.getEndPos());
			info.setState(now.getState());
			// The child index is relative to the first visible row; an off-screen position gives
			// null.
			View row = loadListView.getChildAt(position - loadListView.getFirstVisiblePosition());
			// An off-screen row has no holder to update, so a finished one is simply removed from
			// the list.
			if (row != null && row.getTag() instanceof LoadAdapter.ViewHolder) {
				loadAdapter.updateView((LoadAdapter.ViewHolder) row.getTag(), info, info.getState(), position);
			} else if (info.getState() == DownloadInfo.STATE_DONE) {
				loadAdapter.removeItem(info);
			}
			done |= info.getState() == DownloadInfo.STATE_DONE;
		}
		if (done) {
			List<DownloadInfo> complete = downloadDao.getInfos(true);
			// The completed adapter is emptied and refilled from the table rather than appended
			// to.
			completeAdapter.removeAll();
			completeAdapter.setInfos(complete);
			completeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tabLoading) {
			showTab(true);
		} else if (v == tabComplete) {
			showTab(false);
		} else if (v.getTag() instanceof DownloadInfo) {
			DownloadInfo info = (DownloadInfo) v.getTag();
			// The row's record is deleted from the table, then removed from both adapters,
			// whichever list the button was in.
			downloadDao.deleteInfo(info);
			loadAdapter.removeItem(info);
			completeAdapter.removeItem(info);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending polls are removed before the screen goes away.
		handler.removeCallbacks(refresh);
		super.onDestroy();
	}
}
