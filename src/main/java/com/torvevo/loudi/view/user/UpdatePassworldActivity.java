/*
 * Changes the logged-in user's password. The account name comes from the shared User instance, and
 * Save first validates the three inputs and then runs UpdateUserInfoTask. checkUserPassword must
 * succeed before the task starts, because it fills the oldpwd and available_password fields that
 * the background call sends. On a "000" status a GetUserInfo refresh starts and the screen closes;
 * otherwise a failure toast is shown.
 */
package com.torvevo.loudi.view.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.ui.base.BaseActivity;

public class UpdatePassworldActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleView;
	private TextView cancleBtn;
	private TextView saveBtn;
	private EditText newpassworld;
	private EditText confirmpassworld;
	private User user;
	private int userId;
	private String oldpwd;
	private EditText oldPassworld;
	private TextView zhanghao;
	private SharedUser sharedUser;
	private String available_password;//新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_passworld_activity);
		findView();
		initUserInfo();
	}

	private void findView() {
		this.zhanghao = (TextView) findViewById(R.id.zhanghaoText);
		this.oldPassworld = (EditText) findViewById(R.id.oldpassworld);
		this.newpassworld = (EditText) findViewById(R.id.newpassworld);
		this.confirmpassworld = (EditText) findViewById(R.id.confimpassword);
		this.backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setVisibility(View.GONE);
		this.cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		this.saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.activity_title_text_view);
		this.sharedUser = new SharedUser(this);
	}

	private void initUserInfo() {
		titleView.setText("密码");
		this.user = User.getInstance();
		this.userId = user.getUserId();
		zhanghao.setText(user.getUsername());

	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			if (checkUserPassword()) {
				new UpdateUserInfoTask().execute();

			}
		}
	}

	/**
	 * The checks run in order and stop at the first problem, showing one toast: empty old
	 * password, empty new password, empty confirmation, then a mismatch. For example, "abc" and
	 * "abd" pass the empty checks but fail the last one.
	 */
	private boolean checkUserPassword() {
		boolean valid = false;
		oldpwd = oldPassworld.getEditableText().toString();
		String newPwd = newpassworld.getEditableText().toString();
		String newPwd2 = confirmpassworld.getEditableText().toString();
		// "".endsWith(oldpwd) is true only when oldpwd is empty, so this works as the empty check.
		if ("".endsWith(oldpwd)) {
			showToast("请输入旧密码");
		} else if ("".equals(newPwd)) {
			showToast("请输入新密码");
		} else if ("".equals(newPwd2)) {
			showToast("请再次输入新密码");
		} else if (!newPwd.equals(newPwd2)) {
			showToast("两次输入的新密码不一致");
		} else {
			// Kept in a field for doInBackground. It is set only when every check passes, so a
			// failed check leaves the earlier value in place.
			available_password = newPwd;
			valid = true;
		}
		return valid;
	}

	private void finishActivity() {
		finish();
	}

	/**
	 * @Description 异步任务修改用户密码
	 */
	class UpdateUserInfoTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在提交修改信息...");
		}

		@Override
		protected Object doInBackground() {
			// Stays null if the request or the parse throws, and onPostExecute reports null as a
			// failure.
			User updatePassword = null;
			try {
				String json = CisApi.changePassword(userId, oldpwd,
						available_password);
				Log.d("passworddxdx", json);
				updatePassword = JsonParser.getUpdatePassword(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return updatePassword;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User userresult = (User) result;
				com.torvevo.loudi.bean.Result r = userresult.getResult();
				// Only status "000" counts as success; the server's message is shown before the
				// screen closes.
				if (r.getStatus().equals("000")) {
					new GetUserInfo(user.getUserId(),
							UpdatePassworldActivity.this).execute();
					showToast(r.getMessage());
					finishActivity();
				} else {
					showToast("密码修改失败");
				}
			} else {
				showToast("密码修改失败");
			}
		}
	}

}
