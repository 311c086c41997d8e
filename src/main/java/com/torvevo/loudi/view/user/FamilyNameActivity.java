/*
 * Lets the user edit their real name and send it to the server. The field starts with the name
 * from the shared User instance. Save reads the text into familyName and starts
 * UpdateUserInfoTask, which sends it with the user id in the background. On status "000" it stores
 * the name locally, starts GetUserInfo to refresh the whole profile, and closes the screen. A null
 * result or any other status only shows a failure toast, and cancel closes without sending.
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

public class FamilyNameActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageButton backBtn;
	private TextView cancleBtn;
	private TextView saveBtn;
	private EditText updatUserName; 
	private User user;
	private int userId;
	private SharedUser sharedUser; 
	private int type;
	private String familyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_name_activity);
		findView();
		initUserInfo();
	}
	private void findView(){
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("姓名");
		updatUserName = (EditText) findViewById(R.id.nicheng_input);
		updatUserName.setOnClickListener(this);
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
	    // The back button is hidden in favour of the cancel and save text buttons.
	    backBtn.setVisibility(View.GONE);
		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		saveBtn = (TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		sharedUser = new SharedUser(this);
	}
	private void initUserInfo(){
		user = User.getInstance();
		userId = user.getUserId();
		updatUserName.setText(user.getName());
	}
	@Override
	public void onClick(View v) {
		if (v == cancleBtn ) {
			finish();
	   }else if(v == saveBtn){
			// The task reads this field, not its name copy, when it sends and when it updates the
			// user.
			familyName = updatUserName.getEditableText().toString();
			Log.d("nicheng999", familyName);
			new UpdateUserInfoTask(familyName).execute();
		}
		
		
	}
	private void  finishActivity(){
		finish();
	}
	class UpdateUserInfoTask extends MyAsyncTask {
		private String name;

		public UpdateUserInfoTask(String familyName) {
			name = familyName;
			Log.d("nickname", name);
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {
			User updatePassword = null;
			try {
				// An exception here leaves the result null, so the failure toast is shown.
				String json = CisApi.change_user_info(userId,familyName);
				updatePassword = JsonParser.getUpdatePassword(json);
				Log.d("idLogin用户信息提交之后返回的数据", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return updatePassword;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed before any check, so it closes on success and on failure.
			dismissDialog();
			if (result != null) {
				User userresult = (User) result;
				Result r = userresult.getResult();
				// Any status other than "000" keeps the screen open so the user can retry.
				if (r.getStatus().equals("000")) {
					user.setName(familyName);
					sharedUser.writeUserInfo(user);
					// The follow-up fetch overwrites the stored profile with the server's copy
					// once it completes.
					new GetUserInfo(user.getUserId() ,FamilyNameActivity.this).execute();
					showToast(r.getMessage());
					FamilyNameActivity.this.finishActivity();
				} else {
					showToast("提交信息失败");
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}

	
}
