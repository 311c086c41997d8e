/*
 * Builds the collection screen: a ViewPager of category tabs with a TabPageIndicator and a shared
 * edit button. onCreate runs findView, then loadData, then init. The adapter therefore exists
 * before the task can fill it and is attached to the pager before the list arrives. Task builds
 * the fixed category list, and onPostExecute hands it to the adapter and refreshes both the
 * adapter and the indicator.
 */
package com.torvevo.loudi.view.mycollect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.mycollect.adpter.ViewPagerCollectAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 顶层界面
 */
public class MyCollectActivity extends BasePopActivity {

	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private ViewPagerCollectAdapter mViewPagerAdapter;
	private RelativeLayout progress;
	private List<Category> mList;
	private Button btnEdit;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
		loadData();
		init();
	}

	private void loadData() {
		new Task().execute();
	}

	@Override
	protected void findView() {
		mContext = this;
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mIndicator.setChangeBigTab(true);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		btnEdit = (Button) findViewById(R.id.btn_edit);
		mViewPagerAdapter = new ViewPagerCollectAdapter(
				this.getSupportFragmentManager());
		// The adapter receives the edit button here; ContentCollectFragment needs its own btnEdit
		// set before its view is created.
		mViewPagerAdapter.setBtnEdit(btnEdit);

	}

	@Override
	protected void init() {
		setTitleText("我的收藏");
		mViewPager.setAdapter(mViewPagerAdapter);
		// The indicator is bound after the adapter is set, since it reads its tabs from the
		// pager's adapter; onPostExecute refreshes it again.
		mIndicator.setViewPager(mViewPager);
		super.init();
	}

	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Tabs appear in insertion order, ids 1, 13, 6 and 7, which match categoryId
				// values that ContentCollectFragment branches on.
				mList = new ArrayList<Category>();

				Category newsContent = new Category();
				newsContent.setTitle("资讯");
				newsContent.setId(1);

				Category viodieContent = new Category();
				viodieContent.setTitle("视频");
				viodieContent.setId(13);

				Category pictureContent = new Category();
				pictureContent.setTitle("图集");
				pictureContent.setId(6);

				Category ZhiBoContent = new Category();
				ZhiBoContent.setTitle("直播");
				ZhiBoContent.setId(7);

				mList.add(newsContent);
				mList.add(viodieContent);
				mList.add(pictureContent);
				mList.add(ZhiBoContent);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				progress.setVisibility(View.GONE);
				// Both the adapter and the indicator are notified, because the indicator keeps its
				// own tab views.
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
}
