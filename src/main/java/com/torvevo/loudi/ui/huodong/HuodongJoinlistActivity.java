/*
 * Hosts the entry list for one activity as a two-page ViewPager, with page 0 sorted by time and
 * page 1 by popularity. It reads activityId and applyFormType from the launching intent. MyAdapter
 * passes these, with the sort constant, to each HuodongJoinListSortFragment it builds. The two
 * header tabs switch pages, and each page change recolors the tabs. The fragments report the entry
 * total back through initJionCount, which shows it in red.
 */
package com.torvevo.loudi.ui.huodong;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodong_joinlist)
public class HuodongJoinlistActivity extends BaseActivity {
  	
	  @ViewInject(R.id.userAddressAdd)
	  private TextView userAddressAdd;
	  @ViewInject(R.id.huodong_search)
	  private ImageView huodong_search;
	  @ViewInject(R.id.userHeaderText)
	  private TextView userHeaderText;
	  @ViewInject(R.id.huodong_joinlist_joincount)
	  private TextView joincount;
	  @ViewInject(R.id.huodong_joinlist_rank_time)
	  private TextView rankTime;
	  @ViewInject(R.id.huodong_joinlist_rank_hot)
	  private TextView rankHot;
	  @ViewInject(R.id.huodong_joinlist_viewpager)
	  private ViewPager viewpager;
	  /**
	   * Sent to the fragments as sortByWhat; each value equals the index of the page that uses it.
	   */
	  public static final int SORT_BY_TIME =0;
	  public static final int SORT_BY_HOT =1;
	  private MyAdapter adapter;
	  private int activityId;
	  private int applyFormType;
	  @ViewInject(R.id.loading_layout)
	  private RelativeLayout loading_layout;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		userHeaderText.setText("参赛列表");
		userAddressAdd.setVisibility(View.GONE);
		huodong_search.setVisibility(View.GONE);
		
		// Read before the adapter is set, because MyAdapter.getItem copies these fields into each
		// fragment's arguments.
		activityId = getIntent().getIntExtra("activityId", 0);
		applyFormType = getIntent().getIntExtra("applyFormType", 0);
		adapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter );
		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page 0 is the time tab; any other index highlights the hot tab.
				if (position==0) {
					rankTime.setTextColor( getResources().getColor(R.color.main_tab_text_color_checked));
					rankHot.setTextColor( getResources().getColor(R.color.main_tab_text_color_normal));
				} else{
					rankTime.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
					rankHot.setTextColor(getResources().getColor(R.color.main_tab_text_color_checked));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	@Event({R.id.huodong_joinlist_rank_time,R.id.huodong_joinlist_rank_hot})
	private void onTopAreaClicked(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.huodong_joinlist_rank_time:
			viewpager.setCurrentItem(0);
			break;
		case R.id.huodong_joinlist_rank_hot:
			viewpager.setCurrentItem(1);
			break;
		}
	}
	/**
	 * Colors only the count. For count "12" the text is "已有12人参加", so startIndex is 2 (after "有")
	 * and endIndex is 4 (at "人"), and the red span covers "12".
	 */
	public void initJionCount(String count) {
		 String joincount_text = "已有"+count+"人参加";
		   int  startIndex = joincount_text.indexOf("有")+1;
		   int endIndex = joincount_text.indexOf("人");
		   SpannableStringBuilder  builder=new SpannableStringBuilder(joincount_text);
		   ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.RED);
		    builder.setSpan(foregroundColorSpan2, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    joincount.setText(builder);
	}
/**
 * A FragmentStatePagerAdapter may rebuild pages, so getItem creates a new fragment on every call
 * and passes each one to setOnActivityResultListener.
 */
public class MyAdapter extends FragmentStatePagerAdapter{


	public MyAdapter(FragmentManager fm) {
		super(fm);
	}

		@Override
		public Fragment getItem(int position) {
			
			HuodongJoinListSortFragment huodongJoinListSortFragment=new HuodongJoinListSortFragment();
			Bundle bundle =new Bundle();
			if (position==0) {
				bundle.putInt("sortByWhat", SORT_BY_TIME);
			} else{
				bundle.putInt("sortByWhat",SORT_BY_HOT);
			}
			bundle.putInt("activityId", activityId);
			bundle.putInt("applyFormType", applyFormType);
			huodongJoinListSortFragment.setArguments(bundle);
			setOnActivityResultListener(huodongJoinListSortFragment);
			return huodongJoinListSortFragment;
		}
		
		
		@Override
		public int getCount() {
			// Two pages, one for each sort constant.
			return 2;
		}
			
		}
	@Event({R.id.userHeaderBackIcon,R.id.huodong_search})
	private void onTopIconClicked(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.userHeaderBackIcon:
			finish();
			break;
		// The search icon is hidden in initView, and tapping it does nothing here.
		case R.id.huodong_search:
			break;
		}
	}
	
	
}
