/*
 * Shows one activity's detail screen. It reads the activity id from the launching intent, requests
 * the detail, and on success fills the title, times, address, description, video icon, status
 * badges, bottom buttons and three optional link lists (sponsors, backers, organizers). Values
 * saved during that fill (status, sign-up flags, raffle ids, vote and live room ids, share
 * content) are read later by the click handlers. The site, join-list, rule and video handlers
 * check huodongDetail for null, so they do nothing, or show a toast, until a fetch has succeeded.
 * The sign-up button needs a logged-in user. It then asks the server for that user's application
 * state and opens the sign-up or upload screen, or only shows a message.
 */
package com.torvevo.loudi.ui.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.HuodongDetail;
import com.torvevo.loudi.bean.SponsorUrlListItem;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.huodong.adapter.BackerAdapter;
import com.torvevo.loudi.ui.huodong.adapter.OrganizerAdapter;
import com.torvevo.loudi.ui.huodong.adapter.SponsorAdapter;
import com.torvevo.loudi.ui.huodong.bean.AdVideoItem;
import com.torvevo.loudi.ui.huodong.bean.BackerItem;
import com.torvevo.loudi.ui.huodong.bean.Organizers;
import com.torvevo.loudi.ui.huodong.view.MyOnItemClickListener;
import com.torvevo.loudi.ui.o2o.activity.EcBusinessMapActivity;
import com.torvevo.loudi.ui.user.UserLoginActivity;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情
 */
@ContentView(R.layout.activity_huodongdetail)
public class HuodongDetailActivity extends BaseActivity implements ImageLoaderInterface {

	@ViewInject(R.id.userHeaderText)
	private TextView userHeaderText;
	@ViewInject(R.id.userAddressAdd)
	private TextView userAddressAdd;
	@ViewInject(R.id.userHeaderBackIcon)
	private ImageView userHeaderBackIcon;

	@ViewInject(R.id.huodong_share)
	private ImageView huodongshare;

	@ViewInject(R.id.img_huodongdetail)
	private ImageView img_huodongdetail;
	@ViewInject(R.id.iv_play_huodongdetail)
	private ImageView iv_play_huodongdetail;
	@ViewInject(R.id.title_huodongdetail)
	private TextView title_huodongdetail;
	@ViewInject(R.id.count_huodongdetail)
	private TextView count_huodongdetail;
	@ViewInject(R.id.date_huodongdetail)
	private TextView date_huodongdetail;
	@ViewInject(R.id.site_huodongdetail)
	private TextView site_huodongdetail;
	@ViewInject(R.id.desctext_huodongdetail)
	private TextView desctext_huodongdetail;

	@ViewInject(R.id.tv_huodongdetail_vote)
	private TextView huodong_vote;
	@ViewInject(R.id.tv_huodongdetail_live)
	private TextView huodong_live;
	@ViewInject(R.id.tv_huodongdetail_rule)
	private TextView huodong_rule;

	@ViewInject(R.id.loading_layout)
	private RelativeLayout loading_layout;
	@ViewInject(R.id.btn_reload_huodong)
	private TextView btn_reload;

	@ViewInject(R.id.icon_huodongdetail_ongoing)
	private TextView icon_huodongdetail_ongoing;
	@ViewInject(R.id.icon_huodongdetail_over)
	private TextView icon_huodongdetail_over;
	@ViewInject(R.id.icon_huodongdetail_on)
	private TextView icon_huodongdetail_on;
	@ViewInject(R.id.buttonGroup_huodongdetail_bottom)
	private LinearLayout buttonGroupBottom;

	// 赞助信息
	@ViewInject(R.id.rl_sponsor)
	private RelativeLayout rl_sponsor;
	@ViewInject(R.id.recyclerview_sponsor)
	private RecyclerView recyclerview_sponsor;
	@ViewInject(R.id.divider_belowsponsor)
	private View divider_belowsponsor;
	private SponsorAdapter sponsorter;

	// 赞助商列表
	private List<SponsorUrlListItem> sponsorList;

	// 成办人
	@ViewInject(R.id.rl_chengban)
	private RelativeLayout rl_chengban;
	@ViewInject(R.id.recyclerview_chengban)
	private RecyclerView recyclerview_chengban;
	@ViewInject(R.id.divider_chengban)
	private View divider_chengban;
	private OrganizerAdapter organAdapter;

	// 成办人列表
	private List<Organizers> organizers;

	// 支持人
	@ViewInject(R.id.rl_backer)
	private RelativeLayout rl_backer;
	@ViewInject(R.id.recyclerview_backer)
	private RecyclerView recyclerview_backer;
	@ViewInject(R.id.divider_belowbacker)
	private View divider_belowbacker;
	private BackerAdapter backerAdapter;
	// 支持人列表
	private List<BackerItem> backers;

	/**
	 * Set from isNeedApply() in setContentData. Together with isSupportSignUp it decides which
	 * bottom buttons show and whether an approved applicant may upload works.
	 */
	boolean isSupportApply;
	
	// 分享内容
	private Content content;

	// 视频
	private List<AdVideoItem> adVideo;
	private HuodongDetail huodongDetail;

	/**
	 * Copied from the detail. A value above 0 makes the live or vote link visible, and the value
	 * is passed on when that link is tapped; before any fetch it is 0.
	 */
	int liveRoomId;
	int voteId;
	int voteRaffleId;

	@ViewInject(R.id.button_signuphuodong)
	private TextView signupBtn;

	@ViewInject(R.id.button_joinlist)
	private TextView joinlistBtn;

	// 活动Id
	private int activityId;

	// 是否支持报名
	boolean isSupportSignUp;
	/**
	 * Raffle data copied from the detail and handed unchanged as intent extras to the sign-up and
	 * upload screens.
	 */
	int signUpRaffleId;
	int applyRaffleId;
	int applyRaffleTimes;
	/**
	 * Set from User.getInstance() on each sign-up tap; getUserApplyStatus reads its user id.
	 */
	private User user;
	/**
	 * Status string from the server. "1", "2" and "3" each pick a badge and button layout; any
	 * other value leaves the views as the layout defines them.
	 */
	private String status;
	// 可提交作品总数
	private int allowedWorkNum;

	// 已提交作品数
	private int applyedWorkNum;

	// 是否报名的标志
	private boolean isApply;

	// 审核状态
	private int checkStatus;

	// 报名名额已满
	private boolean timesOver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Header setup runs first, then the detail request starts.
		initView();
		initData();
	}

	private void initView() {
		userHeaderText.setText("活动详情");
		// Hides the add-address view of the shared header and shows the share icon, which this
		// screen uses.
		userAddressAdd.setVisibility(View.GONE);
		huodongshare.setVisibility(View.VISIBLE);
		ViewUtils.setColorToCurrentTheme(signupBtn);
		ViewUtils.setColorToCurrentTheme(joinlistBtn);
	}

	private void initData() {
		// A missing extra yields 0, and 0 is still sent as the activity id.
		activityId = getIntent().getIntExtra("activityId", 0);
		// Shows the spinner and hides reload before every request, so a retry from the reload
		// button starts from the same state.
		loading_layout.setVisibility(View.VISIBLE);
		btn_reload.setVisibility(View.GONE);
		Api.getHuodongDetailData(activityId,
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						huodongDetail = JsonParser
								.getHuodongDetailData(result);
						// The parsed object is kept in the field so that the click handlers can
						// use it after this fill.
						setContentData(huodongDetail);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// On failure the reload button appears, and tapping it calls initData
						// again.
						btn_reload.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onFinished() {
						// onFinished runs after success, error or cancel, so the spinner is hidden
						// in every case.
						loading_layout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 填充内容
	 * 
	 * @param huodongDetail
	 */
	private void setContentData(HuodongDetail huodongDetail) {
		// The picture loads only when a URL exists. The view is sized to 16:9 either way.
		if (huodongDetail.getPictureUrl() != null)
			imageLoader.displayImage(huodongDetail.getPictureUrl(),
					img_huodongdetail, options);
		// 设置视频
		ViewUtils.setViewRate(img_huodongdetail, 16, 9);
		adVideo = huodongDetail.getAdVideo();
		// The play icon shows only when at least one video exists; onVideoplayClicked plays the
		// first one.
		if (adVideo != null && adVideo.size() > 0) {
			iv_play_huodongdetail.setVisibility(View.VISIBLE);
		} else {
			iv_play_huodongdetail.setVisibility(View.GONE);
		}
		// 设置活动主题
		title_huodongdetail.setText(huodongDetail.getActivityName());
		// 设置参与人数
		count_huodongdetail.setText("已有" + huodongDetail.getApplyCount() + "人参加");
		// 设置日期
		String startTimeOld = huodongDetail.getStartTime();
		String endTimeOld = huodongDetail.getEndTime();
		// Cuts each time at its last colon, dropping the final field, so a value ending in
		// "09:30:00" ends in "09:30". Both times must contain a colon, or substring throws on the
		// index -1.
		String startTime = startTimeOld.substring(0,
				startTimeOld.lastIndexOf(":"));
		String endTime = endTimeOld.substring(0, endTimeOld.lastIndexOf(":"));
		date_huodongdetail.setText(startTime + "-" + endTime);
		// 设置地点
		site_huodongdetail.setText(huodongDetail.getAddress());
		// 活动描述
		desctext_huodongdetail.setText(huodongDetail.getDescription());
		// 活动状态
		status = huodongDetail.getStatus();
		//share 
		content = new Content();
		content.setTitle(huodongDetail.getActivityName());
		// Requires a non-null share URL. It is copied only when it is non-blank after trimming;
		// otherwise Content keeps its own default.
		if(huodongDetail.getShareUrl().trim().length()!=0){
			content.setShareUrl(huodongDetail.getShareUrl());
		}
		// 是否需要报名
		isSupportApply = huodongDetail.isNeedApply();
		isSupportSignUp = huodongDetail.isSupportSignUp();
		// 根据活动状态显示按钮
		if ("1".equals(status)) {
			// Status "1" shows the ongoing badge and no bottom buttons.
			icon_huodongdetail_ongoing.setVisibility(View.VISIBLE);
			buttonGroupBottom.setVisibility(View.GONE);
		} else if ("2".equals(status)) {
			// Status "2" shows buttons only when sign-up is supported. When an application is also
			// needed, both sign-up and join-list appear; otherwise only sign-up appears,
			// relabelled.
			if (!isSupportSignUp) {
				buttonGroupBottom.setVisibility(View.GONE);
			} else {
				icon_huodongdetail_on.setVisibility(View.VISIBLE);
				buttonGroupBottom.setVisibility(View.VISIBLE);
				if (isSupportApply) {
					signupBtn.setVisibility(View.VISIBLE);
					joinlistBtn.setVisibility(View.VISIBLE);
				} else {
					signupBtn.setText("马上报名");
					signupBtn.setVisibility(View.VISIBLE);
					joinlistBtn.setVisibility(View.GONE);
				}
			}
		} else if ("3".equals(status)) {
			// Status "3" shows the over badge. With sign-up supported, only the join-list button
			// stays.
			icon_huodongdetail_over.setVisibility(View.VISIBLE);
			if (!isSupportSignUp) {
				buttonGroupBottom.setVisibility(View.GONE);
			} else {
				buttonGroupBottom.setVisibility(View.VISIBLE);
				signupBtn.setVisibility(View.GONE);
				joinlistBtn.setVisibility(View.VISIBLE);
			}

		}

		// 设置关联信息
		liveRoomId = huodongDetail.getLiveRoomId();
		// getVote() must be non-null here.
		voteId = huodongDetail.getVote().getVoteId();
		voteRaffleId = huodongDetail.getVote().getVoteRaffleId();
		signUpRaffleId = huodongDetail.getSignUpRaffleId();
		applyRaffleId = huodongDetail.getApplyRaffleId();
		applyRaffleTimes = huodongDetail.getApplyRaffleTimes();
		if (liveRoomId > 0) {
			huodong_live.setVisibility(View.VISIBLE);
		} else {
			huodong_live.setVisibility(View.GONE);
		}
		if (voteId > 0) {
			huodong_vote.setVisibility(View.VISIBLE);
		} else {
			huodong_vote.setVisibility(View.GONE);
		}
		// 是否显示赞助信息
		sponsorList = huodongDetail.getSponsorUrlList();
		// All three lists follow the same pattern. A non-empty list shows its section and divider
		// and binds a new adapter with a vertical LinearLayoutManager. A null or empty list hides
		// both.
		if (sponsorList != null && sponsorList.size() > 0) {
			rl_sponsor.setVisibility(View.VISIBLE);
			divider_belowsponsor.setVisibility(View.VISIBLE);
			sponsorter = new SponsorAdapter(HuodongDetailActivity.this);
			sponsorter.setSponsorList(sponsorList);
			recyclerview_sponsor.setAdapter(sponsorter);
			recyclerview_sponsor
					.setLayoutManager(new LinearLayoutManager(
							HuodongDetailActivity.this));
			sponsorter.setMyOnItemClickListener(new MyOnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Reads the same list that was given to the adapter. A blank link shows a
					// toast instead of opening a web page, and the link itself must be non-null
					// for trim.
					String linkAddress = sponsorList.get(position)
							.getLinkAddress().trim();
					if (TextUtils.isEmpty(linkAddress)) {
						showToast("暂无信息");
					} else {
						OpenHandler.openWeb(HuodongDetailActivity.this,
								linkAddress);
					}
				}
			});
		} else {
			rl_sponsor.setVisibility(View.GONE);
			divider_belowsponsor.setVisibility(View.GONE);
		}

		// 是否显示支持人

		backers = huodongDetail.getBackers();
		if (backers != null && backers.size() > 0) {
			rl_backer.setVisibility(View.VISIBLE);
			divider_belowbacker.setVisibility(View.VISIBLE);
			backerAdapter = new BackerAdapter(HuodongDetailActivity.this);
			backerAdapter.setBackers(backers);
			recyclerview_backer.setAdapter(backerAdapter);
			recyclerview_backer
					.setLayoutManager(new LinearLayoutManager(
							HuodongDetailActivity.this));
			backerAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Uses the same blank-URL rule as the sponsor list.
					String backerURL = backers.get(position).getBackerURL()
							.trim();
					if (TextUtils.isEmpty(backerURL)) {
						showToast("暂无信息");
					} else {
						OpenHandler.openWeb(HuodongDetailActivity.this,
								backerURL);
					}
				}
			});
		} else {
			rl_backer.setVisibility(View.GONE);
			divider_belowbacker.setVisibility(View.GONE);
		}

		// 是否显示成办人
		organizers = huodongDetail.getOrganizers();
		if (organizers != null && organizers.size() > 0) {
			rl_chengban.setVisibility(View.VISIBLE);
			divider_chengban.setVisibility(View.VISIBLE);
			organAdapter = new OrganizerAdapter(HuodongDetailActivity.this);
			organAdapter.setOrganizers(organizers);
			recyclerview_chengban.setAdapter(organAdapter);
			recyclerview_chengban.setLayoutManager(new LinearLayoutManager(
					HuodongDetailActivity.this));
			organAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					// Uses the same blank-URL rule as the sponsor list.
					String organURL = organizers.get(position)
							.getOrganizerURL().trim();
					if (TextUtils.isEmpty(organURL)) {
						showToast("暂无信息");
					} else {
						OpenHandler
								.openWeb(HuodongDetailActivity.this, organURL);
					}
				}
			});
		} else {
			rl_chengban.setVisibility(View.GONE);
			divider_chengban.setVisibility(View.GONE);
		}

	}

	/**
	 * Single handler for the reload, site, sign-up, join-list, back and share clicks, dispatched
	 * by view id.
	 */
	@Event({ R.id.btn_reload_huodong, R.id.rl_huodongdetail_site,
			R.id.button_signuphuodong, R.id.button_joinlist,
			R.id.userHeaderBackIcon, R.id.huodong_share })
	private void onIconClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reload_huodong:
			initData();
			break;
		case R.id.rl_huodongdetail_site:
			// 地点定位
			if (huodongDetail != null) {
				// A longitude or latitude of exactly 0 counts as unknown, so the map opens only
				// when both are nonzero. The map gets the coordinates, the name and the address as
				// extras.
				if (huodongDetail.getLongitude() != 0
						&& huodongDetail.getLatitude() != 0) {
					Intent intentAddress = new Intent(this,
							EcBusinessMapActivity.class);
					intentAddress.putExtra(
							EcBusinessMapActivity.LONGITUDE,
							huodongDetail.getLongitude());
					intentAddress.putExtra(
							EcBusinessMapActivity.LATITUDE,
							huodongDetail.getLatitude());
					intentAddress.putExtra(
							EcBusinessMapActivity.BUSINESS_TITLE,
							huodongDetail.getActivityName());
					intentAddress.putExtra(
							EcBusinessMapActivity.BUSINESS_ADDRESS,
							huodongDetail.getAddress());
					startActivity(intentAddress);
				} else {
					showToast("经纬度不明确");
				}
			} else {
				showToast("经纬度不明确");
			}
			break;
		case R.id.button_signuphuodong:
			// Login state is read fresh on every tap. A logged-out user is sent to the login
			// screen and has to tap sign-up again afterwards.
			user = User.getInstance();

			if (!user.isLogined()) {
				showToast("请先登录");
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			} else {
				// 进行网络请求
				getUserApplyStatus();
			}
			break;
		case R.id.button_joinlist:
			// Needs the loaded detail for the form type passed with the activity id.
			if (huodongDetail == null) break;

			Intent intent = new Intent(this, HuodongJoinlistActivity.class);
			intent.putExtra("activityId", activityId);
			intent.putExtra("applyFormType", huodongDetail.getApplyFormType());
			startActivity(intent);

			break;
		case R.id.userHeaderBackIcon:
			finish();
			break;
		case R.id.huodong_share:
			// Shares the Content built in setContentData.
			OpenHandler.openShareDialog(this, content, 1);
			break;
		default:
			break;
		}
	}

	@Event({ R.id.tv_huodongdetail_vote, R.id.tv_huodongdetail_live,
			R.id.tv_huodongdetail_rule })
	private void onGuanlianClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_huodongdetail_vote:
			OpenHandler.openVoteDetailActivityFromHuodong(this, voteId,
					voteRaffleId);
			break;
		case R.id.tv_huodongdetail_live:
			// A new local Content typed LIVEROOM; it shadows the share content field and does not
			// change it.
			Content content = new Content();
			content.setId(liveRoomId);
			content.setType(Content.Type.LIVEROOM);
			OpenHandler.openContent(this, content);
			break;
		case R.id.tv_huodongdetail_rule:
			if (huodongDetail == null) break;
			Intent intent = new Intent(HuodongDetailActivity.this,
					HuodongDetailRuleActivity.class);
			// The rule text is rendered as HTML by HuodongDetailRuleActivity.
			intent.putExtra("huodongRule", huodongDetail.getActivityDetail());
			startActivity(intent);
			break;
		}
	}

	@Event(R.id.iv_play_huodongdetail)
	private void onVideoplayClicked(View view) {
		if (huodongDetail == null) return;
		// Plays only the first video. The play icon is visible only when the video list is
		// non-empty.
		OpenHandler.openVideoPlayer(this, huodongDetail.getActivityName(),
				adVideo.get(0).getUrl());
	}

	// 请求用户是否报名发状态
	private void getUserApplyStatus() {
		// Uses the user set by the sign-up tap. The reply is unwrapped by JsonParser.filterData,
		// and the keys isApply, count, total, timesOver and checkStatus decide the next step.
		Api.getUserApplyStatus(
				activityId,
				user.getUserId(),
				new CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						// A null result does nothing: no toast and no navigation.
						if (result != null) {
							try {
								JSONObject obj = JsonParser
										.filterData(result);
								isApply = obj.getBoolean("isApply");
								applyedWorkNum = obj.getInt("count");
								allowedWorkNum = obj.getInt("total");
								timesOver=obj.getBoolean("timesOver");
								checkStatus = obj.getInt("checkStatus");
								// The checks run in this order: full quota first, then whether the
								// user applied. For applicants, checkStatus 0 means pending, 1
								// approved and 2 rejected; any other value does nothing.
								if(timesOver){
									showToast("名额已满");
								}else{
								if (isApply) {
									if (checkStatus == 0) {
										showToast("您的报名尚未审核，请耐心等待");
									} else if (1 == checkStatus) {
										// 通过
										if (isSupportSignUp && isSupportApply) {
											// An approved user may upload while count is below
											// total. For example, total 3 and count 1 shows "2"
											// works left and opens the upload screen with count 1
											// and the raffle data.
											if (applyedWorkNum < allowedWorkNum) {
												showToast("您还可以提交"
														+ (allowedWorkNum - applyedWorkNum)
														+ "个作品");
												Intent intent = new Intent(
														HuodongDetailActivity.this,
														HuodongUploadWorkActivity.class);
												intent.putExtra("activityId",
														activityId);
												intent.putExtra(
														"applyedWorkNum",
														applyedWorkNum);
												intent.putExtra(
														"applyRaffleId",
														applyRaffleId);
												intent.putExtra(
														"applyRaffleTimes",
														applyRaffleTimes);
												startActivity(intent);
											} else {
												showToast("您提交的作品已达到上限");
											}
										} else if (isSupportSignUp) {
											// When only sign-up is supported, an approved user
											// just sees a message.
											showToast("您已提交过报名，并已审核通过");
										}
									} else if (2 == checkStatus) {
										// 没通过
										showToast("您的报名未通过审核，请重新报名");
										// A rejected applicant is sent back to the sign-up form
										// with the sign-up raffle id.
										Intent upload = new Intent(
												HuodongDetailActivity.this,
												HuodongSignUpActivity.class);
										upload.putExtra("signUpRaffleId", signUpRaffleId);
										upload.putExtra("activityId",
												activityId);
										startActivity(upload);
									}
								} else {
									// 未报名
									Intent upload = new Intent(
											HuodongDetailActivity.this,
											HuodongSignUpActivity.class);
									// A user who has not applied goes straight to the sign-up
									// form.
									upload.putExtra("signUpRaffleId",
											signUpRaffleId);
									upload.putExtra("activityId",
											activityId);
									startActivity(upload);
								}
								}

							} catch (JSONException e) {
								// A missing or wrongly typed key lands here: a toast is shown and
								// nothing opens.
								e.printStackTrace();
								showToast("获取用户活动报名状态失败");
							}

						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showToast("获取用户活动报名状态失败");
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
					}
				});
	}

}
