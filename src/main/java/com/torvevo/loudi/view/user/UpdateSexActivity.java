/*
 * Lets the user pick a gender and submit it. The current value from User.getInstance() selects one
 * checkmark, tapping a row moves the checkmark and stores "1" (male) or "2" (female) in gender,
 * and Save sends it with the user id through UpdateUserInfoTask. On a "000" status the user's
 * gender is updated, GetUserInfo is started, the server message is shown and the screen closes;
 * any other result only shows a message.
 */
package com.torvevo.loudi.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.ui.base.BaseActivity;

/**
 * 设置性别类
 *
 */
public class UpdateSexActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backBtn;
	private TextView titleView;
	private User user;
	private ImageView maleImg,femaleImg;
	private RelativeLayout maleLayout,femaleLayout;
	private int userId;
	private SharedUser sharedUser;
	private TextView cancleBtn,saveBtn;
	/**
	 * Pending selection. It starts as the user's current value and is what Save submits, so saving
	 * without a tap resends that value.
	 */
	private String gender;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_sex_activity);

		findView();
		initUserInfo();
	}

	private void findView() {
		maleImg=(ImageView) findViewById(R.id.maleImg);
		femaleImg=(ImageView) findViewById(R.id.femaleImg);
		maleLayout=(RelativeLayout) findViewById(R.id.maleId);
		maleLayout.setOnClickListener(this);
		femaleLayout=(RelativeLayout) findViewById(R.id.femaleId);
		femaleLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
		titleView.setText("性别");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		// The header's back button is hidden and replaced by visible cancel and save text buttons.
		backBtn.setVisibility(View.GONE);
		cancleBtn = (TextView) findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);
		saveBtn=(TextView) findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);
		sharedUser=new SharedUser(this);
	}

	private void initUserInfo() {
		user=User.getInstance();
		gender=user.getGender();
		userId=user.getUserId();
		// Empty or unrecognised values leave both checkmarks as the layout defines them.
		if(!TextUtils.isEmpty(gender)){
			if(gender.equals("2")){
				femaleImg.setVisibility(View.VISIBLE);
				maleImg.setVisibility(View.GONE);
			}else if(gender.equals("1")){
				maleImg.setVisibility(View.VISIBLE);
				femaleImg.setVisibility(View.GONE);
			}
		}

	}

	
	@Override
	public void onClick(View v) {
		if(v==cancleBtn){
			finish();
		}else if(v==maleLayout){
			maleImg.setVisibility(View.VISIBLE);
			femaleImg.setVisibility(View.GONE);
			gender="1";
			
		}else if(v==femaleLayout){
			maleImg.setVisibility(View.GONE);
			femaleImg.setVisibility(View.VISIBLE);
			gender="2";
			
		}else if (v==saveBtn){
			UpdateUserInfoTask task = new UpdateUserInfoTask();
			task.execute();
		}
	}

	private void finishActivity() {
		this.finish();
	}

	// 提交性别的异步任务类
	class UpdateUserInfoTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {
			// Stays null when the request or parsing throws, and onPostExecute then shows the
			// generic failure toast.
			User user = null;
			try {
				Log.d("9999999",gender);
				Log.d("9999999",userId+"");
				// 提交性别修改
				String result = CisApi.getSexByphone(userId,gender);
				// 解析提交结果
				user = JsonParser.getUpdatePassword(result);
				Log.d("sex1111",result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed first, so every outcome, including failure, closes it.
			dismissDialog();
			if (result != null) {
				User userresult = (User) result;
				Result r = userresult.getResult();
				if (r.getStatus().equals("000")) {
					// Here user is the activity's field obtained from User.getInstance(), because
					// the local in doInBackground is out of scope.
					user.setGender(gender);
					GetUserInfo userInfo=new  GetUserInfo(user.getUserId(), UpdateSexActivity.this);
					userInfo.execute();
					showToast(r.getMessage());
					// Finishes right after starting GetUserInfo, so that refresh completes after
					// this screen has closed.
					finishActivity();
				} else {
					showToast(r.getMessage());
				}
			} else {
				showToast("提交信息失败");
			}
		}
	}
}
