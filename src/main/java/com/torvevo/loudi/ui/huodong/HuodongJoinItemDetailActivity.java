/*
 * Shows the detail of one sign-up form whose id arrives in the launching Intent, loaded from the
 * server and laid out as avatar, like count, title, images, a video cover and labelled text rows.
 * onCreate reads the extras in initView, then initData requests the form; a successful response is
 * parsed into contentDetailBean and setContentData builds every section from it. The reload button
 * repeats the request, and the like icon posts a like for the same form id. On a successful like,
 * zanCount and the list position are sent back through setResult. The share icon packs the title,
 * share URL and one picture into a Content for the share dialog.
 */
package com.torvevo.loudi.ui.huodong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.huodong.bean.ContentDetailBean;
import com.torvevo.loudi.ui.huodong.bean.CustomeItem;
import com.torvevo.loudi.ui.huodong.bean.CustomeItemFile;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ImageUtils;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Fields marked ViewInject are bound from this layout by xUtils injection, and initView already
 * writes to them right after super.onCreate returns.
 */
@ContentView(R.layout.activity_huodongjoinitem_detail)
public class HuodongJoinItemDetailActivity extends BaseActivity implements
		ImageLoaderInterface, View.OnClickListener {
	/**
	 * applyFormId 0 means no id was passed, and initData then sends no request; only an
	 * applyCheckStatus of 1 can make the like icon visible.
	 */
	private int applyCheckStatus, applyFormId;
	private User user;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	@ViewInject(R.id.btn_reload_huodongitem_detail)
	private TextView btn_reload;
	@ViewInject(R.id.content_title)
	private TextView huodongContent_username;
	@ViewInject(R.id.huodong_content_detail_usericon)
	private RoundImageView huodong_usericon;
	@ViewInject(R.id.iv_dianzan)
	private ImageView iv_dianzan;
	@ViewInject(R.id.huodong_content_detail_title2)
	private TextView huodongContent_title;
	@ViewInject(R.id.huodong_content_detail_date)
	private TextView huodongContent_date;
	@ViewInject(R.id.huodong_share)
	private ImageView huodongshare;
	@ViewInject(R.id.image_layout)
	private ViewGroup imageLayout;
	@ViewInject(R.id.video_layout)
	private ViewGroup videoLayout;

	/** 参加者即报名人 联系信息 */
	@ViewInject(R.id.message_layout)
	private ViewGroup msgLayout;
	private static int RESPONSECODE_CONTENTDETAIL = 4;
	// 点赞数
	@ViewInject(R.id.huodongContent_topcount)
	private TextView huodongContent_topcount;
	// 个人参与报名的图片
	@ViewInject(R.id.video_image_personphoto)
	private ImageView personphoto;
	private String memberId;
	private Content content;
	private String activityStatus, profile;
	private int position;
	private String title;
	/**
	 * Set by the text-row loop in setContentData when msgLayout already held exactly as many
	 * children as there are text rows; the next text row then clears msgLayout before adding
	 * itself.
	 */
	boolean msgLayoutFilled = false;

	private ProgressDialog pd;
	/**
	 * Holds the image URLs in the order their views were added, so an image's position here equals
	 * the Integer tag on its ImageView; the list is rebuilt on each setContentData call.
	 */
	private ArrayList<String> imglist;

	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.userAddressAdd)
	private TextView userAddressAdd;
	/**
	 * Stays null until the first non-null response is parsed; the share branch of onIconClicked
	 * reads it without a check.
	 */
	private ContentDetailBean contentDetailBean;
	// 判断点赞是否成功的一个全局标识符
	private boolean dianzan_success = false;
	// 判断是不是筛选进来的
	private boolean comeFromSearch = false;

	/**
	 * Starts from the server's like count and goes up by one after each successful like; the value
	 * is both shown and returned to the caller.
	 */
	private int zanCount;

	/**
	 * initView must run first, because initData needs the applyFormId it reads from the Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Extras that are absent fall back to defaults: 0 for the ints, false for comeFromSearch, and
	 * null for the title.
	 */
	private void initView() {
		user = User.getInstance();
		// 接收内容列表传递过来的数据
		Intent intent = getIntent();
		title = intent.getStringExtra("applyFormTitle");
		applyFormId = intent.getIntExtra("applyFormId", 0);
		applyCheckStatus = intent.getIntExtra("applyFormStatus", 0);
		comeFromSearch = intent.getBooleanExtra("comeFromSearch", false);
		position = intent.getIntExtra("position", 0);

		userHeaderText.setText("内容详细");
		userAddressAdd.setVisibility(View.GONE);
	}

	/**
	 * Before each request the loading layout is shown and the like and reload views are hidden.
	 * onFinished hides the loading layout after both success and error, and reload appears only on
	 * error. With an id of 0 no request is sent, so the loading layout stays visible.
	 */
	private void initData() {
		loadingLayout.setVisibility(View.VISIBLE);
		iv_dianzan.setVisibility(View.GONE);
		btn_reload.setVisibility(View.GONE);

		if (applyFormId != 0) {
			// 请求网络，加载数据
			Api.getApplyFormDetail(applyFormId,
					new CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							// A null body leaves every view as initData set it.
							if (result != null) {
								contentDetailBean = JsonParser
										.getHuodongJoinlistItemDetail(result);
								setContentData();
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							btn_reload.setVisibility(View.VISIBLE);
						}

						@Override
						public void onCancelled(CancelledException cex) {
						}

						@Override
						public void onFinished() {
							loadingLayout.setVisibility(View.GONE);
						}

					});
		}
	}

	@Event(R.id.btn_reload_huodongitem_detail)
	private void onReloadClicked(View v) {
		// Runs the full request again; setContentData then adds image views to imageLayout without
		// removing the ones already there.
		initData();
	}

	/**
	 * Builds every section from contentDetailBean. Each hasImage, hasVideo and hasMessage flag is
	 * set while its items are added, and the three flags then decide which sections stay visible
	 * at the end.
	 */
	private void setContentData() {
		if (contentDetailBean != null) {
			if (TextUtils.isEmpty(contentDetailBean.getShareUrl())) {
				huodongshare.setVisibility(View.GONE);
			} else {
				huodongshare.setVisibility(View.VISIBLE);
			}

			// The like icon appears only for status 1 when both times are non-empty and
			// Utils.compare_date returns true. If status is 1 but either time is empty, the icon
			// stays hidden as initData left it.
			if (1 == applyCheckStatus) {
				if (!TextUtils.isEmpty(contentDetailBean.getStartTime())
						&& !TextUtils.isEmpty(contentDetailBean.getEndTime())) {
					if (Utils.compare_date(contentDetailBean.getStartTime(),
							contentDetailBean.getEndTime())) {
						iv_dianzan.setVisibility(View.VISIBLE);
					} else {
						iv_dianzan.setVisibility(View.GONE);
					}

				}

			} else {
				iv_dianzan.setVisibility(View.GONE);
			}

			if (imageLoader != null) {
				imageLoader.displayImage(contentDetailBean.getMemberProfile(),
						huodong_usericon, optionsPhoto);
			}

			huodongContent_username.setText(contentDetailBean
					.getMemberNickName());
			// 点赞数
			zanCount = contentDetailBean.getTopTimes();
			// Converting an int to a string always gives at least one character, so this test is
			// false and the count text always comes from zanCount.
			if ((zanCount + "").length() == 0) {
				huodongContent_topcount.setText(0);
			} else {
				huodongContent_topcount.setText(zanCount + "");
			}
			huodongContent_date.setText(contentDetailBean.getApplyTime());

			// This local title hides the field of the same name that initView read from the
			// Intent.
			String title = contentDetailBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				huodongContent_title.setText(title);
			} else {
				huodongContent_title.setVisibility(View.GONE);
			}

			profile = contentDetailBean.getProfile();
			initPersonPhoto();

			imglist = new ArrayList<String>();
			boolean hasImage = false;
			boolean hasVideo = false;
			boolean hasMessage = false;

			// 判断contentDetailBean.custom是不是为空
			if (contentDetailBean.getCustom().size() > 0) {
				System.out
						.println("...............contentDetailBean.getCustom().size():"
								+ contentDetailBean.getCustom().size());
				// The first pass handles only file items (custom type 5). The file type is read
				// from the item, not from each file, so every file in one item goes to the same
				// branch.
				for (CustomeItem customeItem : contentDetailBean.getCustom()) {
					// 5：文件类型
					if (customeItem.getCustomType() == 5) {
						if (customeItem.getValue() instanceof List<?>) {
							List<?> list = (List<?>) customeItem.getValue();
							for (Object obj : list) {
								if (obj instanceof CustomeItemFile) {
									CustomeItemFile customeItemFile = (CustomeItemFile) obj;

									// 3：图片，1：视频
									if (3 == customeItem
											.getFileType()) {
										hasImage = true;
										View v = View.inflate(this,
												R.layout.image_item, null);
										ImageView iv = (ImageView) v
												.findViewById(R.id.image_item);
										// Files with a null or empty URL are skipped here: no view
										// is added and no index is taken, though hasImage is
										// already true.
										if (customeItemFile.getUrl() != null
												&& customeItemFile.getUrl()
														.length() > 0
												&& !customeItemFile.getUrl()
														.equals("")) {
											// The tag is the list size before the add, so the
											// first shown image gets tag 0 and the second gets 1;
											// onClick passes this index to the image viewer.
											iv.setTag(imglist.size());
											imglist.add(customeItemFile.getUrl());
											iv.setOnClickListener(this);

											if (imageLoader != null) {
												imageLoader
														.displayImage(
																customeItemFile
																		.getUrl(),
																iv,
																options,
																new SimpleImageLoadingListener() {

																	@Override
																	public void onLoadingStarted(
																			String imageUri,
																			View view) {
																		// While loading, the view takes the aspect ratio of
																		// the default list drawable so the layout does not
																		// jump. onLoadingComplete then resizes it to the
																		// real bitmap's ratio.
																		int[] widthAndHeight = new int[2];
																		ImageUtils
																				.getImageWidthHeightFromRes(
																						HuodongJoinItemDetailActivity.this,
																						R.drawable.common_list_item_default_img,
																						widthAndHeight);
																		ImageUtils
																				.setImageViewRatio(
																						HuodongJoinItemDetailActivity.this,
																						(ImageView) view,
																						widthAndHeight[0],
																						widthAndHeight[1]);
																	}

																	@Override
																	public void onLoadingFailed(
																			String imageUri,
																			View view,
																			FailReason failReason) {
																	}

																	@Override
																	public void onLoadingComplete(
																			String imageUri,
																			View view,
																			Bitmap loadedImage) {
																		ImageUtils
																				.setImageViewRatio(
																						HuodongJoinItemDetailActivity.this,
																						(ImageView) view,
																						loadedImage);
																		super.onLoadingComplete(
																				imageUri,
																				view,
																				loadedImage);
																	}

																},
																new ImageLoadingProgressListener() {

																	@Override
																	public void onProgressUpdate(
																			String imageUri,
																			View view,
																			int current,
																			int total) {
																	}

																});
											}

											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											// Adds a 20-pixel bottom margin between stacked
											// images.
											params.setMargins(0, 0, 0, 20);
											imageLayout.addView(v, params);
										}

									} else if (1 == customeItem
											.getFileType()) {
										// hasVideo is set before the URL check, so the video
										// section is shown even when every video URL is empty.
										hasVideo = true;

										if (videoLayout != null) {
											// The video layout is cleared for every video file, so
											// only the last file with a URL keeps its view.
											videoLayout.removeAllViews();
										}
										if (customeItemFile.getUrl() != null
												&& customeItemFile.getUrl()
														.length() > 0
												&& !customeItemFile.getUrl()
														.equals("")) {
											View v = View.inflate(this,
													R.layout.image_item, null);
											ImageView icon = (ImageView) v
													.findViewById(R.id.video_icon);
											ImageView bg = (ImageView) v
													.findViewById(R.id.image_item);
											// 显示视频图片
											if (imageLoader != null) {
												if (!TextUtils
														.isEmpty(customeItemFile
																.getCoverUrl())) {
													imageLoader
															.displayImage(
																	customeItemFile
																			.getCoverUrl(),
																	bg,
																	options);
												} else {
													bg.setBackgroundResource(R.color.black);
												}

											}

											RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
													RelativeLayout.LayoutParams.MATCH_PARENT,
													RelativeLayout.LayoutParams.WRAP_CONTENT);
											bg.setLayoutParams(layoutParams);
											// The cover keeps a 16:9 frame whether it shows a
											// loaded image or the black background.
											ImageUtils.setImageViewRatio(this,
													bg, 16, 9);

											// The play icon carries its own URL in its tag, and
											// the click listener reads it back from there.
											icon.setTag(customeItemFile.getUrl());
											icon.setVisibility(View.VISIBLE);
											icon.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String url = (String) v
															.getTag();
													if (TextUtils.isEmpty(url)) {
														// Reached when the tag holds an empty string.
														showToast("没有播放资源");
													} else {
														OpenHandler
																.openVideoPlayer(
																		context,
																		null,
																		url);
													}

												}
											});
											videoLayout.addView(v);
										}
									}
								}
							}
						}
					}
				}

				// 统计文本类信息（1-4）的条数
				int msgCount = 0;
				// Say there are two text items and msgLayout is empty: each row sees 0, then 1
				// child, neither equal to 2, so both rows are appended. If the layout already
				// holds 2 children from an earlier load, the first row marks it full and the
				// second row then clears it.
				for (int i = 0; i < contentDetailBean.getCustom().size(); i++) {
					int customType = contentDetailBean.getCustom().get(i)
							.getCustomType();
					if (customType == 1
							|| customType == 2
							|| customType == 3
							|| customType == 4) {
						msgCount++;
					}
				}
				if (msgCount > 0) {
					hasMessage = true;
				}
				for (int i = 0; i < contentDetailBean.getCustom().size(); i++) {
					CustomeItem customeItem = contentDetailBean.getCustom().get(
							i);
					if (customeItem.getCustomType() == 1
							|| customeItem.getCustomType() == 2
							|| customeItem.getCustomType() == 3
							|| customeItem.getCustomType() == 4) {
						if (msgLayoutFilled) {
							msgLayout.removeAllViews();
						}
						if (msgLayout != null
								&& msgLayout.getChildCount() == msgCount) {
							msgLayoutFilled = true;
						} else {
							msgLayoutFilled = false;
						}

						View v = View.inflate(this, R.layout.message_item, null);
						TextView titleView = (TextView) v
								.findViewById(R.id.huodong_content_msg_title);
						titleView.getPaint().setFakeBoldText(true);// 处理“服务机构、联系人、联系电话等为加粗标题”
						TextView descView = (TextView) v
								.findViewById(R.id.huodong_content_msg_desc);
						// Each title gets a colon added after the display name from the server.
						titleView.setText(customeItem.getDisplayName() + ":");

						Object obj = customeItem.getValue();
						if (obj != null) {
							if (obj instanceof List) {// 多行文本类型
								// A list value is cast as List<String>, so every element must be a
								// String or the loop will fail on the cast.
								List<String> list = (List<String>) obj;
								String strDesc = "";
								for (String str : list) {
									// Each entry is added after the text built so far, so the
									// lines keep the list order, each followed by a newline.
									strDesc = strDesc + str + "\n";
								}
								descView.setText(strDesc);
							} else
								descView.setText((String) obj);
						}
						msgLayout.addView(v);
					}

				}
			}

			// GONE, not INVISIBLE, is used, so a section with no content takes no space.
			setVisibility(imageLayout, hasImage);
			setVisibility(videoLayout, hasVideo);
			setVisibility(msgLayout, hasMessage);

		}

	}

	/**
	 * Loads the applicant's photo using the same ratio steps as the gallery images: the default
	 * drawable's ratio while loading, then the bitmap's ratio once it arrives. Unlike the other
	 * loads, imageLoader is used here without a null check.
	 */
	private void initPersonPhoto() {
		imageLoader.displayImage(profile, personphoto, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						int[] widthAndHeight = new int[2];
						ImageUtils.getImageWidthHeightFromRes(
								HuodongJoinItemDetailActivity.this, R.drawable.common_list_item_default_img,
								widthAndHeight);
						ImageUtils.setImageViewRatio(
								HuodongJoinItemDetailActivity.this, (ImageView) view,
								widthAndHeight[0], widthAndHeight[1]);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						ImageUtils.setImageViewRatio(
								HuodongJoinItemDetailActivity.this, (ImageView) view,
								loadedImage);
						super.onLoadingComplete(imageUri, view, loadedImage);
					}

				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}

				});

	}

	private void setVisibility(View v, boolean isShow) {
		if (isShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * One xUtils handler serves the back, like and share icons, choosing the branch by view id.
	 */
	@Event({ R.id.userHeaderBackIcon, R.id.iv_dianzan, R.id.huodong_share })
	private void onIconClicked(View v) {
		if (v.getId() == R.id.userHeaderBackIcon) {
			finish();
		} else if (v.getId() == R.id.iv_dianzan) {
			// A user who is not logged in gets a toast and the login screen, and no like request
			// is sent.
			if (!user.isLogined()) {
				showToast("请先登录");
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			} else {
				Api.topApplyForm(applyFormId, user.getUserId(),
						new CommonCallback<String>() {

							@Override
							public void onSuccess(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									// A "suc" value of 1 means the like was recorded; any other
									// value shows the server's message.
									int resultCode = jsonObject.getInt("suc");
									String msg = jsonObject.getString("message");
									if (1 == resultCode) {
										showToast("点赞成功");
										dianzan_success = true;

										// The pre-increment makes the displayed number match the
										// one sent back: a count of 5 shows 6 and returns 6.
										huodongContent_topcount.setText(""
												+ (++zanCount));
										Intent intent_backtolist = new Intent();
										intent_backtolist.putExtra(
												"dianzan_success",
												dianzan_success);
										intent_backtolist.putExtra("zanCount",
												zanCount);
										intent_backtolist.putExtra("position", position);
										// Each later successful like replaces this result, so the
										// caller receives the latest count along with the list
										// position it passed in.
										setResult(RESULT_OK, intent_backtolist);
									} else {
										showToast(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(Throwable ex,
									boolean isOnCallback) {
							}

							@Override
							public void onCancelled(CancelledException cex) {
							}

							@Override
							public void onFinished() {
							}
						});
			}
		} else if (v.getId() == R.id.huodong_share) {
			// 构建需要传递到分享界面的数据
			content = new Content();
			// 判断是否有profile,如果无，则加载imgUrl
			if (TextUtils.isEmpty(contentDetailBean.getProfile())) {
				if (imglist != null && imglist.size() > 0) {
					content.setImgUrl(imglist.get(0));
				}
			} else {
				content.setImgUrl(contentDetailBean.getProfile());
			}
			content.setShareUrl(contentDetailBean.getShareUrl());
			content.setTitle(contentDetailBean.getTitle());
			OpenHandler.openShareDialog(HuodongJoinItemDetailActivity.this,
					content, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only gallery ImageViews register this listener, and each carries an Integer tag, so the cast
	 * matches how the tags were set.
	 */
	@Override
	public void onClick(View v) {
		// This local position is the image index and hides the list-position field.
		int position = (Integer) v.getTag();
		OpenHandler.openImagesActivity(this, imglist, position);
	}

}
