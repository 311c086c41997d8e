/*
 * Shows an activity's rules by rendering the HTML string passed as the "huodongRule" extra in a
 * WebView, under a header whose back icon closes the screen.
 */
package com.torvevo.loudi.ui.huodong;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情规则页面
 * 
 */
@ContentView(R.layout.activity_huodong_rule)
public class HuodongDetailRuleActivity extends BaseActivity {

	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.userAddressAdd)
	private TextView userAddressAdd;
	@ViewInject(R.id.userHeaderBackIcon)
	private ImageView userHeaderBackIcon;

	@ViewInject(R.id.webview_huodongrule)
	private WebView webview_huodongrule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// HuodongDetailActivity fills this extra with the detail's activity text; if the extra is
		// missing, the value is null.
		String contentText = getIntent().getStringExtra("huodongRule");
		// The charset is passed as the encoding. The HTML is loaded as is, without URL decoding.
		webview_huodongrule.loadDataWithBaseURL(null, contentText, "text/html",
				"UTF-8", null);
	}

	private void initView() {
		// Sets the header title and hides the add-address view of the shared header.
		userHeaderText.setText("活动规则");
		userAddressAdd.setVisibility(View.GONE);
	}

	@Event(R.id.userHeaderBackIcon)
	private void onBackIconClicked(View view) {
		finish();
	}
}
