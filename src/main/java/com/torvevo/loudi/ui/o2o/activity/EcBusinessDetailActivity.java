/*
 * Shows one business's details. findView binds the views; init wires the buttons and starts
 * CustomTask, which fetches and parses the business on a background thread, then fills the text
 * views, the 16:9 header image and the image pager on the UI thread. The parsed businessContent is
 * the shared state the actions read: the map, the comment list and comment posting all do nothing
 * while it is null. Posting runs in CommentTask, which needs a logged-in User and sends the
 * EditText's text with the business id. Dialing reads the number straight from the phone text
 * view.
 */
package com.torvevo.loudi.ui.o2o.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.BusinessContent;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.business.BusinessDetailCommentListActivity;
import com.torvevo.loudi.view.business.BusinessDetailImageActivity;
import com.torvevo.loudi.view.business.adapter.BusinessDetailPagerAdapter;
import com.torvevo.loudi.ui.user.UserLoginActivity;

/**
 * Detail screen for one business. It reads the business id from the extra "id", fetches the full
 * BusinessContent by that id, and offers dialing, the map, the comment list, comment posting and
 * the image viewer.
 */
public class EcBusinessDetailActivity extends BasePopActivity implements
		View.OnClickListener, ImageLoaderInterface {
	/**
	 * The latest comment submission, kept so that a repeat tap can cancel it before another one
	 * starts.
	 */
	private CommentTask commentTask;
	private BusinessDetailPagerAdapter pageAdapter;
	private EditText commentText;
	private ImageButton commentShowBtn, goBtn;
	private TextView commentBtn, contentTitleView, introView, telView, addrView,
			timeView;
	/**
	 * Business id taken from the intent in init; 0 means none was given.
	 */
	private int id;
	private ViewPager viewPager;
	/**
	 * Set by CustomTask from the server reply and read by every later action; it stays null if the
	 * fetch or the parse fails.
	 */
	private BusinessContent businessContent;
	private ImageView thumbView;
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_detail);
		findView();
		// findView runs first so that the view fields are set before anything after it uses them.
		checkNetworkToInit();
	}

	@Override
	protected void findView() {
		try {
			// backBtn is inherited, not declared in this class.
			backBtn = (ImageButton) findViewById(R.id.business_detail_back_button);
			commentText = (EditText) findViewById(R.id.business_comment_Text);
			commentShowBtn = (ImageButton) findViewById(R.id.business_comment_show_button);
			commentBtn = (TextView) findViewById(R.id.business_comment_button);
			goBtn = (ImageButton) findViewById(R.id.business_go_button);
			thumbView = (ImageView) findViewById(R.id.business_detail_recommend_image_view);
			contentTitleView = (TextView) findViewById(R.id.business_detail_title);
			introView = (TextView) findViewById(R.id.business_detail_description_text_view);
			telView = (TextView) findViewById(R.id.business_telephone_text);
			addrView = (TextView) findViewById(R.id.business_address_text);
			timeView = (TextView) findViewById(R.id.business_time_text);
			viewPager = (ViewPager) findViewById(R.id.business_detail_viewpager);
			loading = (RelativeLayout) findViewById(R.id.loading_layout);
			// Only the phone number goes through this activity's own onClick; init gives the other
			// buttons their own listener classes.
			telView.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		try {
			backBtn.setOnClickListener(new OnBackButtonClickListener());
			goBtn.setOnClickListener(new OnGoClickListener());
			commentShowBtn
					.setOnClickListener(new OnCommentOpenClickListener());
			commentBtn.setOnClickListener(new OnCommentClickListener());
			// Moves the starting focus to the title rather than leaving it to the comment field.
			contentTitleView.setFocusable(true);
			contentTitleView.setFocusableInTouchMode(true);
			contentTitleView.requestFocus();
			contentTitleView.requestFocusFromTouch();
			id = getIntent().getIntExtra("id", 0);
			// Without an "id" extra nothing is fetched and the pager gets no adapter.
			if (id != 0) {
				// The adapter is made before the fetch so that onPostExecute can hand it the image
				// list; its image clicks go to OnDetailImageClickListener.
				pageAdapter = new BusinessDetailPagerAdapter(getLayoutInflater(), new OnDetailImageClickListener());
				viewPager.setAdapter(pageAdapter);
				CustomTask task = new CustomTask();
				task.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in, and the user still
			// places the call. The number is whatever text the view shows, so before the detail
			// loads it is the view's initial text.
			if (v == telView) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + telView.getText().toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startMapActivity() {
		try {
			if (businessContent != null) {
				// A zero latitude or longitude counts as unknown: for example, latitude 0 with
				// longitude 112.0 shows the toast instead of opening the map.
				if (0 == businessContent.getLatitude()
						|| 0 == businessContent.getLongitude()) {
					showToast("经纬度数据不明，无法定位");
				} else {
					// POSITION picks the map screen's task; the other extras carry the
					// coordinates, address, id, phone, title and thumbnail URL.
					Intent intent = new Intent(this, EcBusinessMapActivity.class);
					intent.putExtra(EcBusinessMapActivity.MAP_TASK,
							EcBusinessMapActivity.POSITION);
					intent.putExtra(EcBusinessMapActivity.LONGITUDE,
							businessContent.getLongitude());
					intent.putExtra(EcBusinessMapActivity.LATITUDE,
							businessContent.getLatitude());
					intent.putExtra(EcBusinessMapActivity.BUSINESS_ADDRESS,
							businessContent.getAddress());
					intent.putExtra(EcBusinessMapActivity.BUSINESS_ID,
							businessContent.getId());
					intent.putExtra(EcBusinessMapActivity.BUSINESS_TELEPHONE,
							businessContent.getTelephone());
					intent.putExtra(EcBusinessMapActivity.BUSINESS_TITLE,
							businessContent.getTitle());
					intent.putExtra("thumbURL", businessContent.getImg_url());
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class OnGoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			startMapActivity();
		}
	}

	/**
	 * Does nothing until the detail has loaded. A logged-out user gets a toast and the login
	 * screen instead, and nothing is sent.
	 */
	private void addCommit() {
		if (businessContent != null) {
			User user = User.getInstance();
			if (user.isLogined()) {
				// Any earlier submission is cancelled first, so commentTask only ever refers to
				// the newest one.
				if (commentTask != null) {
					commentTask.cancel();
				}
				commentTask = new CommentTask();
				commentTask.execute();
			} else {
				showToast("登录后才可以发表评论");
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}
		}
	}

	private void startCommitShowActivity() {
		if (businessContent != null) {
			// Uses the id from the loaded detail, not the one from the intent.
			Intent intent = new Intent(this, BusinessDetailCommentListActivity.class);
			intent.putExtra("contentId", businessContent.getId());
			startActivity(intent);
		}
	}

	class OnCommentOpenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			startCommitShowActivity();
		}
	}

	class OnCommentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			addCommit();
		}
	}

	class OnDetailImageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Expects the clicked view's tag to be the Integer index of the image; the whole
			// BusinessContent goes to the viewer along with it.
			int imgIndex = ((Integer) view.getTag()).intValue();
			Intent intent = new Intent(EcBusinessDetailActivity.this,
					BusinessDetailImageActivity.class);
			intent.putExtra("content", businessContent);
			intent.putExtra("imgIndex", imgIndex);
			startActivity(intent);
		}

	}

	class CustomTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading overlay stays visible until onPostExecute hides it, whether or not the
			// fetch worked.
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			// Runs off the UI thread. Any network or parse error is printed and swallowed, so
			// onPostExecute then sees a null businessContent and reports the failure.
			try {
				String json = CisApi.getBusinessDetail(id, rein);
				businessContent = JsonParser.parseBusinessDetailContent(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			if (businessContent == null) {
				showToast("商家信息加载失败");
				return;
			}
			addrView.setText(businessContent.getAddress());
			telView.setText(businessContent.getTelephone());
			timeView.setText(businessContent.getBusinessHour());
			contentTitleView.setText(businessContent.getTitle());
			introView.setText(businessContent.getIntroduce());
			// The header is resized to 16:9 before the image is shown; with no image URL it keeps
			// that size but gets no image.
			setHeight(thumbView);
			if (!TextUtils.isEmpty(businessContent.getImg_url())) {
				imageLoader.displayImage(businessContent.getImg_url(),
						thumbView, options, new AnimateFirstDisplayListener());
			}
			// The pager's image list is replaced and redrawn only after a successful load.
			pageAdapter.setStringList(businessContent.getImgUrlList());
			pageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 提交评论的异步处理线程
	 */
	class CommentTask extends MyAsyncTask {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog dialog;
		/**
		 * Read when the task is built, which addCommit does only after its login check.
		 */
		User user = User.getInstance();
		/**
		 * Stays null when the request or the parse fails, and onPostExecute then shows the failure
		 * toast.
		 */
		String resultCode = null;
		boolean isEmpty;

		@Override
		protected void onPreExecute() {
			// Shown before the background work starts, so it covers the whole request.
			dialog = ProgressDialog.show(EcBusinessDetailActivity.this, "",
					"正在提交评论...");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				String content = commentText.getText().toString();
				// Blank or whitespace-only text is never sent; onPostExecute says so on the UI thread.
				if ("".equals(content.trim())) {
					isEmpty = true;
				} else {
					String json = CisApi.addComment(businessContent.getId(),
							user.getUserId(), content, rein);
					resultCode = JsonParser.getResult(json).getStatus();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (isEmpty) {
					// Blank text keeps the keyboard and whatever was typed; only a toast is shown.
					commentText.setFocusable(true);
					showToast("评论内容不能为空");
				} else if ("000".equals(resultCode)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							commentText.getWindowToken(), 0);
					commentText.setText("");
					showToast("评论成功");
				} else {
					showToast("评论失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setHeight(ImageView imageView) {
		try {
			ViewGroup.LayoutParams para;
			para = imageView.getLayoutParams();
			// The header spans the full display width.
			int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
			para.width = displayWidth;
			// Divides before multiplying, so the height is rounded down: a width of 1080 gives
			// 1080 / 16 = 67, then 67 * 9 = 603 rather than 607.5.
			para.height = displayWidth / 16 * 9;
			imageView.setLayoutParams(para);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
