/*
 * Lets the user edit their QQ value: the input is filled from the shared User instance, and Save
 * sends the text to the server through UpdateUserInfoTask. On a "000" status the new value is
 * written to the in-memory user and to SharedUser storage, a GetUserInfo refresh starts, and the
 * screen closes. Any other outcome shows a failure toast and leaves the screen open.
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

public class QQNameActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleView;
	private TextView cancleBtn;
	private TextView saveBtn;
	private EditText updatUserName;
	private User user;
	private int userId;
	private int type;
	private SharedUser sharedUser;
	private String qqName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_name_activity);
		findView();
		initUserInfo();
	}

	private void findView() {
		this.titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("QQ");
		this.updatUserName = (EditText) findViewById(R.id.nicheng_input);
		updatUserName.setOnClickListener(this);
		this.backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setVisibility(View.GONE);
		this.cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		this.saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		this.sharedUser = new SharedUser(this);
	}

	private void initUserInfo() {
		this.user = User.getInstance();
		this.userId = user.getUserId();
		updatUserName.setText(user.getQq());
	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			// Stored in the qqName field, which doInBackground and onPostExecute read, as well as
			// being passed to the task.
			qqName = updatUserName.getEditableText().toString();
			Log.d("nicheng999", qqName);
			new UpdateUserInfoTask(qqName).execute();

		}
	}

	private void finishActivity() {
		finish();
	}

	/**
	 * @Description 异步任务修改用户info
	 */
	class UpdateUserInfoTask extends MyAsyncTask {

		private String name;

		public UpdateUserInfoTask(String qqName) {
			name = qqName;
			Log.d("nickname", name);
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {
			// Any exception leaves this null, and onPostExecute reports null as a failure.
			User updatePassword = null;
			try {
				String json = CisApi.change_user_info2(userId, qqName);
				updatePassword = JsonParser.getUpdatePassword(json);
				Log.d("idLogin用户信息提交之后返回的数据", json);
			} catch (Exception e) {
				e.printStackTrace();
				updatePassword = null;
			}
			return updatePassword;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User userresult = (User) result;
				com.torvevo.loudi.bean.Result r = userresult.getResult();
				// Only status "000" takes the success path, which shows the server's message.
				if (r.getStatus().equals("000")) {
					// The singleton is updated before it is written out, so writeUserInfo stores
					// the new QQ value.
					user.setQq(qqName);
					sharedUser.writeUserInfo(user);
					new GetUserInfo(user.getUserId(), QQNameActivity.this)
							.execute();
					showToast(r.getMessage());
					finishActivity();
				} else {
					showToast("提交信息失败");
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}
}
