/*
 * Loads a channel list and opens the shake lottery screen for whichever channel the user taps.
 * onCreate binds the list and its adapter, starts ChannelListTask, then sets the title and the
 * click listener. The task fetches channel JSON through CisApi and parses it into mChannels; its
 * onPostExecute hides the loading layout and hands any parsed list to the adapter. A tap reads the
 * Channel from the clicked view and sends logged-in users to ShakeActivity with the channel's id
 * and name; anyone else gets a toast and the login screen.
 */
package com.torvevo.loudi.view.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.shake.adapter.ChannelListShakeAdapter;
import com.torvevo.loudi.ui.user.UserLoginActivity;

import java.util.List;

public class ChannelListShakeActivity extends BasePopActivity {

	private ListView mListView;
	private Context context;
	private ChannelListShakeAdapter adapter;
	private RelativeLayout progress;
	private List<Channel> mChannels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list_shake);
		// findView must run before loadData, because the task's onPostExecute uses progress and
		// adapter.
		findView();
		loadData(); 
		init();

	}

	protected void findView() {

		super.findView();
		context = this;
		mListView = (ListView) findViewById(R.id.lv_channels);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		// The adapter starts empty and is filled only when ChannelListTask succeeds.
		adapter = new ChannelListShakeAdapter(context);
		mListView.setAdapter(adapter);
	}

	protected void init() {
		super.init();
		setTitleText("电视摇摇乐");
		adapter.setmClickListener(new onClickShakeLisnener());
	}

	private void loadData() {
		new ChannelListTask().execute();
	}

	class ChannelListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getChannels();
					// Any network or parse exception is swallowed, which leaves mChannels null.
					mChannels = JsonParser.getChannels(json);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
					progress.setVisibility(View.GONE);
					// A null list means the fetch failed, so only the loading layout is hidden and
					// the list stays empty.
					if (mChannels != null) {
						adapter.setMlistContent(mChannels);
						adapter.notifyDataSetChanged();
					}
				super.onPostExecute(result);
			} catch (Exception e) {
			}
		}
	}
	
	class onClickShakeLisnener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The Channel comes from the clicked view's tag, so the adapter must set that tag on
			// every view it gives this listener.
			Channel channel = (Channel)v.getTag();
			Intent i;
			if(DetailHandler.getLogin(context)){
				 i = new Intent(context, ShakeActivity.class);
					// ShakeActivity reads these two extras, and uses 0 when channelId is missing.
					i.putExtra("channelId", channel.getChannelId());
					i.putExtra("channelName", channel.getChannelName());
			}else{
				showToast("请先登录");
				 i = new Intent(context, UserLoginActivity.class);
			}
			startActivity(i);
		}
	}

}
