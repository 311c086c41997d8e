/*
 * Shows search results of mixed kinds, choosing a layout and holder from each Content's type.
 * getItemViewType turns the item's Content.Type into its int value, onCreateViewHolder maps that
 * int back to a Type and inflates a gallery, special or news layout, and onBindViewHolder hands
 * the item to whichever holder class it receives. Results accumulate across calls to setContents
 * until clearList empties them.
 */
package com.torvevo.loudi.ui.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.viewholder.ImagesViewHolder;
import com.torvevo.loudi.ui.viewholder.NewsSearchViewHolder;
import com.torvevo.loudi.ui.viewholder.SpecialViewHolder;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		ImageLoaderInterface {
	private LayoutInflater inflater;
	private List<Content> contents;

	/**
	 * Appends rather than replaces: the first call creates the adapter's own list and later calls
	 * add to it, so two pages of 10 give 20 items.
	 */
	public void setContents(List<Content> contents) {
		if (this.contents == null) {
			this.contents = new ArrayList<>();
		}
		this.contents.addAll(contents);
	}

	public void clearList() {
		if (contents != null && contents.size() > 0) {
			contents.clear();
		}
	}

	public int size() {
		return contents != null ? contents.size() : 0;
	}

	public SearchResultAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getItemViewType(int position) {
		return contents.get(position).getType().value();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		View view;
		Content.Type type = Content.Type.valueOf(viewType);
		switch (type) {
		case GALLERY:
			view = inflater.inflate(R.layout.base_photoset_item, parent, false);
			holder = new ImagesViewHolder(view);
			break;

		case SPECIAL:
			view = inflater.inflate(R.layout.base_special_item, parent, false);
			holder = new SpecialViewHolder(view);
			break;

		// Every type other than GALLERY and SPECIAL, including any new one, falls back to the news
		// layout and holder.
		default:
			view = inflater.inflate(R.layout.search_base_news_item, parent, false);
			holder = new NewsSearchViewHolder(view);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof NewsSearchViewHolder) {
			((NewsSearchViewHolder) holder).setData(getItem(position));
		} else if (holder instanceof ImagesViewHolder) {
			((ImagesViewHolder) holder).setData(getItem(position));
		} else if (holder instanceof SpecialViewHolder) {
			((SpecialViewHolder) holder).setData(getItem(position));
		}
	}

	public Content getItem(int position) {
		return contents != null ? contents.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return contents != null ? contents.size() : 0;
	}

}
