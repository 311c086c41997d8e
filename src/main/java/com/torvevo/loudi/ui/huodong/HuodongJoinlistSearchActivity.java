/*
 * Sets up the search screen. onCreate calls initView, which titles the header "搜索" and hides the
 * add-address view, and then calls initData, which does nothing. The back icon in the header
 * closes the activity. The injected list and refresh layout are held in fields, but no code in
 * this class touches them.
 */
package com.torvevo.loudi.ui.huodong;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.view.LoadMoreRecyclerView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodonglist_search)
public class HuodongJoinlistSearchActivity extends BaseActivity {
	  @ViewInject(R.id.userHeaderBackIcon)
	  private ImageView userHeaderBackIcon;
	  @ViewInject(R.id.userAddressAdd)
	  private TextView userAddressAdd;
	  @ViewInject(R.id.userHeaderText)
	  private TextView userHeaderText;
	  @ViewInject(R.id.huodong_list_search)
	  private LoadMoreRecyclerView huodongList;
	  @ViewInject(R.id.swipe_refresh_layout)
	  private SwipeRefreshLayout swipeRefreshLayout;
	  
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	private void initView() {
		userHeaderText.setText("搜索");
		userAddressAdd.setVisibility(View.GONE);
		
	}
	private void initData() {
		
	}
	
	/**
	 * Only the back icon is bound, and clicking it finishes this activity.
	 */
	@Event({R.id.userHeaderBackIcon})
	private void onIconClicked(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.userHeaderBackIcon:
			finish();
			break;
		}
	}
}
