/*
 * Screen for one activity-vote entry: an image pager with indicator, the vote count, a description
 * and a singer name, plus a button to cast a vote. onCreate reads "id" and "singer" from the
 * intent. findView binds the views and builds the pager adapter, and init wires the clicks and
 * starts ActDetailTask, which fetches and parses the entry and fills the pager and texts. The
 * commit button checks login and then runs ActCommitTask, which sends dtlId with the user id and
 * updates the count. The tasks share results with the activity through the fields actvote,
 * actmessage, userid and dialog rather than through return values.
 */
package com.torvevo.loudi.view.voteact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Rein;
import com.torvevo.loudi.utils.ViewUtils;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.voteact.adapter.ActiveVoteViewPagerAdatper;
import com.torvevo.loudi.view.voteact.bean.ActiveVote;
import com.torvevo.loudi.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 活动详情
 */
public class ActCastVoteActivity extends BasePopActivity {
	Context mcontext;
	private ImageButton back;
	private ImageView actCommit;
	private TextView title;

	private LayoutInflater inflater;

	private RelativeLayout loading;

	private RelativeLayout recommendedLayout;

	private CirclePageIndicator indicator;

	private AutoSlipViewPager viewPager;
	private ViewGroup viewPagerLayout;
	private ActiveVoteViewPagerAdatper adapter;
	private ActDetailTask task;
	private ActCommitTask commitTask;
	private TextView actnumber;
	private TextView actdescription;
	private TextView singerText;
	private String singer;
	private ActiveVote actvote;
	/**
	 * Response to the vote commit; actvote above holds the detail response, so the two tasks never
	 * overwrite each other's result.
	 */
	private ActiveVote actmessage;
	ProgressDialog dialog;
	private int dtlId;
	/**
	 * Copied from the User singleton each time the button is pressed, just before the commit task
	 * starts.
	 */
	private int userid;
	
	
	/**
	 * Passed as the first argument to every CisApi call made here.
	 */
	Rein rein;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_actvote_detail);
		// Defaults to 0 when the extra is missing; the same id is used both to fetch the detail
		// and to commit the vote.
		dtlId = getIntent().getIntExtra("id",0);
		singer = getIntent().getStringExtra("singer");
		findView();
		init();
	}

	@Override
	public void findView() {
		mcontext = this;
		back = (ImageButton) findViewById(R.id.activity_back_button);
		actCommit = (ImageView) findViewById(R.id.commit);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		actnumber = (TextView) findViewById(R.id.actvote_number);
		actdescription = (TextView) findViewById(R.id.actvote_description);
		singerText = (TextView) findViewById(R.id.singer);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		viewPagerLayout = (ViewGroup) findViewById(R.id.viewpage_layout);
		ViewUtils.setViewRatio(viewPagerLayout, 1.8F);
		indicator = (CirclePageIndicator) findViewById(R.id.actvote_indicator);
		viewPager = (AutoSlipViewPager) findViewById(R.id.actvote_viewpager);
		adapter = new ActiveVoteViewPagerAdatper(mcontext,this);

	}

	@Override
	public void init() {
		viewPager.setAdapter(adapter);
		// Ties the circle indicator to the pager so its dots follow the current page.
		viewPager.bindIndicator(indicator);
		actCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A user who is not logged in is sent to the login screen and no vote is sent;
				// they must press commit again afterwards.
				if(DetailHandler.getLogin(mcontext)){
					commitMothed();
				}else {
					DetailHandler.openLoginActivity(ActCastVoteActivity.this);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActCastVoteActivity.this.finish();
			}
		});
		singerText.setText(singer);
		title.setText("活动投票");
		// Runs last, after the adapter and views are ready, because the task's onPostExecute
		// writes into them.
		getDetailtask();
	}

	private void getDetailtask() {
		// Cancels any earlier detail task before replacing it, so only one is tracked at a time.
		if (task != null) {
			task.cancel();
		}
		task = new ActDetailTask();
		task.execute();
	}
	
	
	private void commitMothed(){
		User user = User.getInstance();
		userid = user.getUserId();
		if (commitTask != null) {
			commitTask.cancel();
		}
		commitTask = new ActCommitTask();
		commitTask.execute();
	}

	class ActCommitTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ActCastVoteActivity.this);
			dialog = ProgressDialog.show(mcontext, "", "正在投票");
		}
 
		@Override
		protected Object doInBackground() {
			String jsonSting = CisApi.commitActVote(rein, dtlId, userid);
			// The parsed result goes into a field for onPostExecute; the returned null is ignored.
			actmessage = JsonParser.paserCommitMothed(jsonSting);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null parse result shows nothing: no toast and no count change.
			if(actmessage != null){
				// Only code 0 updates the count, using the server's number, e.g. numbered 12 shows
				// "12人已投票"; the server message is toasted whatever the code.
				if(actmessage.getCode() == 0){
					actnumber.setText(actmessage.getNumbered()+"人已投票");
				}
				showToast(actmessage.getMessage());
			}
			
		}
	}

	class ActDetailTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			String jsonSting = CisApi.getActVoteDetail(rein, dtlId);
			actvote = JsonParser.paserActeDetail(jsonSting);
			System.out.println("actvote"+ actvote.getImagelist().size());
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			// Count and description are filled only when the image list is non-empty; the adapter
			// is still notified either way.
			if (actvote.getImagelist().size()>0) {
				adapter.setContentList(actvote.getImagelist());
				actnumber.setText(actvote.getDetiailNumber()+"人已投票");
				actdescription.setText("个人介绍: "+actvote.getDetailDescription());
			}
			adapter.notifyDataSetChanged();
		}
	}

}
