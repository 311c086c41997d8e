/*
 * Shows an about screen: it sets the title, makes the back button finish the activity, and fills
 * in the app's version name and build number. The version name comes from Utils, and the build
 * number comes from the package's own PackageInfo. If the package lookup fails, a fixed label
 * replaces the name and the build-number view keeps its layout text. Umeng sessions are paired in
 * onResume and onPause.
 */
package com.torvevo.loudi.view.main;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements OnClickListener{
	private View back;
	private TextView versions;
	private TextView versionCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		back = findViewById(R.id.activity_back_button);
		back.setOnClickListener(this);
		TextView tv= (TextView)findViewById(R.id.activity_title_text_view);
		tv.setText("关于我们");
		versions = (TextView) findViewById(R.id.about_versions);
		versionCode = (TextView) findViewById(R.id.about_versionCode);
		PackageManager pm;
		try {
			pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versions.setText("娄底客户端"+Utils.getVersionName(this));
			versionCode.setText("更新序号：Build "+ info.versionCode);
		} catch (NameNotFoundException e) {
			versions.setText("娄底手机客户端");
			e.printStackTrace();
		}
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == back.getId()) {
			finish();
		}
	}
}
