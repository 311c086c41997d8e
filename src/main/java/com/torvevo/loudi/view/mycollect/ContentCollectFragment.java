/*
 * Lists one tab's saved items and lets the user open or delete them. The integer id in the
 * fragment arguments chooses the tab. GetContentListTask fetches the matching list from
 * FavoriteHandler or ContentService and fills CollectContentAdapter. A click opens a detail or
 * live screen chosen mainly by the item's content type. A long press stores the item in
 * contentDelete and opens a dialog that deletes that item, or every item of its kind, from the
 * store that kind lives in, then updates the adapter.
 */
package com.torvevo.loudi.view.mycollect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.handle.FavoriteHandler;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.histroy.dapter.CollectContentAdapter;
import com.torvevo.loudi.view.house.db.HouseService;
import com.torvevo.loudi.view.video.liveaudio.LiveTVAudioActivity;
import com.torvevo.loudi.view.video.livetv.LiveTvActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 内容界面
 */
public class ContentCollectFragment extends BaseFragment {

	private Context mContext;
	/**
	 * Taken from the "id" argument; it stays 0 when no arguments are set, and no branch of
	 * GetContentListTask matches 0, so the list stays empty.
	 */
	private int categoryId;
	private CollectContentAdapter mListAdapter;
	private RelativeLayout progress;
	private List<Content> mListContent;
	private ListView ptfListView;
	private ContentService contentService;
	private HouseService houseService;
	/**
	 * Item chosen by the last long press; the delete dialog acts on it.
	 */
	Content contentDelete;
	private Button btnEdit;

	/**
	 * Must be called before onCreateView, because findview dereferences btnEdit.
	 */
	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		// The task is started before initview attaches the listeners; the list starts empty and is
		// filled in onPostExecute.
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle data = this.getArguments();
		if (data != null) {
			categoryId = data.getInt("id");
		}
		mContext = this.getActivity();
		// Starts as an empty list, which GetContentListTask keeps when the id matches no branch or
		// the query throws.
		mListContent = new ArrayList<Content>();
		contentDelete = new Content();
		contentService = new ContentService(mContext);
		houseService = new HouseService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		btnEdit.setVisibility(View.GONE);
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
		btnEdit.setOnClickListener(new onListenerEdit());
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	/**
	 * 设置删除循环或列表收藏 对话框
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		builder.setItems(new String[] { "删除", "全部删除", "取消" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index in the items array: 0 deletes one item, 1 deletes
						// all, and 2, the last choice, does nothing.
						switch (which) {
						case 0:
							try {
								if (contentDelete != null) {
									// Content type 13 items are removed through FavoriteHandler,
									// type 8 through HouseService by id, and every other type
									// through ContentService by id; the adapter row is removed
									// after the store call.
									if (contentDelete.getContentType() == 13) {
										FavoriteHandler
												.removeZDFavorite(contentDelete);
										mListAdapter.removeById(contentDelete);
									} else if (contentDelete.getContentType() == 8) {
										houseService.delteByHouseId(contentDelete
												.getId());
										mListAdapter.removeById(contentDelete);
									} else {
										contentService
												.deleteByContentID(contentDelete
														.getId());
										mListAdapter.removeById(contentDelete);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							try {
								if (contentDelete != null) {
									if (contentDelete.getContentType() == 13) {
										// The scope of "delete all" follows the pressed item's
										// type. In the last branch the rows are removed by the
										// same column the tab lists them by.
										FavoriteHandler.deleteAll();
										mListAdapter.removeAllItem();
									} else if (contentDelete.getContentType() == 8) {
										houseService.deleteAll();
										mListAdapter.removeAllItem();
									} else {
										// Example: on tab 7, deleteByContentType(7) runs whatever
										// the item's typeid is; on tab 1, deleteByContentTypeId
										// receives the pressed item's typeid.
										if (categoryId == 6 || categoryId == 7) {
											contentService.deleteByContentType(categoryId);
										} else {
											contentService
													.deleteByContentTypeId(contentDelete
															.getTypeid());
										}
										mListAdapter.removeAllItem();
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

	/**
	 * 判断是否为空
	 */
	public boolean isNotEmpty (List<Content> listContent) {
		// True when the list holds at least one item.
		if (listContent != null && listContent.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Only onListenerEdit calls this, always with true, which hides the edit button and switches
	 * the adapter to edit mode.
	 */
	private void setEditMode(boolean isEdit) {
		btnEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		if (isEdit) {
			mListAdapter.setEdit();
		} else {
			mListAdapter.reset();
		}
	}

	/**
	 * 数据加载
	 */
	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Tabs 6 and 7 query by content type, tabs 1, 14 and 15 by type id, and tab 13
				// reads FavoriteHandler's live channels.
				if (categoryId == 13) {
					ArrayList<Content> mListArray = FavoriteHandler
							.getMyLiveChannel();
					mListContent = mListArray;

				} else if (categoryId == 6) {
					mListContent = contentService
							.queryByListContentByType(6);

				} else if (categoryId == 1) {
					mListContent = contentService
							.queryByListContentByTypeId(1);

				} else if (categoryId == 7) {
					mListContent = contentService
							.queryByListContentByType(7);
				} else if (categoryId == 14) {
					mListContent = contentService
							.queryByListContentByTypeId(14);
				}else if (categoryId == 15) {
					mListContent = contentService
							.queryByListContentByTypeId(15);
				}
			} catch (Exception e) {
				
			}
			// The result travels through mListContent, not the return value.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			try {
				// A null from a query leaves the adapter with its earlier list; exceptions while
				// updating are ignored.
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
	 * listview 点击监听
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Content content = (Content) parent.getItemAtPosition(position);
			// Content type decides first; categoryId 14 and 15 only apply to items whose type is
			// not 13, 8 or 7.
			if (content.getContentType() == 13) {
				handler.openDetailActivity(5, content, context, null);
			} else if (content.getContentType() == 8) {
				handler.openDetailActivity(8, null, context, content.getHouse());
			} else if (content.getContentType() == 7) {
				Channel channel = new Channel();
				channel.setChannelId(content.getId());
				channel.setChannelName(content.getTitle());
				channel.setShareURL(content.getRefUrl());
				Intent liveintent = null;
				// A typeid of 9 opens the audio player and any other opens the TV player; both
				// receive the same extras.
				if (content.getTypeid()==9) {
					 liveintent = new Intent(context,
							LiveTVAudioActivity.class);
				} else{
					 liveintent = new Intent(context,
							LiveTvActivity.class);
				}
				liveintent.putExtra("detailType", LiveTvActivity.LIVE_CHANNEL);
				liveintent.putExtra("flag", 1);
				liveintent.putExtra("channelId", content.getId());
				liveintent.putExtra("channel", channel);
				mContext.startActivity(liveintent);
			}else if(categoryId ==14){
				// The title is set on handler before opening, giving tabs 14 and 15 their own
				// detail-screen title.
				handler.setTitle("美食详情");
				handler.openDetailActivity(0, content, mContext, null);
			}else if(categoryId ==15){
				handler.setTitle("电视圈详情");
				handler.openDetailActivity(0, content, mContext, null);
			}else {
				handler.openDetailActivity(0, content, context, null);
			}
		}

	}

	class onListenerEdit implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			setEditMode(true);
		}
	}

	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the event, so the item's click handler does not run on
			// release.
			return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
