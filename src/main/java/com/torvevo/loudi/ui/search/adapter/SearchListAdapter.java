/*
 * Binds a list of KeyWord entries to single-title rows for the search screen. Each row's TextView
 * is tagged with its KeyWord, so one shared click listener can tell which word was tapped, and a
 * null list shows no rows.
 */
package com.torvevo.loudi.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.KeyWord;
import com.torvevo.loudi.ui.search.activity.SearchActivity;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {

	private List<KeyWord> keyWordlist;

	public void setKeyWordlist(List<KeyWord> keyWordlist) {
		this.keyWordlist = keyWordlist;
	}

	private LayoutInflater inflater;
	private SearchActivity.ListClickListener onClistener;

	public SearchListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Holders pick up the listener only when they are constructed, so set it before the list is
	 * first laid out.
	 */
	public void setOnClistener(SearchActivity.ListClickListener onClistener) {
		this.onClistener = onClistener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(R.layout.serach_listview_item, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		KeyWord key = keyWordlist.get(position);
		viewHolder.title.setTag(key);
		viewHolder.title.setText(key.getWord());
	}

	@Override
	public int getItemCount() {
		return keyWordlist != null ? keyWordlist.size() : 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView title;

		public ViewHolder(final View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.title);
			if (onClistener !=null)
			{
				title.setOnClickListener(onClistener);
			}

		}
	}

	/**
	 * Empties the same list object passed to setKeyWordlist, in place, so the caller's list is
	 * emptied as well.
	 */
	public void clearList() {
		if (keyWordlist != null && keyWordlist.size() > 0) {
			keyWordlist.clear();
		}
	}

}
