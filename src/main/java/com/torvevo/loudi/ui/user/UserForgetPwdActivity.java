/*
 * Password recovery screen offering two actions: the back button closes it, and the phone row
 * opens the dialer with a fixed number.
 */
package com.torvevo.loudi.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;

/**
 * 找回密码界面
 */

public class UserForgetPwdActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backBtn;
	private RelativeLayout callTelephone;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_passworld_layout);
		backBtn =(ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		callTelephone = (RelativeLayout) findViewById(R.id.call_phonenumber);
		callTelephone.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		// The title text is set in code, so the shared title bar layout can be reused across
		// screens.
		title.setText("找回密码");
	}

	@Override
	public void onClick(View v) {
		// Compares view identity against the fields saved in onCreate, so onCreate must wire both
		// views before any click arrives.
		if(v==backBtn){
			finish();
		}else if(v==callTelephone){
			// The number is hard-coded here rather than read from resources or settings.
			String phone = "12345678901";
			// ACTION_DIAL only opens the dialer with the number filled in and places no call, so
			// no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));  
			   startActivity(intent);  
		}
	}
}
