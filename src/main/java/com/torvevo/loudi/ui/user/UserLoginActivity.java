/*
 * An Android screen that signs a user in with phone and password, registers a new phone account,
 * or starts WeChat, QQ or Weibo authorization. The login and registration forms share one layout,
 * and only one of them is visible at a time. On the registration form, leaving the phone field or
 * asking for a code checks with the server that the number is free. A free number starts a
 * 120-second countdown, driven by delayed handler messages, and a verification code request. A
 * successful registration goes straight into userLogin, which saves the parsed user through
 * SharedUser, returns RESULT_OK and closes the screen.
 */
package com.torvevo.loudi.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.utils.ViewUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_userlogin)
public class UserLoginActivity extends BaseActivity {

	@ViewInject(R.id.userHeaderBackIcon)
	private ImageView userHeaderBackIcon;
	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.userAddressAdd)
	private TextView userAddressAdd;

	/**
	 * These two containers hold the login form and the registration form; btn_userregist hides the
	 * first and shows the second.
	 */
	@ViewInject(R.id.activity_userlogin2)
	private LinearLayout activity_userlogin2;
	@ViewInject(R.id.activity_userregist)
	private LinearLayout activity_userregist;

	@ViewInject(R.id.useterms)
	private TextView useterms;

	@ViewInject(R.id.userlogin_phone)
	private EditText userlogin_phone;
	@ViewInject(R.id.userlogin_pwd)
	private EditText userlogin_pwd;
	@ViewInject(R.id.btn_userlogin)
	private TextView btn_userlogin;
	@ViewInject(R.id.btn_userregist)
	private TextView btn_userregist;
	@ViewInject(R.id.btn_userregist2)
	private TextView btn_userregist2;
	@ViewInject(R.id.userregist_phone)
	private EditText userregist_phone;
	@ViewInject(R.id.userregist_phonecode)
	private EditText userregist_phonecode;
	@ViewInject(R.id.userregist_getphonecode)
	private TextView userregist_getphonecode;
	@ViewInject(R.id.userregist_pwd)
	private EditText userregist_pwd;
	@ViewInject(R.id.userregist_pwdconfirm)
	private EditText userregist_pwdconfirm;
	@ViewInject(R.id.userregist_inviterInvitationCode)
	private EditText userregist_inviterInvitationCode;

	/**
	 * Form values are copied into these fields when a button is pressed; userRegister reads the
	 * code and invitation values from here rather than from its parameters.
	 */
	private String userregist_phone_value;
	private String userregist_phonecode_value;
	private String userregist_pwd_value;
	private String userregist_pwdconfirm_value;
	private String userregist_inviterInvitationCode_value;
	private String userlogin_phone_value;
	private String userlogin_pwd_value;

	/**
	 * Set true when the server answers suc 1 ("number usable") and false when the number is
	 * already registered.
	 */
	private boolean isCurrentInputPhoneExist = false;

	private boolean isReBindingQQ = false;
	// 倒数时间
	private int recLen;

	/**
	 * Last phone number the server confirmed as free; it starts as null and is set to "0" after a
	 * taken result, so the rejected number no longer matches and must be checked again.
	 */
	private String usablePhone;
	@SuppressWarnings("unused")
	private int type = 2;
	/**
	 * Created anew in each userLogin call and used to persist the signed-in user.
	 */
	private SharedUser shareUser;
	private User user;
	User quser = User.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The header is shared with other user screens, so this one sets its title and hides the
		// add-address action.
		userHeaderText.setText("登录");
		userAddressAdd.setVisibility(View.GONE);

		// 设置换肤功能
		ViewUtils.setColorToCurrentTheme(btn_userlogin);
		ViewUtils.setTextColorToCurrentTheme(btn_userregist);
		ViewUtils.setTextColorToCurrentTheme(btn_userregist2);

		// 手机失去焦点
		userregist_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// The check runs only when the phone field loses focus, never while the user types.
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 获得输入框中的字符串
					userregist_phone_value = userregist_phone
							.getText().toString().trim();
					if (TextUtils.isEmpty(userregist_phone_value)) {
						showToast("请输入手机号");
					} else if (!Utils.isAllMobileNumber(userregist_phone_value)) {
						showToast("手机号码格式不正确");

					} else {
						// The progress dialog stays up until onFinished, onError or onCancelled
						// closes it; onSuccess does not close it itself.
						showDialog("正在检测手机号是否已注册，请稍后...");
						Api.isMobilePhoneExist(userregist_phone_value,
								new CommonCallback<String>() {

									@Override
									public void onSuccess(String result) {
										// A reply that cannot be parsed is only logged, so
										// isCurrentInputPhoneExist and usablePhone keep their
										// earlier values.
										try {
											JSONObject obj = new JSONObject(
													result);
											int resultCode = obj.getInt("suc");
											if (1 == resultCode) {
												showToast("手机号码可用");
												isCurrentInputPhoneExist = true;
												usablePhone = userregist_phone_value;
											} else {
												showToast("手机号码已被注册");
												isCurrentInputPhoneExist = false;
												usablePhone = "0";
												// Putting focus back on the field means the next
												// blur checks the number again.
												userregist_phone.requestFocus();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(Throwable ex,
											boolean isOnCallback) {
										dismissDialog();
									}

									@Override
									public void onCancelled(
											CancelledException cex) {
										dismissDialog();
									}

									@Override
									public void onFinished() {
										dismissDialog();
									}
								});

					}
				}
			}
		});
	}

	/**
	 * 点击监听事件
	 */
	@Event({ R.id.qq_login, R.id.weixin_login, R.id.sina_login,
			R.id.btn_userlogin, R.id.btn_userregist, R.id.userregist_getphonecode,
			R.id.btn_userregist2, R.id.useterms, R.id.userlogin_syyear })
	private void onLoginOrRegistClicked(View view) {
		// Each clickable id in the annotation above is routed here by view id.
		switch (view.getId()) {
		case R.id.qq_login:
			qqLogin();
			break;
		case R.id.weixin_login:
			// The toast is shown before weixinLogin, because weixinLogin closes this screen right
			// away.
			showToast("加载中...");
			weixinLogin();
			break;
		case R.id.sina_login:
			sinaLogin();
			break;
		case R.id.btn_userlogin:
			// Checks run in order: empty phone, then empty password, then phone format. Only the
			// first failure shows a toast, and a login request is sent only when all three checks
			// pass.
			userlogin_phone_value = userlogin_phone.getText().toString().trim();
			userlogin_pwd_value = userlogin_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(userlogin_phone_value)) {
				showToast("请输入手机号");
			} else if (TextUtils.isEmpty(userlogin_pwd_value)) {
				showToast("请输入密码");
			} else if (!Utils.isAllMobileNumber(userlogin_phone_value)) {
				showToast("手机号码格式不正确");
			} else {
				// 开始登录
				userLogin(userlogin_phone_value, userlogin_pwd_value);
			}
			break;
		case R.id.btn_userregist:
			userHeaderText.setText("注册");
			activity_userlogin2.setVisibility(View.GONE);
			activity_userregist.setVisibility(View.VISIBLE);
			// Focusing the phone field means that leaving it fires the availability check in
			// initView.
			userregist_phone.requestFocus();
			break;
		case R.id.userregist_getphonecode:
			userregist_phone_value = userregist_phone.getText().toString()
					.trim();
			if (TextUtils.isEmpty(userregist_phone_value)) {
				showToast("请输入手机号");
			} else if (!Utils.isAllMobileNumber(userregist_phone_value)) {
				showToast("手机号码格式不正确");
			} else {
				// 与已检测可用的号码相同时，不用重新检测
				if (userregist_phone_value.equals(usablePhone)) {
					// Starts the countdown: recLen becomes 120, the first tick (what 1) is posted
					// one second later, the label reads "(120)", and the button stops taking
					// clicks.
					recLen = recLen_num;
					Message message = handlerTime.obtainMessage(1);
					handlerTime.sendMessageDelayed(message, 1000);
					userregist_getphonecode.setText("(" + recLen + ")秒后重新获取");
					userregist_getphonecode.setClickable(false);
					// The countdown starts before the send result is known. A network error unlocks
					// the button again; a refused or silent send leaves it locked until the timer runs out.
					getVerificationCode();
				} else {
					// 重新判断
					showDialog("请稍后...");
					// The number differs from usablePhone, so the server is asked again. Only a
					// suc 1 reply starts the countdown and requests a code; usablePhone is not
					// updated here.
					Api.isMobilePhoneExist(userregist_phone_value,
							new CommonCallback<String>() {

								@Override
								public void onSuccess(String result) {
									try {
										JSONObject obj = new JSONObject(
												result);
										int resultCode = obj.getInt("suc");
										if (1 == resultCode) {
											recLen = recLen_num;
											Message message = handlerTime
													.obtainMessage(1);
											handlerTime.sendMessageDelayed(
													message, 1000);
											userregist_getphonecode
													.setText("(" + recLen
															+ ")秒后重新获取");
											userregist_getphonecode
													.setClickable(false);
											getVerificationCode();
										} else {
											showToast("手机号码已被注册");
											userregist_phone.requestFocus();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onError(Throwable ex,
										boolean isOnCallback) {
									dismissDialog();
								}

								@Override
								public void onCancelled(
										CancelledException cex) {
									dismissDialog();
								}

								@Override
								public void onFinished() {
									dismissDialog();
								}
							});

				}
			}
			break;
		case R.id.btn_userregist2:
			userregist_phone_value = userregist_phone.getText().toString()
					.trim();
			userregist_pwd_value = userregist_pwd.getText().toString().trim();
			userregist_pwdconfirm_value = userregist_pwdconfirm.getText()
					.toString().trim();
			userregist_phonecode_value = userregist_phonecode.getText()
					.toString().trim();
			userregist_inviterInvitationCode_value = userregist_inviterInvitationCode
					.getText().toString().trim();

			// Validation order: phone, password, confirmation and code must all be non-empty; then
			// the phone format is checked, then the two trimmed passwords must match. The
			// invitation code is optional and may be empty.
			if (TextUtils.isEmpty(userregist_phone_value)) {
				showToast("请输入手机号");
			} else if (TextUtils.isEmpty(userregist_pwd_value)) {
				showToast("请输入密码");
			} else if (TextUtils.isEmpty(userregist_pwdconfirm_value)) {
				showToast("请输入确认密码");
			} else if (TextUtils.isEmpty(userregist_phonecode_value)) {
				showToast("请输入验证码");
			} else if (!Utils.isAllMobileNumber(userregist_phone_value)) {
				showToast("手机号码格式不正确");
			} else if (!userregist_pwd_value
					.equals(userregist_pwdconfirm_value)) {
				showToast("输入的两次密码不一致");
			} else {
				// 发起注册
				userRegister(userregist_phone_value, userregist_pwd_value);
			}

			break;
		case R.id.useterms:
			// Opens the registration terms page in the app's web view.
			OpenHandler.openWeb(this,
					"http://203.0.113.10:38084/zcxy/zcxy.html");
			break;
		}
	}

	/**
	 * 定义处理倒计时的方式
	 */
	private int recLen_num = 120;
	/**
	 * Created on the thread that builds the activity, so ticks run there. Example: recLen 120 →
	 * the first tick makes it 119 and re-posts. The 120th tick brings it to 0, resets it to 120
	 * and unlocks the button, about 120 seconds after the start.
	 */
	final Handler handlerTime = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen--;
				if (recLen > 0) {
					userregist_getphonecode.setText("(" + recLen + ")秒后重新获取");
					Message message = handlerTime.obtainMessage(1);
					handlerTime.sendMessageDelayed(message, 1000);
				} else {
					recLen = recLen_num;
					userregist_getphonecode.setText("重新获取验证码");
					userregist_getphonecode.setClickable(true);
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so the handler no longer updates this screen's views
		// after it is destroyed.
		handlerTime.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 发起注册
	 */
	private void userRegister(final String userregistPhonevalue,
			final String userregistPwdvalue) {
		// The node code from ConfigKeep goes with the phone, password, SMS code and optional
		// invitation code.
		String nodeCode = ConfigKeep.getNodeCode();
		showDialog("正在注册，请稍候...");
		Api.userRegist(userregistPhonevalue, userregistPwdvalue, nodeCode,
				userregist_phonecode_value,
				userregist_inviterInvitationCode_value,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						dismissDialog();
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								String resultCode = obj.getString("suc");
								String msg = obj.getString("message");
								// On suc "1" the same phone and password are used to log in at
								// once; any other code shows the server's message.
								if ("1".equals(resultCode)) {
									showToast("注册成功");
									userLogin(userregistPhonevalue,
											userregistPwdvalue);
								} else {
									showToast(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissDialog();
					}

					@Override
					public void onCancelled(CancelledException cex) {
						dismissDialog();
					}

					@Override
					public void onFinished() {
						dismissDialog();
					}
				});
	}

	/**
	 * 发起登录
	 */
	private void userLogin(final String userloginPhonevalue,
			final String userloginPwdvalue) {
		shareUser = new SharedUser(this);
		showDialog("正在登录，请稍候...");
		Api.userLogin(userloginPhonevalue, userloginPwdvalue,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						// An empty reply is ignored; the dialog is closed by onFinished in every
						// case.
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject root = new JSONObject(result);
								String resultCode = root.getString("suc");
								String msg = root.getString("message");
								// A suc of "1" logs the user in and "0" shows the server message;
								// any other value shows nothing.
								if ("1".equals(resultCode)) {
									showToast("登录成功");
									// JsonParser.filterData returns the object that holds
									// memberInfo and picIds; the member JSON is turned into a User
									// and marked as a logged-in, non-third-party account.
									JSONObject obj = JsonParser
											.filterData(result);
									// 解析memberInfo
									String userInfo = obj
											.getString("memberInfo");
									String picIds = obj
											.getString("picIds");
									user = JsonParser.userLogin(userInfo);
									user.setIsLogined(true);
									user.setThirdPartyUser(false);
									user.setPictureId(picIds);
									p(".......user.getPhone()"+user.getPhone());
									// The user is saved before RESULT_OK is set, so whoever
									// receives the result can read the stored account.
									shareUser.writeUserInfo(user);// 保存用户信息
									setResult(RESULT_OK);

									// The screen closes 200 ms after the success toast.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											finish();
										}
									}, 200);
												
								} else if ("0".equals(resultCode)) {
									showToast(msg);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissDialog();
					}

					@Override
					public void onCancelled(CancelledException cex) {
						dismissDialog();
					}

					@Override
					public void onFinished() {
						dismissDialog();
					}

				});
	}

	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		String nodeCode = ConfigKeep.getNodeCode();
		// Uses the phone number that both callers store in userregist_phone_value just before they
		// call this method.
		Api.getVerificationCode(userregist_phone_value, nodeCode,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							String flag = obj.getString("suc");
							String message = obj.getString("message");
							if ("1".equals(flag)) {
								showToast("发送成功");
							} else {
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A network error shows a message and ends the countdown; cancels give no message.
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showToast("验证码发送失败，请重试");
						handlerTime.removeMessages(1);
						recLen = recLen_num;
						userregist_getphonecode.setText("重新获取验证码");
						userregist_getphonecode.setClickable(true);
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

	// ~~~~~~~~~~微信~~~~~~~~~~~
	private void weixinLogin() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI api;
		// Builds the WeChat API client for this app id and registers the app id before any request
		// is sent.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);

		// 将应用的appId注册到微信
		api.registerApp("YOUR_WEIXIN_APP_ID");

		// send oauth request
		final SendAuth.Req req = new SendAuth.Req();
		// The request asks for the user-info scope and tags the request with the state
		// "weixin_login".
		req.scope = "snsapi_userinfo";
		req.state = "weixin_login";
		api.sendReq(req);
		// This screen closes as soon as the request is sent, so it never handles the WeChat
		// answer.
		this.finish();
	}

	// ~~~~~~~~~~qq~~~~~~~~~~~
	// qq登录
	private Tencent mTencent;
	String qqOpenId, qqNickname, qqAccessToken, gender, qqImgUrl;
	long qqExpiresIn;
	String email;

	private void qqLogin() {
		// A new Tencent client is created on each tap, and logout clears any earlier session so
		// the login runs fresh.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		mTencent.logout(this);

		// The "all" scope is requested; a completed login goes on to getQQUserInfo, while an error
		// or cancel only shows a toast.
		mTencent.login(this, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				getQQUserInfo();
			}

			@Override
			public void onError(UiError e) {
				showToast("QQ授权失败");
			}

			@Override
			public void onCancel() {
				showToast("取消QQ授权");
			}
		});
	}

	private void getQQUserInfo() {
		// Works only with a client whose session is valid after login; otherwise nothing happens
		// and no dialog is shown.
		if (null != mTencent && mTencent.isSessionValid()) {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("加载信息,请稍候...");
			pd.show();
			final IUiListener requestListener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					pd.dismiss();
				}

				@Override
				public void onComplete(Object response) {
					try {
						final JSONObject jsonObj = (JSONObject) response;
						// A reply without nickname counts as a failure. Otherwise the open id,
						// token and expiry come from the Tencent session, and the nickname, avatar
						// and gender come from the reply.
						if (null != jsonObj && jsonObj.has("nickname")) {
							qqOpenId = mTencent.getOpenId();
							qqNickname = jsonObj.getString("nickname");
							qqAccessToken = mTencent.getAccessToken();
							qqExpiresIn = mTencent.getExpiresIn();
							qqImgUrl = jsonObj.getString("figureurl_qq_2");
							gender = jsonObj.getString("gender");
							if (user.isLogined()) {
							}
						} else {
							showToast("登录失败");
							pd.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("登录失败");
						pd.dismiss();
					}
				}

				@Override
				public void onCancel() {
					pd.dismiss();
				}
			};
		}
	}

	// ~~~~~~~~~~微博~~~~~~~~~~~

	private void sinaLogin() {
		// The SsoHandler is kept in a field because onActivityResult must hand it the Weibo app's
		// result.
		mSsoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_REDIRECT_URL", "all"));
		mSsoHandler.authorize(weiboAuthListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo app hands its sign-in result back here.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 授权信息
	private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("微博授权异常：" + e.getMessage());
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			System.out.println("values is :" + values);
			// The token is parsed from the returned Bundle. Only a valid session stores the uid,
			// token, userName and expiry time; an invalid one is ignored without a message.
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				weiboId = mAccessToken.getUid();
				weiboToken = mAccessToken.getToken();
				weiboNickname = values.getString("userName");
				weiboExpiresIn = mAccessToken.getExpiresTime();
			}
		}

		@Override
		public void onCancel() {
			showToast("取消微博授权");
		}
	};

	private SsoHandler mSsoHandler;

	// 微博登录
	private String weiboToken, weiboId;
	private String weiboNickname;
	private long weiboExpiresIn;
	/**
	 * Gender code taken from the Weibo profile: "1" for "m", "2" for any other value.
	 */
	private String xingbie;

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	class WeiboGetUserInfoRequestListener implements RequestListener {

		/**
		 * The profile's gender is mapped to a code. If a user is logged in, the new Weibo token is
		 * saved only when the uid matches the Weibo id already bound to that user; a different
		 * account is asked to authorize again. Any exception shows a failure toast.
		 */
		@Override
		public void onComplete(String response) {

			try {
				System.out.println("微博登录：" + response);
				JSONObject object = new JSONObject(response);
				xingbie = object.getString("gender");
				if (xingbie.equals("m")) {
					xingbie = "1";
				} else {
					xingbie = "2";
				}
				String imageUrl = object.getString("avatar_large");
				if (user.isLogined()) {
					if (weiboId != null && weiboId.equals(user.getWeiboId())) {
						user.setWeiboId(weiboId);
						user.setWeiboToken(weiboToken);
						user.setWeiboNickname(weiboNickname);
						user.setWeiboExpiresIn(weiboExpiresIn);
						SharedUser sharedUser = new SharedUser(context);
						sharedUser.writeUserInfo(user);
						showToast("重新授权完成");

					} else {
						showToast("请使用之前绑定的微博账号重新授权");
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("加载失败：" + e.getMessage());
		}
	}

	class WeiboGetUserInfoByUidRequestListener implements RequestListener {

		/**
		 * Same rebinding rule as above, but the nickname is refreshed from screen_name and no
		 * gender is read.
		 */
		@Override
		public void onComplete(String response) {

			try {
				JSONObject object = new JSONObject(response);
				weiboNickname = object.getString("screen_name");
				String imageUrl = object.getString("avatar_large");
				if (user.isLogined()) {
					if (weiboId != null && weiboId.equals(user.getWeiboId())) {
						user.setWeiboId(weiboId);
						user.setWeiboToken(weiboToken);
						user.setWeiboNickname(weiboNickname);
						user.setWeiboExpiresIn(weiboExpiresIn);
						SharedUser sharedUser = new SharedUser(context);
						sharedUser.writeUserInfo(user);
						showToast("重新授权完成");

					} else {
						showToast("请使用之前绑定的微博账号重新授权");
					}
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("加载失败：" + e.getMessage());
		}
	}

	// ~~~~~~~~~~end登录~~~~~~~~~~~

	@Event({ R.id.userHeaderBackIcon })
	private void onBackClicked(View view) {
		// Closes the screen without setting a result.
		this.finish();
	}

	@Event({ R.id.userlogin_forgetpwd })
	private void onForgetpwdClicked(View view) {
		// Opens the password-reset screen on top of this one; the login screen stays on the back
		// stack.
		Intent intent = new Intent();
		intent.setClass(UserLoginActivity.this, UserForgetPwdActivity.class);
		startActivity(intent);
	}
}
