/*
 * Shows the signed-in user's profile and links each row to the screen that edits it. The views are
 * bound once in onCreate, but the values are read from the User singleton on every onResume, so
 * edits made on the other screens show up on return. Logout clears the login flag, saves the user
 * through SharedUser, sets RESULT_OK and closes the screen.
 */
package com.torvevo.loudi.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.utils.ImageLoaderInterface;

/**
 * 账户信息：头像、昵称和各项资料，点一项进入它的修改页；退出登录后返回 RESULT_OK，我的页面据此刷新
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, ImageLoaderInterface {
	private ImageButton backBtn;
	private TextView titleView;
	private ImageView photo;
	private TextView tvNickname, tvSex, tvPhone, tvName, tvEmail, tvQQ;
	private View sexLayout, phoneLayout, nameLayout, emailLayout, qqLayout, passwordLayout, logoutBtn;
	/**
	 * Filled in onResume, which runs before any click can arrive, so onClick can rely on it for
	 * logout.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		findView();
	}

	private void findView() {
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("账户信息");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		photo = (ImageView) findViewById(R.id.account_photo);
		tvNickname = (TextView) findViewById(R.id.account_nickname);
		tvSex = (TextView) findViewById(R.id.account_sex);
		tvPhone = (TextView) findViewById(R.id.account_phone);
		tvName = (TextView) findViewById(R.id.account_name);
		tvEmail = (TextView) findViewById(R.id.account_email);
		tvQQ = (TextView) findViewById(R.id.account_qq);
		sexLayout = findViewById(R.id.account_sex_layout);
		phoneLayout = findViewById(R.id.account_phone_layout);
		nameLayout = findViewById(R.id.account_name_layout);
		emailLayout = findViewById(R.id.account_email_layout);
		qqLayout = findViewById(R.id.account_qq_layout);
		passwordLayout = findViewById(R.id.account_password_layout);
		logoutBtn = findViewById(R.id.account_logout);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}

	/**
	 * 修改页改的是 User 单例，回到这里时重新显示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		user = User.getInstance();
		imageLoader.displayImage(user.getPhotoUrl(), photo, optionsPhoto);
		tvNickname.setText(user.getUsernikename());
		// Gender "1" shows 男, "2" shows 女, and anything else, including null, shows nothing;
		// calling equals on the literal keeps a null gender from throwing.
		tvSex.setText("1".equals(user.getGender()) ? "男" : "2".equals(user.getGender()) ? "女" : "");
		tvPhone.setText(user.getPhone());
		tvName.setText(user.getName());
		tvEmail.setText(user.getEmail());
		tvQQ.setText(user.getQq());
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view with the stored fields, so each view that
		// gets a listener needs its own field.
		if (v == backBtn) {
			finish();
		} else if (v == sexLayout) {
			startActivity(new Intent(this, UpdateSexActivity.class));
		} else if (v == phoneLayout) {
			startActivity(new Intent(this, PhoneUpdateActivity.class));
		} else if (v == nameLayout) {
			startActivity(new Intent(this, FamilyNameActivity.class));
		} else if (v == emailLayout) {
			startActivity(new Intent(this, EmailNameActivity.class));
		} else if (v == qqLayout) {
			startActivity(new Intent(this, QQNameActivity.class));
		} else if (v == passwordLayout) {
			startActivity(new Intent(this, UpdatePassworldActivity.class));
		} else if (v == logoutBtn) {
			// Only the login flag changes; the user's other fields stay on the object that is
			// written out.
			user.setIsLogined(false);
			new SharedUser(this).writeUserInfo(user);
			// The result code is set before finish so the calling page receives it.
			setResult(RESULT_OK);
			finish();
		}
	}
}
