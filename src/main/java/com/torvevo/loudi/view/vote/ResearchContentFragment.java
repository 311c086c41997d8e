/*
 * Shows one category of surveys as a paged pull-to-refresh list and submits a user's vote. Pulling
 * down calls refresh, which resets the Page and the adapter and runs ResearchListTask; pulling up
 * advances the Page and runs the task again. Each finished load rereads the locally stored votes
 * from ZjgUserVoteDAO so the adapter can mark them. submitVote stores its arguments in fields and
 * starts VoteTask, which on success writes the updated vote into the same DAO.
 */
package com.torvevo.loudi.view.vote;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.database.ZjgUserVoteDAO;
import com.torvevo.loudi.utils.JSONObject;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.Utils;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.vote.adapter.ResearchContentAdapter;
import com.torvevo.loudi.view.vote.bean.Vote;
import com.torvevo.loudi.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.Date;

public class ResearchContentFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>


{

	private ResearchContentAdapter adapter;
	private PullToRefreshListView listView;
	private ArrayList<Vote> contentList;
	private int userid;
	private int categoryId;
	private ResearchListTask task;
	protected RelativeLayout loading;
	protected Page page;
	private VoteTask voteTask;
	ProgressDialog dialog;
	private ArrayList<Vote> listAll;
	ArrayList<Vote> voteidList = new ArrayList<Vote>();
	private String optionIds;
	VoteOption voteOption;
	Vote vote=new Vote();
	Vote  votereturn =new Vote();
	private String result1;
	private ZjgUserVoteDAO cDao;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_reaserac_content_list, null);
		// The fragment must be created with a categoryId argument, as VoteMainActivity's pager
		// adapter does; without arguments getArguments returns null and this throws.
		categoryId=getArguments().getInt("categoryId");
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) v.findViewById(R.id.news_research_list);
		adapter = new ResearchContentAdapter(inflater,this);
		listView.setAdapter(adapter);
		// BOTH enables the pull-down and pull-up gestures, which are routed to onPullDownToRefresh
		// and onPullUpToRefresh below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		cDao = new ZjgUserVoteDAO(getActivity());
		// The DAO is read in both tasks' onPostExecute, so it is opened here, before refresh
		// starts the first load.
		cDao.OpenDB();
		listAll=new ArrayList<Vote>();
		refresh();
		return v;
	}
	private void getList()
	{
		task = new ResearchListTask();
		task.execute();
	}



	/**
	 * The vote and option ids are kept in fields that VoteTask reads. A second call before the
	 * first task finishes overwrites them.
	 */
	public void submitVote(Vote vote,String optionIds) {
		try 
		{
			User user = User.getInstance();
			userid = user.getUserId();
			this.optionIds=optionIds;
			this.vote=vote;
			voteTask=new VoteTask();		
			voteTask.execute();
			
			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	class ResearchListTask extends MyAsyncTask
	{

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {

			contentList = null;
			try {
				reins.add(rein);
				String jsionString = CisApi.getVoteList(categoryId, page,rein);
				contentList = JsonParser.parseVotetList(jsionString);
				// For an empty list get(0) throws and is caught, which keeps the empty list so
				// onPostExecute shows the empty view; a parse failure leaves contentList null with
				// the same outcome.
				System.out.println("contentList==="+contentList.get(0).getId());		
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();

			try 
			{
				if (contentList != null && contentList.size() > 0)
				{
					
					if(voteidList!=null&&voteidList.size()>0)
					{
						voteidList.clear();
					}
					
					listAll.addAll(contentList);
					
					// Voted ids are reread from the database on every successful page, so the
					// adapter reflects the votes stored by VoteTask.
					voteidList=cDao.query();
					adapter.setvoteidlist(voteidList);
					adapter.setContentList(contentList);
				} 
				
				else 
				{
					setEmptyView(listView, "下拉重新加载");
					// An empty first page only shows the empty view; a later empty page means
					// pulling up went past the end, so the user is told there is no more data.
					if (!page.isFirstPage()) {
						showToast("无更多数据");
					}
				}
				
				adapter.notifyDataSetChanged();
				
				
			} 
			catch (Exception e) 
			{
				Toast.makeText(getActivity(), "数据加载失败", 5).show();
				loading.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}

	private void refresh()
	{
		if (listAll != null && listAll.size() > 0)
		{
			// Calling removeAll with the list itself empties it.
			listAll.removeAll(listAll);
		}
		page = new Page();
		adapter.clearDate();
		getList();
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only increments the current Page; refresh is what replaces it with a fresh first page.
		page.nextPage();
		getList();
	}

	class VoteTask extends MyAsyncTask {

		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog = ProgressDialog
					.show(getActivity(), "", "正在投票");
			super.onPreExecute();
		}

		protected Object doInBackground() {
			result1 = null;
			try {
				String jsonString = CisApi.getUserVote(vote, userid, optionIds,rein);
				JSONObject jsonObj=new JSONObject(jsonString);
				
			   // If the request or the JSON parsing throws before code is read, result1 stays null
			   // and onPostExecute reports failure.
			   result1=jsonObj.getString("code");
		       votereturn=JsonParser.parseUserVotet(jsonString);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// "000" is the only code treated as success; the returned total and vote id are copied
			// into the submitted Vote before it is stored, so the row written to the DAO carries
			// the server's values.
			if (result1!= null && result1.equals("000")) {
				vote.setTotal(votereturn.getTotal());
				vote.setVoteid(votereturn.getVoteid());
				Log.d("vote", votereturn.getVoteid()+"");
				cDao.insert(vote);
				showToast("投票成功");				
				voteidList = cDao.query();
				adapter.setvoteidlist(voteidList);
			} else {
				showToast("投票失败");
			}
			adapter.notifyDataSetChanged();
			
			listView.onRefreshComplete();

		}
	}
	


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws the list on return from another activity without reloading it.
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void onDestroy() {
		if (listAll != null && listAll.size() > 0) {
			listAll.removeAll(listAll);
		}
		super.onDestroy();
	}
	
	
	
}
