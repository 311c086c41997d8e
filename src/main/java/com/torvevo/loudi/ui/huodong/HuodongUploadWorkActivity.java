/*
 * Submits a work to an activity: a title plus extra fields that formLayout loads for activityId.
 * Activity results are forwarded to formLayout. submit checks the title and the form, then sends
 * the title, the form's first file URL and the values as JSON. On success it may offer a raffle
 * through HuodongSignUpActivity.showRaffleDialog, and otherwise it closes.
 */
package com.torvevo.loudi.ui.huodong;

import android.content.Intent;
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
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.huodong.bean.BaomingBean;
import com.torvevo.loudi.ui.huodong.view.HuodongFormLayout;

import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提交参赛作品：作品名称，加上活动自定义的作品字段（文字、图片、视频）
 */
@ContentView(R.layout.activity_huodong_upload_work)
public class HuodongUploadWorkActivity extends BaseActivity {

	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	@ViewInject(R.id.huodong_upload_title)
	private EditText titleEdit;
	@ViewInject(R.id.huodong_upload_form)
	private HuodongFormLayout formLayout;

	private int activityId;
	// 已提交作品数
	private int applyedWorkNum;
	private int applyRaffleId;
	// 前几个作品可获得抽奖机会
	private int applyRaffleTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		activityId = intent.getIntExtra("activityId", 0);
		// These extras default to 0, and with applyRaffleTimes at 0 no raffle is ever offered.
		applyedWorkNum = intent.getIntExtra("applyedWorkNum", 0);
		applyRaffleId = intent.getIntExtra("applyRaffleId", 0);
		applyRaffleTimes = intent.getIntExtra("applyRaffleTimes", 0);
		userHeaderText.setText("提交作品");
		initData();
	}

	// 作品字段
	private void initData() {
		Api.getApplyFormModelByActivityId(activityId, formLayout.modelCallback(loadingLayout, "获取作品信息失败"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so formLayout receives every result that comes back to this page.
		formLayout.onActivityResult(requestCode, resultCode, data);
	}

	@Event({ R.id.userHeaderBackIcon, R.id.huodong_upload_submit })
	private void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.userHeaderBackIcon:
			finish();
			break;
		case R.id.huodong_upload_submit:
			submit();
			break;
		}
	}

	private void submit() {
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast("请输入作品名称");
			return;
		}
		List<BaomingBean.ValueListItem> valueList = formLayout.getValueList();
		// A null list from formLayout stops the submit here, with no toast from this method.
		if (valueList == null) {
			return;
		}
		showDialog("正在提交作品...");
		Api.sendToJoinDataPost(User.getInstance().getUserId() + "", activityId + "", title,
				formLayout.getFirstFileUrl(), new Gson().toJson(valueList), new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						if (JsonParser.isSuccess(result)) {
							showToast("作品提交成功");
							// Only the first applyRaffleTimes works earn a draw. With 2, a user
							// who had 1 earlier work gets one, since 1 < 2, while a user with 2
							// does not.
							if (applyRaffleId > 0 && applyedWorkNum < applyRaffleTimes) {
								HuodongSignUpActivity.showRaffleDialog(HuodongUploadWorkActivity.this,
										"作品提交成功，获得一次抽奖机会", applyRaffleId);
							} else {
								finish();
							}
						} else {
							// On failure the server's message is shown and the page stays open for
							// another try.
							showToast(JsonParser.getMessage(result));
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showToast("作品提交失败");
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
}
