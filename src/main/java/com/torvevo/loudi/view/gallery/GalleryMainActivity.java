/*
 * Builds the gallery section's tabbed screen: a TabPageIndicator over a ViewPager whose pages come
 * from GalleryViewPagerAdapter. onCreate wires the views, starts GetCategoryListTask, then sets
 * the title and binds the adapter and the indicator. The task fetches the category list for the
 * type field in the background. When it completes, it hides the loading layout, passes the type
 * and the categories to the adapter, and refreshes both the adapter and the indicator.
 */
package com.torvevo.loudi.view.gallery;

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
import com.torvevo.loudi.view.gallery.adapter.GalleryViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryMainActivity extends BasePopActivity{
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private GalleryViewPagerAdapter mViewPagerAdapter;
	private List<Category> mListCategory;
	private RelativeLayout progress;
	private int type=3;//图集为3
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		findView();
		loadCateGory();
		init();
	}
	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		indicator.setChangeBigTab(true);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mListCategory = new ArrayList<Category>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mViewPagerAdapter = new GalleryViewPagerAdapter(getSupportFragmentManager());
	}
	
	private void loadCateGory(){
		new GetCategoryListTask().execute();
	}

	@Override
	public void init() {
		super.init();
		setTitleText("图集");
		viewPager.setAdapter(mViewPagerAdapter);
		indicator.setViewPager(viewPager);
	}
	
	class GetCategoryListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// If the fetch throws, mListCategory keeps the empty list from findView and no
				// tabs appear.
				String jsonString = CisApi.getCateGoryList(type, rein);
				mListCategory = JsonParser.parseGetCategory(jsonString);
				System.out.println("mListCategory===>"+mListCategory.toString());
			} catch (Exception e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// The loading layout is hidden even when the fetch failed.
			progress.setVisibility(View.GONE);
			try {
				mViewPagerAdapter.setType(type);
				mViewPagerAdapter.setMlistCategories(mListCategory);
				mViewPagerAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
}
