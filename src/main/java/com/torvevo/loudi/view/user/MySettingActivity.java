/*
 * Binds the push checkbox to the TYPE_PUSH preference, writing the value each time the box
 * changes. It shows the stored text zoom as a size label and opens the size dialog on tap. It
 * switches between three themes through changeTheme, which skips the theme already in use.
 */
package com.torvevo.loudi.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.setting.TextSizeSetupDialog;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.SharedPreferencesHelper;

/**
 * 设置：推送开关（setting_push_type，启动时读）、正文字号和主题（ConfigKeep）
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView titleView;
	private CheckBox pushCheck;
	private TextView fontSize;
	private View fontLayout, themeRed, themeBlue, themeYellow;
	private SharedPreferencesHelper sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		sp = new SharedPreferencesHelper(this, Constants.SP_NAME);
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("设置");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		pushCheck = (CheckBox) findViewById(R.id.setting_push_check);
		// 没存过时推送是开的
		pushCheck.setChecked(sp.getBooleanValue(Constants.TYPE_PUSH, true));
		// The listener is attached after the stored value is applied, so opening the screen does
		// not write the preference back.
		pushCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sp.putValue(Constants.TYPE_PUSH, isChecked);
			}
		});
		fontSize = (TextView) findViewById(R.id.setting_font_size);
		fontLayout = findViewById(R.id.setting_font);
		fontLayout.setOnClickListener(this);
		themeRed = findViewById(R.id.setting_theme_red);
		themeBlue = findViewById(R.id.setting_theme_blue);
		themeYellow = findViewById(R.id.setting_theme_yellow);
		themeRed.setOnClickListener(this);
		themeBlue.setOnClickListener(this);
		themeYellow.setOnClickListener(this);
		showFontSize(ConfigKeep.getTextZoom(TextSizeSetupDialog.TEXT_ZOOM_DEFAULT));
	}

	/**
	 * Maps a zoom to a label: the small constant shows 小号, the large constant shows 大号, and any
	 * other value shows 中号.
	 */
	private void showFontSize(int textZoom) {
		if (textZoom == TextSizeSetupDialog.TEXT_ZOOM_SMALL) {
			fontSize.setText("小号");
		} else if (textZoom == TextSizeSetupDialog.TEXT_ZOOM_LARGE) {
			fontSize.setText("大号");
		} else {
			fontSize.setText("中号");
		}
	}

	/**
	 * 换主题后本页按新主题重开，别的页面回到前台时各自重开
	 */
	private void changeTheme(int theme) {
		// The stored theme is read with AppTheme_blue as the fallback, so with nothing stored a
		// tap on blue does nothing, while a tap on red stores AppTheme and reloads.
		if (theme != ConfigKeep.getThemeStyle(R.style.AppTheme_blue)) {
			ConfigKeep.setThemeStyle(theme);
			reloadTheme();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == fontLayout) {
			// The callback only updates this label with the chosen zoom.
			OpenHandler.openTextSizeSetupDialog(this, new TextSizeSetupDialog.onTextSizeSetupChangeListener() {
				@Override
				public void onTextSizeSetupChange(int textZoom) {
					showFontSize(textZoom);
				}
			});
		} else if (v == themeRed) {
			changeTheme(R.style.AppTheme);
		} else if (v == themeBlue) {
			changeTheme(R.style.AppTheme_blue);
		} else if (v == themeYellow) {
			changeTheme(R.style.AppTheme_yellow);
		}
	}
}
