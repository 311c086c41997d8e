/*
 * Shows a tabbed screen where each tab holds the content of one category, for the "type" passed in
 * the launching intent. onCreate finds the views and reads the type, starts the category fetch in
 * the background, then wires the adapter to the pager and tab indicator. The pager starts with no
 * pages because the adapter has no category list yet. When the fetch finishes on the UI thread,
 * the list and type go to the shared ViewPagerAdapter, and both the adapter and the indicator are
 * refreshed, which builds the tabs.
 */
package com.torvevo.loudi.view.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.news.adapter.ViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsMainActivity extends BasePopActivity {
	/**
	 * Intent extra "type", defaulting to 0; it selects both the category list requested from the
	 * server and the screen title.
	 */
	int type;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private List<Category> mListCategory;
	int contentId = 0;
	private RelativeLayout progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		findView();
		// The task is only started here and its result arrives later, so init below runs against
		// an adapter that is still empty.
		loadCateGory();
		init();
	}

	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mListCategory = new ArrayList<Category>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		// Must be read here, before init, because init picks the title from it.
		type = this.getIntent().getIntExtra("type", 0);
	}

	private void loadCateGory() {
		new GetCategoryListTask().execute();
	}

	public void init() {
		super.init();
		indicator.setChangeBigTab(true);
		// Type values other than INFORMATION, VIDEO and GOV leave the title unchanged.
		if (type == Category.CATEGORY_TYPE_INFORMATION) {
			setTitleText("资讯");
		} else if (type == Category.CATEGORY_TYPE_VIDEO) {
			setTitleText("点播");
		} else if (type == Category.CATEGORY_TYPE_GOV) {
			setTitleText("电子政务");
		}
		viewPager.setAdapter(mViewPagerAdapter);
		indicator.setViewPager(viewPager);
	}

	class GetCategoryListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// Runs off the UI thread; any exception while fetching or parsing is swallowed,
				// leaving mListCategory unchanged, and onPostExecute then reports the empty
				// result.
				String jsonString = CisApi.getCateGoryList(type, rein);
				mListCategory = JsonParser.parseGetCategory(jsonString);
				System.out.println("mListCategory===>"
						+ mListCategory.get(1).getTitle());
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Hides the loading overlay whether or not the fetch succeeded.
			progress.setVisibility(View.GONE);
			try {
				mViewPagerAdapter.setType(type);
				mViewPagerAdapter.setMlistCategories(mListCategory);
				mViewPagerAdapter.notifyDataSetChanged();
				// The indicator keeps its own tab views, so it needs its own refresh after the
				// adapter changes.
				indicator.notifyDataSetChanged();
			} catch (Exception e) {
			}
			// Covers both a null parse result and the initial empty list that stays in place when
			// the fetch fails.
			if (mListCategory == null || mListCategory.isEmpty()) {
				showToast("加载失败");
			}
			super.onPostExecute(result);
		}
	}
}
