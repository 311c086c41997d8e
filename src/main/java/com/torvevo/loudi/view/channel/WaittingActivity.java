/*
 * A popup screen telling the user the section is under construction: it loads its layout, runs the
 * base class's findView and init, then sets the title.
 */
package com.torvevo.loudi.view.channel;

import android.os.Bundle;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.base.BasePopActivity;

/**
 * @title 栏目建设中提示页面
 */
public class WaittingActivity extends BasePopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitting);	
		findView();
		init();
		setTitleText("栏目建设中……");
	}	
	
}
