/*
 * Signs the user up for an activity using fixed name, phone, code and email fields, plus extra
 * fields that formLayout loads for activityId. getCode asks the server to send a verification code
 * to the phone. submit checks the fields and sends them with the extra values as JSON. On success
 * it either offers a raffle draw or closes. showRaffleDialog is shared with
 * HuodongUploadWorkActivity, and every choice in it finishes the calling activity.
 */
package com.torvevo.loudi.ui.huodong;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.dialog.ObtainRaffleDialog;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.huodong.bean.BaomingBean;
import com.torvevo.loudi.ui.huodong.view.HuodongFormLayout;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动报名：姓名、手机、验证码、邮箱，加上活动自定义的报名字段
 */
@ContentView(R.layout.activity_huodong_signup)
public class HuodongSignUpActivity extends BaseActivity {

	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	@ViewInject(R.id.huodong_signup_name)
	private EditText nameEdit;
	@ViewInject(R.id.huodong_signup_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.huodong_signup_code)
	private EditText codeEdit;
	@ViewInject(R.id.huodong_signup_email)
	private EditText emailEdit;
	@ViewInject(R.id.huodong_signup_form)
	private HuodongFormLayout formLayout;

	private int activityId;
	private int signUpRaffleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityId = getIntent().getIntExtra("activityId", 0);
		// Defaults to 0 when absent, and only a positive id offers a raffle after signing up.
		signUpRaffleId = getIntent().getIntExtra("signUpRaffleId", 0);
		userHeaderText.setText("我要报名");
		// Pre-fills the phone from the signed-in user; the user can still edit it.
		phoneEdit.setText(User.getInstance().getPhone());
		initData();
	}

	// 报名人信息字段
	private void initData() {
		// formLayout builds the extra fields from the response. Its callback gets loadingLayout
		// and the text to show on failure.
		Api.getApplyMemberModelByActivityId(activityId, formLayout.modelCallback(loadingLayout, "获取报名信息失败"));
	}

	@Event({ R.id.userHeaderBackIcon, R.id.huodong_signup_getcode, R.id.huodong_signup_submit })
	private void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.userHeaderBackIcon:
			finish();
			break;
		case R.id.huodong_signup_getcode:
			getCode();
			break;
		case R.id.huodong_signup_submit:
			submit();
			break;
		}
	}

	private void getCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Only emptiness is checked here; the phone format is not checked.
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		Api.getVerificationCode(phone, ConfigKeep.getNodeCode(), new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// Shows the server's message whatever the JSON says about success.
				showToast(JsonParser.getMessage(result));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("获取验证码失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void submit() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		// Email is optional: it is read but never checked, so an empty value is sent as is.
		String email = emailEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		List<BaomingBean.ValueListItem> valueList = formLayout.getValueList();
		// A null list from formLayout stops the submit here, with no toast from this method.
		if (valueList == null) {
			return;
		}
		showDialog("正在提交报名...");
		// The user id is sent as a string, and the extra values as a JSON array made by Gson.
		Api.sendHuodongSignupData(activityId, name, phone, code, email, User.getInstance().getUserId() + "",
				new Gson().toJson(valueList), new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						if (JsonParser.isSuccess(result)) {
							showToast("报名成功");
							// For example, signUpRaffleId 7 opens the raffle prompt for raffle 7,
							// while 0 just closes the page.
							if (signUpRaffleId > 0) {
								showRaffleDialog(HuodongSignUpActivity.this, "报名成功，获得一次抽奖机会", signUpRaffleId);
							} else {
								finish();
							}
						} else {
							showToast(JsonParser.getMessage(result));
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showToast("报名失败");
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// Dismisses the progress dialog after success, error or cancel.
						dismissDialog();
					}
				});
	}

	// 报名或提交作品成功送一次抽奖：去抽奖或关掉提示后都离开本页
	static void showRaffleDialog(final Activity activity, String text, final int raffleId) {
		// Each of the three listeners finishes the given activity, so the page closes whether the
		// user draws, cancels or closes.
		OpenHandler.openObtainRaffleDialogFromHuodongSignup(activity, text,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						activity.finish();
					}
				}, new ObtainRaffleDialog.OnClickPositiveListener() {
					@Override
					public void onClickPositive() {
						Content content = new Content();
						// A minimal Content carrying only the type and the raffle id is enough for
						// openContent to open it as a lottery.
						content.setType(Content.Type.LOTTERY);
						content.setId(raffleId);
						OpenHandler.openContent(activity, content);
						activity.finish();
					}
				}, new ObtainRaffleDialog.OnClickCloseListener() {
					@Override
					public void onClickClose() {
						activity.finish();
					}
				});
	}
}
