/*
 * Menu screen with three entries. One opens TransportMainActivity, the other two open fixed web
 * pages through OpenHandler.openWeb, and a back control finishes the screen. The title text comes
 * from a string resource.
 */
package com.torvevo.loudi.ui.keyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_transport_list)
public class TransportListActivity extends BaseActivity {
	
	@ViewInject(R.id.title)
	private  TextView title;
	
	/**
	 * Each URL is paired with a click id in onClickIntent: HUO_CHE with huo_che, GAOTIE with
	 * gao_tie.
	 */
	private String HUO_CHE = "http://www.news-portal.example/h5/share/dongche.html";

	private String GAOTIE = "http://www.news-portal.example/h5/share/gaotie.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		title.setText(context.getString(R.string.str_find_transport));
	}
	
	@Event(R.id.back_zcard)
	private void onClickBack(View view){
		finish();
	}
	/**
	 * 打开客运、高铁或火车页面
	 */
	@Event({ R.id.tran , R.id.gao_tie , R.id.huo_che })
	private void onClickIntent(View v) {
		switch (v.getId()) {
		case R.id.tran:
			Intent intentKeyun = new Intent(context, TransportMainActivity.class);
			// The new-task flag lets startActivity succeed even when context is not an Activity
			// context.
			intentKeyun.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentKeyun);
			break;
		case R.id.gao_tie:
			OpenHandler.openWeb(this, GAOTIE);
			break;
		case R.id.huo_che:
			OpenHandler.openWeb(this, HUO_CHE);
			break;
		default:
			break;
		}
	}
}
