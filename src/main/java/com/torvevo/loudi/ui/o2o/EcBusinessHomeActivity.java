/*
 * Builds a tabbed pager of business categories. onCreate wires the views and attaches the adapter
 * to the pager and the tab indicator, then starts a background fetch of the business category
 * list. When the fetch returns, the result replaces categoryList and both the adapter and the
 * indicator are refreshed. Each category then becomes one tab whose page is a
 * BusinessContentListFragment built from that category's id and style type. Until then
 * categoryList is empty, so the pager shows no pages.
 */
package com.torvevo.loudi.ui.o2o;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.business.BusinessContentListFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家首页:每个商家栏目一页,每页是该栏目的商家列表。
 */
public class EcBusinessHomeActivity extends BasePopActivity {
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private CategoryPagerAdapter pagerAdapter;
	/**
	 * Starts as an empty list rather than null, so getCount returns 0 before the fetch completes.
	 */
	private List<Category> categoryList = new ArrayList<Category>();
	private RelativeLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		findView();
		init();
		// The fetch starts only after findView and init, because onPostExecute uses progress,
		// pagerAdapter and indicator.
		new GetCategoryListTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		indicator.setChangeBigTab(true);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// Created here but attached to the pager in init, which must run after findView.
		pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("商家");
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
	}

	class GetCategoryListTask extends MyAsyncTask {
		List<Category> list;

		@Override
		protected Object doInBackground() {
			String json = CisApi.getCateGoryList(Category.CATEGORY_TYPE_BUSINESS, rein);
			list = JsonParser.parseGetCategory(json);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading layout is hidden whether or not any categories came back.
			progress.setVisibility(View.GONE);
			if (list == null || list.isEmpty()) {
				showToast("暂无商家栏目");
				return;
			}
			// The field is swapped for the new list, and the adapter reads categoryList on every
			// call, so it sees the new pages after the notify below.
			categoryList = list;
			pagerAdapter.notifyDataSetChanged();
			// The indicator builds its own tab views, so it needs its own refresh after the
			// adapter's.
			indicator.notifyDataSetChanged();
		}
	}

	class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Category category = categoryList.get(position);
			Bundle args = new Bundle();
			// The list fragment gets its category only through these argument keys.
			args.putInt("categoryId", category.getId());
			args.putInt("categoryStyleType", category.getBusinessStyleType());
			Fragment fragment = new BusinessContentListFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList.get(position).getTitle();
		}
	}
}
