/*
 * Shows a paged grid of prizes fetched from the server, sortable either by shelf time or by coin
 * amount. The first load, a pull-down and the two sort buttons reset the page, clear the adapter
 * and run getPrizeShowTask; a pull-up advances the page and runs it again. The task reads isTime,
 * shelves, goldCoins and page from the activity, so these must be set before loadData is called.
 * Tapping a cell opens the detail screen with the prize id, and the info button shows an intro
 * dialog.
 */
package com.torvevo.loudi.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.user.adaper.PrizeShowAdapter;

import java.util.List;

/**
 * 礼品展示
 * 
 */
public class PrizeShowActivity extends BasePopActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener, View.OnClickListener {

	private PullToRefreshGridView mListView;
	private PrizeShowAdapter adapter;
	private Context mContext;
	private List<Content> prizeList;
	private Page page;
	private RelativeLayout progress;
	private ImageButton prizeABtn, time_ud, gold_ud;
	private TextView time, gold;
	private PrizeIntroDialog dialog;
	/** 上架时间 **/
	private int shelves = 1;
	/** 金币排序 **/
	private int goldCoins = 0;
	private LinearLayout top_select;
	/** 选择按钮 时间为true 礼币为false **/
	private boolean isTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_show);
		findView();
		init();
		loadData();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mListView = (PullToRefreshGridView) findViewById(R.id.lv_prize_show);
		adapter = new PrizeShowAdapter(mContext);
		mListView.setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh on this activity.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		page = new Page();

		prizeABtn = (ImageButton) findViewById(R.id.prize_about);
		prizeABtn.setVisibility(View.VISIBLE);
		prizeABtn.setOnClickListener(this);
		time_ud = (ImageButton) findViewById(R.id.time_ud);
		gold_ud = (ImageButton) findViewById(R.id.gold_ud);
		time_ud.setOnClickListener(this);
		gold_ud.setOnClickListener(this);

		time = (TextView) findViewById(R.id.time_text);
		gold = (TextView) findViewById(R.id.gold_text);
		top_select = (LinearLayout) findViewById(R.id.top_select);

	}

	@Override
	protected void init() {
		super.init();
		setTitleText("礼品展示");

	}

	private void loadData() {

		new getPrizeShowTask().execute();
	}

	/**
	 * @Description 异步加载礼品数据
	 */
	class getPrizeShowTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {

			String result = "";
			// Cleared first so a failed request or parse leaves it null, and onPostExecute then
			// shows the empty view instead of stale results.
			prizeList = null;
			try {

				reins.add(rein);
				// Only one sort key is sent and the other argument is 0. For example, isTime false
				// with goldCoins 2 calls getPrizeShow(0, 2, rein, page).
				if (isTime) {
					result = CisApi.getPrizeShow(shelves, 0, rein, page);

				} else {
					result = CisApi.getPrizeShow(0, goldCoins, rein, page);

				}

				prizeList = JsonParser.parserPrizeShow(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			// Runs after every load, whether it succeeded or not, so the pull-to-refresh header or
			// footer stops spinning.
			mListView.onRefreshComplete();

			// An empty result takes the else branch, including a pull-up that returns nothing.
			if (prizeList != null && prizeList.size() > 0) {
				adapter.setList(prizeList);
				adapter.notifyDataSetChanged();
			} else {
				setEmptyView(mListView, "暂无礼品展示");
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (adapter != null)
			adapter.cleardata();
		// Paging is reset so the cleared adapter is refilled starting from the first page.
		page.setFirstPage();
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		page.nextPage();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Content content = (Content) parent.getItemAtPosition(position);
		// A null item is ignored and no detail screen opens.
		if (content != null) {

			Intent i = new Intent(PrizeShowActivity.this,
					PrizeDetailActivity.class);

			i.putExtra("prizeId", content.getId());
			startActivity(i);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == prizeABtn.getId()) {

			// The listener reads the dialog field to dismiss it, so the field must be assigned
			// before the close button can be tapped.
			dialog = new PrizeIntroDialog(this, R.style.dialog,
					new PrizeIntroDialog.PrizeIntroDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.prize_delete:
								dialog.dismiss();
								break;

							default:
								break;
							}

						}
					});
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		} else if (v.getId() == time_ud.getId()) {

			isTime = true;
			time.setTextColor(getResources().getColor(R.color.white));
			gold.setTextColor(getResources().getColor(R.color.mian_title_blue));
			gold_ud.setBackgroundResource(R.drawable.selece_default);
			top_select.setBackgroundResource(R.drawable.prize_select2);

			// shelves alternates between 1 and 2 on each tap, and the arrow follows: 2 shows
			// white_down and 1 shows white_up. Because shelves starts at 1, the first tap sends 2.
			if (shelves == 1) {
				shelves = 2;
				time_ud.setBackgroundResource(R.drawable.white_down);

			} else if (shelves == 2) {
				shelves = 1;
				time_ud.setBackgroundResource(R.drawable.white_up);

			}

			// The adapter is cleared and paging reset so the new order starts again from the first
			// page.
			if (adapter != null)
				adapter.cleardata();
			page.setFirstPage();
			loadData();
		} else if (v.getId() == gold_ud.getId()) {

			isTime = false;
			gold.setTextColor(getResources().getColor(R.color.white));
			time.setTextColor(getResources().getColor(R.color.mian_title_blue));
			top_select.setBackgroundResource(R.drawable.prize_select1);
			time_ud.setBackgroundResource(R.drawable.selece_default);

			// goldCoins starts at 0, so the first tap sets it to 1; later taps alternate between 1
			// and 2, with the arrow matching as it does for shelves.
			if (goldCoins == 1) {
				goldCoins = 2;
				gold_ud.setBackgroundResource(R.drawable.white_down);

			} else if (goldCoins == 2 || goldCoins == 0) {
				goldCoins = 1;
				gold_ud.setBackgroundResource(R.drawable.white_up);

			}

			if (adapter != null)
				adapter.cleardata();
			page.setFirstPage();
			loadData();
		}

	}
}
