/*
 * Shows a pull-to-refresh list of videos for item_id, type and detailID, loaded one page at a
 * time. Setters, and the loaded listener in particular, must be set before onCreateView, which
 * starts the first load. refresh() empties the shared VideoPlaylistHandler and the adapter, then
 * loads the first page. Pulling down resets the Page to the first page and pulling up advances it.
 * Both then run getdata(), which replaces the running ZhengDangListTask. The task leaves its
 * result in videolist for onPostExecute, which fills the adapter and reports the updated list to
 * OnPreLoadedListener. Row taps go to OnPreSelectedListener.
 */
package com.torvevo.loudi.view.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Page;
import com.torvevo.loudi.handle.VideoPlaylistHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.base.BaseListAdapterInterface;
import com.torvevo.loudi.view.video.adapter.PreAdapter;

import java.util.ArrayList;

public class PreFragment extends BaseFragment implements OnRefreshListener2{

	private PullToRefreshListView listView; //带上下拉刷新的视频列表
	private PreAdapter adapter;
	private RelativeLayout progress;
	private ArrayList<Content> videolist;//视频列表
	
	/**
	 * All three are passed unchanged to every CisApi.getVideoList call made by this fragment.
	 */
	private int detailID, item_id, type;
	private Page page;
	
	private OnPreSelectedListener selectedListener;
	private OnPreLoadedListener loadedListener;
	
	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	
	public void setOnPreSelectedListener(OnPreSelectedListener selectedListener){
		this.selectedListener = selectedListener;
	}
	
	public void setOnPreLoadedListener(OnPreLoadedListener loadedListener){
		this.loadedListener = loadedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_pre, null);
		listView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_padcastgrid);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnCustomItemClickListener());
		listView.setMode(Mode.BOTH);
		adapter = new PreAdapter(getActivity());
		listView.setAdapter(adapter);
		progress = (RelativeLayout) v.findViewById(R.id.loading_layout);
		refresh();
		return v;
	}
	
	private void refresh(){
		// The shared playlist is emptied before the first page. It is filled again only through
		// the loaded listener after a successful load.
		VideoPlaylistHandler.clear();
		adapter.clearList();
		page = new Page();
		getdata();
	}
	
	private void getdata(){
		cancelTask(task);
		task = new ZhengDangListTask();
		task.execute();
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {
		// The page is reset but the adapter is not cleared here. onPostExecute clears it only when
		// the reply has videos, so a failed refresh keeps the old rows.
		page.setFirstPage();
		getdata();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {
		// Moves the Page forward; the next load then fetches the following page.
		page.nextPage();
		getdata();
	}
	
	class OnCustomItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long rowId) {
			if(null != selectedListener){
				// PullToRefreshListView counts its refresh header as row 0, so the position is
				// shifted to an adapter index. For example, tapping the first video gives position
				// 1 and index 0.
				int i = position - 1;
				Content program = adapter.list.get(i);
				selectedListener.onPreSelected(program, i);
				// Rows are redrawn after the listener has handled the selection.
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	class ZhengDangListTask extends MyAsyncTask{

		@Override
		protected Object doInBackground() {
			// videolist is reset before the request, so a failed or empty fetch cannot leave stale
			// data from the previous page for onPostExecute to show.
			videolist = null;
			try {
				reins.add(rein);
				String jsionString = CisApi.getVideoList(rein,item_id,page,type,detailID);
				Content c = JsonParser.parseZhengDangVideoList(jsionString);
				if (c != null) {
					videolist = c.getVideolist();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// The refresh indicator and loading overlay are cleared on every outcome, before the
			// result is checked.
			listView.onRefreshComplete();
			progress.setVisibility(View.GONE);
			try {
				if(videolist != null && videolist.size() > 0){
					// Only a first-page load replaces the rows. A later page keeps the rows
					// already in the adapter.
					if(page.isFirstPage()){
						adapter.clearList();
					}
					adapter.setList(videolist);
					adapter.notifyDataSetChanged();
					if(null != loadedListener){
						// The listener receives the adapter's own list and the adapter itself,
						// after both have been updated.
						loadedListener.onPreLoaded(adapter.list, adapter);
					}
				} else {
					// A null or empty result, including a failed request, ends up here with a
					// toast.
					Toast.makeText(getActivity(), "没有更多了", 5).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public interface OnPreSelectedListener{
		public void onPreSelected(Content selectContent, int position);
    }
    
    public interface OnPreLoadedListener{
    	public void onPreLoaded(ArrayList<Content> contentList, BaseListAdapterInterface adapter);
    }
}
