/*
 * Lets the user change the account's phone number after an SMS code check. The get-code button
 * validates the number, disables itself and starts a one-second Timer countdown. At the same time
 * a background thread calls obtainAuthCode, whose status string comes back to the main-thread
 * handler as a REQUEST_AUTH_CODE_RESULT message. Save runs UpdateUserInfoTask, which submits
 * userId, the number and the typed code; on status 000 it stores the number in the shared User,
 * writes it through SharedUser, starts GetUserInfo and closes. The timer field is shared by the
 * countdown, the handler and onDestroy, and each of them may cancel it.
 */
package com.torvevo.loudi.view.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Timer;
import java.util.TimerTask;

public class PhoneUpdateActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneText;
	private EditText codeText;
	private TextView cancleBtn;
	private TextView saveBtn;
	private ImageButton imgBtn;
	private TextView titleView;
	private SharedUser sharedUser;
	private User user;
	private int userId;
	private String checkCode;
	private TextView codeBtn;
	private String available_phone;
	private Timer timer;
	/**
	 * Status codes returned for the code request; the handler checks only 000 and 002, so every
	 * other value, 001 included, is reported as a send failure.
	 */
	public static final String RESULT_SUCCESS = "000"; // 号码可以使用
	public static final String PHONE_REPEAT = "002"; // 号码已经注册过了
	public static final String RESULT_FAILED = "001";

	/**
	 * The what value of the message obtainAuthCode posts to handler; handleMessage ignores any
	 * other value.
	 */
	public static final int REQUEST_AUTH_CODE_RESULT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iphone_change_activity);
		this.findView();
		this.initUserInfo();
	}
	private void findView() {
		phoneText = (EditText) this.findViewById(R.id.photo_number_text);
		codeText = (EditText) this.findViewById(R.id.yanzhengma);
		
		codeBtn = (TextView) this.findViewById(R.id.codeBtn);
		codeBtn.setOnClickListener(this);
		
		titleView = (TextView) this
				.findViewById(R.id.activity_title_text_view);
		titleView.setText("手机");

		cancleBtn = (TextView) this.findViewById(R.id.cancle_icon_id);
		cancleBtn.setVisibility(View.VISIBLE);
		cancleBtn.setOnClickListener(this);

		saveBtn = (TextView) this.findViewById(R.id.save_icon_id);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(this);

		imgBtn = (ImageButton) this.findViewById(R.id.activity_back_button);
		imgBtn.setVisibility(View.GONE);
		sharedUser = new SharedUser(this);
	}

	/**
	 * 从本地获取用户信息
	 */
	private void initUserInfo() {
		// The same User object is updated after a successful save, and userId kept here is the id
		// submitted by UpdateUserInfoTask.
		user = User.getInstance();
		userId = user.getUserId();
		phoneText.setText(user.getPhone());

	}

	@Override
	public void onClick(View v) {
		if (v == cancleBtn) {
			finish();
		} else if (v == saveBtn) {
			// Both values are copied into fields at click time because UpdateUserInfoTask reads
			// them later on its background thread.
			checkCode = this.codeText.getEditableText().toString();
			available_phone = phoneText.getEditableText().toString();
			// Only the trimmed length is checked, so any 11 characters pass; the untrimmed text is
			// what gets submitted.
			if(available_phone.trim().length() != 11){
				showToast("手机号格式不正确");
			}else{
				new UpdateUserInfoTask().execute();
			}
		}else if(v == codeBtn){
			String phone = phoneText.getEditableText().toString();
			if (phone == null || "".equals(phone.trim())) {
				showToast("请输入手机号");
			}else if (phone.trim().length() != 11) {
				showToast("手机号格式不正确");
			}else {
				// Disabling the button blocks a second request and a second Timer until the
				// countdown ends or the handler re-enables it.
				codeBtn.setEnabled(false);
				timer = new Timer();
				// Each tick, starting one second after scheduling, posts a label update and lowers
				// i by one; on the 60th tick i reaches 0, so that tick cancels the timer and
				// restores the button on the UI thread.
				TimerTask timerTask = new TimerTask() {
					int i = 60;

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								codeBtn.setText("获取验证码 " + i + "秒");
							}
						});
						synchronized (this) {
							i--;
						}
						if (i <= 0) {
							timer.purge();
							timer.cancel();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									codeBtn.setEnabled(true);
									codeBtn.setText("获取验证码");
								}
							});
						}
					}
				};
				timer.schedule(timerTask, 1000, 1000);
				new Thread(new Runnable() {
					int i = 60;

					@Override
					public void run() {
						while (i > 0) {
							try {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										codeBtn.setText("获取验证码 " + i + "秒");
									}
								});
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								codeBtn.setEnabled(true);
								codeBtn.setText("获取验证码");
							}
						});

					}
				});
				// The network call runs off the main thread; its result reaches the views only
				// through handler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						obtainAuthCode(phone);
					}
				}).start();
			}
			
		}
	}
	
	// 获取验证码
		private void obtainAuthCode(String phone) {
			
			try {
				// Any exception, including a failed request or a null parse result, is only
				// logged; no message is sent, so no toast appears and the countdown keeps running.
				String json = CisApi.getobtainAuthCode(phone);
				Log.d("yanzhengma", json);
				Log.d("yanzhengma", phone);
				User user = JsonParser.getCheckNickName(json);
				Result r = user.getResult();
				String resultCode = r.getStatus();	
				// 发送消息给handler
				Message msg = handler.obtainMessage(REQUEST_AUTH_CODE_RESULT);
				msg.obj = resultCode;
				msg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
	 * main thread's looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

				switch (msg.what) {

				case REQUEST_AUTH_CODE_RESULT:
					String resultCode = msg.obj.toString();

					if (RESULT_SUCCESS.equals(resultCode)) {
						showToast("验证码发送成功,请注意查收短信！");
					}  else if (PHONE_REPEAT.equals(resultCode)) {
						showToast("该手机号码已经注册过！");
						codeBtn.setEnabled(true);
						timer.purge();
						timer.cancel();
						codeBtn.setText("获取验证码");
					}
					 else {
						showToast("发送失败！");
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void finishActivity() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// timer stays null until the first code request; cancelling stops ticks that would keep
		// posting to this activity's views after it is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * doInBackground returns the parsed User, or null when anything throws, and onPostExecute
	 * turns that into a toast.
	 */
	class UpdateUserInfoTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在提交用户信息...");
		}

		@Override
		protected Object doInBackground() {
			User user = null;
			try {
				Log.d("available_phone", available_phone);
				
					String json = CisApi.getphonenumber(userId, available_phone, checkCode);
					user = JsonParser.getUpdatePassword(json);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User u = (User) result;
				Result r = u.getResult();
				// On 000 the shared user is updated and persisted before GetUserInfo starts with
				// its id and the activity closes; any other status shows the server message and
				// keeps the screen open.
				if (r.getStatus().equals("000")) {
					user.setPhone(available_phone);
					sharedUser.writeUserInfo(user);
					new GetUserInfo(user.getUserId(),PhoneUpdateActivity.this).execute();
					showToast(r.getMessage());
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
