/*
 * Shows the history screen as tabs, one history page per Category, using a ViewPager and a
 * TabPageIndicator. The pager adapter is attached in init with no categories yet. A background
 * task then builds the fixed category list and passes it to the adapter. After that, both the
 * adapter and the indicator are notified so the tabs appear.
 */
package com.torvevo.loudi.view.histroy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.histroy.dapter.ViewPagerHistoryAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BasePopActivity{
	
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator ;
	private ViewPagerHistoryAdapter mViewPagerAdapter;
	private Context mContext;
	private List<Category> mList;
	private RelativeLayout progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		// findView must run before init, because init attaches the adapter and indicator that
		// findView creates.
		findView();
		loadData();
		init();
	}
	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) HistoryActivity.this.findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) 
				findViewById(R.id.base_tabpageindicator);
		mIndicator.setChangeBigTab(true);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mViewPagerAdapter = new ViewPagerHistoryAdapter(getSupportFragmentManager());
	}
	private void loadData(){
		new Task().execute();
		
	}
	@Override
	protected void init() {
		setTitleText("历史记录");
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		super.init();
	}
	class Task extends MyAsyncTask {

		@Override
		protected Object doInBackground(){
			try {
				
				// Builds fixed tabs in the order of ids 1, 13 and 6. These are the same ids the
				// history fragment's load task branches on.
				mList = new ArrayList<Category>(); // 栏目
				Category news = new Category();
				news.setTitle("资讯");
				news.setId(1);
				
				Category viedio = new Category();
				viedio.setTitle("视频");
				viedio.setId(13);
				
				Category picture = new Category();
				picture.setTitle("图集");
				picture.setId(6);
				
				mList.add(news);
				mList.add(viedio);
				mList.add(picture);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The progress overlay is hidden even when no list was built.
				progress.setVisibility(View.GONE);
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					// The indicator is refreshed separately from the adapter so that its tabs
					// match the new page count.
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}	
}
