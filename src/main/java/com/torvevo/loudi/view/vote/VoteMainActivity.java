/*
 * Hosts a tabbed pager of survey categories, with one ResearchContentFragment per category.
 * onCreate finds the views, then init wires the adapter to the pager and the tab indicator before
 * starting CategoryTask, which loads the category list in the background. When the list arrives,
 * the adapter receives it and both the adapter and the indicator are notified so pages and tabs
 * are rebuilt. On failure or an empty list a toast is shown and the pager stays empty.
 */
package com.torvevo.loudi.view.vote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.widget.LinearLayoutNestViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class VoteMainActivity extends BasePopActivity
{

	Context context;
	private TabPageIndicator indicator;
	private ViewPagerAdapter adapter;
	private ViewPager viewPager;
	private RelativeLayout progressBarLayout;
	private CategoryTask categoryTask;
	private List<Category> categories;
	Rein rein;
	private ImageButton back;
	private TextView title;
	
	
	protected LinearLayoutNestViewPager nestViewPager;

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_research);
		// findView must run first because init uses the views it assigns.
		findView();
		init();
	}

	@Override
	public void findView() {
		super.findView();
		back = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_main_indicator);
		viewPager = (ViewPager) findViewById(R.id.fragment_main_viewpager);
	}

	@Override
	public void init() {
		super.init();
		indicator.setChangeBigTab(true);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		context = this;
		title.setText("问卷调查");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setAdapter(adapter);
		// The pager gets its adapter before the indicator is attached; at this point the adapter
		// reports zero pages, since no category list has been set yet.
		indicator.setViewPager(viewPager);
		
		loadNewsCategory();
		
	}
	private void loadNewsCategory()
	{
		categoryTask = new CategoryTask();
		categoryTask.execute();
	}

	class CategoryTask extends MyAsyncTask{

		protected void onPreExecute() 
		{
			progressBarLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		protected Object doInBackground() 
		{
			try {
				reins.add(rein);
				String jsionString = CisApi.getVoteCategory(rein);
				categories = JsonParser.parseGetCategory(jsionString);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object result) 
		{
			progressBarLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
			if (categories != null && categories.size()>0)
			{
				adapter.setCategoryList(categories);
				adapter.notifyDataSetChanged();
				// The indicator draws its tabs from getPageTitle, so it is refreshed after the
				// adapter holds the new list.
				indicator.notifyDataSetChanged();

			} else {
				Toast.makeText(context, "数据加载失败", 5).show();
			}

		}
	}
	class ViewPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<Category> categoryList;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}	
		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}
		@Override
		public CharSequence getPageTitle(int position) 
		{
			return categoryList.get(position).getTitle();
		}
		@Override
		public int getCount() {
			// Returns zero until setCategoryList is called, which keeps getPageTitle and getItem
			// from being reached with a null list.
			return categoryList !=null?categoryList.size():0;
		}

		@Override
		public Fragment getItem(int position) 
		{
			int categoryId = categoryList.get(position).getId();
			// A new fragment is built on each call; FragmentStatePagerAdapter calls this again
			// when a page is recreated, and the fragment reads categoryId from these arguments in
			// onCreateView.
			Fragment fragment = new ResearchContentFragment();
			Bundle data = new Bundle();
			data.putInt("categoryId", categoryId);
			fragment.setArguments(data);
			return fragment;
		}



	}

}
