/*
 * Shows a list of Content items as clickable title cells for the search screen's grid, and records
 * how tall an item view is after layout. Each cell's TextView carries its Content as the view tag,
 * so the shared click listener can read which item was tapped from the clicked view.
 */
package com.torvevo.loudi.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.search.activity.SearchActivity;

import java.util.List;

public class SearchGridAdapter extends RecyclerView.Adapter {

	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * Zero until the first item view reaches its pre-draw pass; after that each new holder
	 * overwrites it with its own measured height, so it holds the height of the last holder
	 * measured.
	 */
	private int itemHeight;
	private List<Content> keywords;
	private LayoutInflater inflater;
	private SearchActivity.ListClickListener onClistener;
	public SearchGridAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setKeywords(List<Content> keywords) {
		this.keywords = keywords;
	}
	/**
	 * Must be set before the RecyclerView creates holders, because the listener is attached only
	 * in the ViewHolder constructor and holders built earlier never get it.
	 */
	public void setOnClistener(SearchActivity.ListClickListener onClistener) {
		this.onClistener = onClistener;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.serach_gridview_item, null);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		Content content = keywords.get(position);
		viewHolder.title.setTag(content);
		viewHolder.title.setText(content.getTitle());
	}


	@Override
	public int getItemCount() {
		return keywords !=null?keywords.size():0;
	}



	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView title;

		public ViewHolder(final View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.keyword_title);
			itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					itemHeight = itemView.getMeasuredHeight();
					itemView.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			if (onClistener !=null)
			{
				title.setOnClickListener(onClistener);
			}
		}
	}

}
