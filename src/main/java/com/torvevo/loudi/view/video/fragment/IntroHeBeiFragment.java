/*
 * Loads and shows the text introduction for one video. onCreateView finds four text views, creates
 * a fresh Page and starts ZhengDangListIntroTask. The task requests the video list with item_id,
 * page, type and detailID, and parses the reply into the intro Content field c on a background
 * thread. onPostExecute then copies c's section title, studio people, play time and introduction
 * into the views.
 */
package com.torvevo.loudi.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseFragment;

/**
 * 视频播放-河北新闻介绍
 */
public class IntroHeBeiFragment extends BaseFragment{

	private TextView studio_people,play_time,section_title,introduce;
	private ZhengDangListIntroTask task;
	
	private int detailID, item_id, type;
	private Page page;
	private Content c;
	
	/**
	 * The three setters must run before onCreateView, because the request starts there and reads
	 * these fields only once.
	 */
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_intro, null);
		
		studio_people = (TextView) v.findViewById(R.id.play_people);
		play_time = (TextView) v.findViewById(R.id.play_time);
		section_title = (TextView) v.findViewById(R.id.section_title);
		introduce = (TextView) v.findViewById(R.id.content_detail);
		page = new Page();
		getdata();
		return v;
	}
	
	private void getdata(){
		// The previous task goes to cancelTask before a new one replaces the task field.
		cancelTask(task);
		task = new ZhengDangListIntroTask();
		task.execute();
	}
	
	class ZhengDangListIntroTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String jsionString = CisApi.getVideoList(rein,item_id,page,type,detailID);
				// c is written here on the background thread and read in onPostExecute. If parsing
				// throws, the catch leaves c unchanged, so nothing new is shown.
				c = JsonParser.parseZhengDangVideoListIntro(jsionString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// A null c leaves the four text views as the layout inflated them.
				if(c != null){
					
					section_title.setText(c.getSection_title());
					studio_people.setText(c.getStudio_people());
					play_time.setText(c.getPlay_time());
					introduce.setText(c.getIntroduce());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获取视频介绍失败", 5).show();
			}
		}
		
	}
}
