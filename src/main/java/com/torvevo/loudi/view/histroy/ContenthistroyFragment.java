/*
 * Lists browsing history for one category, chosen by the "id" argument, and lets the user open or
 * delete entries. A background task reads the entries through HistoryService and hands them to
 * CollectContentAdapter. A tap opens a detail screen chosen first by the entry's content type,
 * then by category. A long press keeps the entry in contentDelete and opens a dialog to delete it,
 * delete all of its kind, or cancel. Entries of content type 8 are deleted through
 * HouseHistoryService, and all others through HistoryService.
 */
package com.torvevo.loudi.view.histroy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.database.HouseHistoryService;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.histroy.dapter.CollectContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContenthistroyFragment extends BaseFragment {
	private CollectContentAdapter mListAdapter;
	private Context mContext;
	private List<Content> mListContent;
	private int categoryId;
	private RelativeLayout progress;
	/**
	 * Holds the last long-pressed entry. The long-press listener sets it and the delete dialog
	 * reads it.
	 */
	Content contentDelete;
	private HistoryService historyService;
	private HouseHistoryService houseHistoryService;
	private ListView ptfListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		// findview must run first, because the load task and the listeners use the services,
		// progress view and adapter it creates.
		findview(view);
		loadData();
		initview();
		return view;

	}

	private void findview(View view) {
		Bundle b = this.getArguments();
		if (b != null) {
			// Without arguments categoryId stays 0. That matches no branch in the load task, so
			// the list stays empty.
			categoryId = b.getInt("id");
		}
		mContext = getActivity();
		mListContent = new ArrayList<Content>();
		historyService=new HistoryService(mContext);
		houseHistoryService=new HouseHistoryService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(
				context);
		ptfListView.setAdapter(mListAdapter);
	}

	private void loadData() {
		new GetContentListTask().execute();
		
	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}
	private void showDeleteDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		 builder.setTitle("提示:");  
	     builder.setItems( new String[]{"删除","全部删除","取消"},new DialogInterface.OnClickListener() {  
             @Override
             public void onClick(DialogInterface dialog, int which) {  
                     // which is the index of the chosen item: 0 deletes one entry, 1 deletes all
                     // of its kind, and 2 falls to default and only closes the dialog.
                     switch (which) {  
                             case  0:  
                            	try {
                            		if(contentDelete != null){
                            			// Type 13 and the other types except 8 both delete by
                            			// content id from HistoryService. Only type 8 uses the
                            			// house store.
                            			if(contentDelete.getContentType()==13){
                            				historyService.deleteByContentID(contentDelete.getId());
                            				mListAdapter.removeById(contentDelete);
                            			}else if (contentDelete.getContentType()==8) {
                            				houseHistoryService.delteByHouseId(contentDelete.getId());
    										mListAdapter.removeById(contentDelete);
                            			}else {
											historyService.deleteByContentID(contentDelete.getId());
											mListAdapter.removeById(contentDelete);
										}
                            			
                            		}
                            		
								} catch (Exception e) {
									// A failed delete is only printed, and the dialog still
									// closes.
									e.printStackTrace();
								}
                                 break;  
                             case  1:  
                            	 try {
                            		 if(contentDelete != null){
											// "All" has a different scope in each branch: type 13
											// deletes by content type, type 8 clears the whole
											// house store, and the others delete by the entry's
											// typeid.
											if(contentDelete.getContentType()==13){ 
												historyService.deleteByContentType(contentDelete.getContentType());
												mListAdapter.removeAllItem();;
											}else if(contentDelete.getContentType()==8){
												houseHistoryService.deleteAll();
												mListAdapter.removeAllItem();;
											}else {
												historyService.deleteByContentTypeId(contentDelete.getTypeid());
												mListAdapter.removeAllItem();;
											}
											mListAdapter.notifyDataSetChanged();
                            		 }
								} catch (Exception e) {
									e.printStackTrace();
								}
                            	  
                                 break;
                             default:
                            	 break;
                     }  
             }  
		 });  
		 builder.create().show();  
		
	}
	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Content content = (Content)parent.getItemAtPosition(position);
				// Content type is checked before categoryId, so a type 13 or type 8 entry opens
				// its own screen in any category.
				if (content.getContentType()==13) { //视频
					handler.openDetailActivity(5, content, context,null);
				}else if (content.getContentType()==8) {// 房产
					// House entries pass the house object instead of the Content.
					handler.openDetailActivity(8, null, context,content.getHouse());
				}else if (categoryId==14) { // 菜谱
					handler.setTitle("美食详情");
					handler.openDetailActivity(0, content, mContext, null);
				}
				else if(categoryId==15){
					handler.setTitle("电视圈详情");
					handler.openDetailActivity(0, content, mContext, null);
				}
				else {
					handler.openDetailActivity(0, content, context, null);
				}
				
		}
	}
	class onLongitemListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			contentDelete = (Content)parent.getItemAtPosition(position);
			showDeleteDialog();
			return true;
		}
	}
	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
			// Category 13 queries by content type, while 6 and 1 query by type id.
			if (categoryId==13) { //视频
				mListContent = historyService.queryByListContentByType(13);
			}else if (categoryId==6){ //图集
				mListContent = historyService.queryByListContentByTypeId(6);
			}else if (categoryId==1) { //资讯
				mListContent = historyService.queryByListContentByTypeId(1);
			}
			
			} catch (Exception e) {
			}
			// If a query throws, mListContent keeps the empty list from findview, and an empty
			// list is handed to the adapter.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			try {
				// A query that returns null leaves the adapter's current data unchanged.
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * True only for a non-null list with at least one element.
	 */
	public boolean isNotEmpty(List<Content> listContent) {
		if (listContent != null && listContent.size() > 0){
			return true;
		}
		return false;
	}


}
