/*
 * Holds an appendable list of content items and shows each either as a photo set or as a news row,
 * chosen by the item's type. Items are added with addContents and removed with clear, without
 * notifying, so callers must notify afterwards; binding hands each item to the matching view
 * holder's setData.
 */
package com.torvevo.loudi.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.viewholder.ImagesViewHolder;
import com.torvevo.loudi.ui.viewholder.NewsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = NewsListAdapter.class.getSimpleName();
    /**
     * Null until the first addContents; getItem and getItemCount return null and 0 in that case.
     */
    private List<Content> contents;

    public void addContents(List<Content> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<Content>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return contents.get(position).getType().value();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // GALLERY gets the photo set layout and ImagesViewHolder; every other type falls to the
        // default news layout and NewsViewHolder.
        Content.Type type = Content.Type.valueOf(viewType);
        switch (type) {

            case GALLERY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_photoset_item, parent, false);
                viewHolder = new ImagesViewHolder(view);
                break;
            default: {
                View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_news_item, parent, false);
                viewHolder = new NewsViewHolder(newView);
            }
            break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Content content = getItem(position);
        if (holder != null) {
            // Each bound holder is marked non-recyclable, so RecyclerView does not put it back in
            // its pool and scrolling creates new holders instead of reusing them.
            holder.setIsRecyclable(false);
        }
        // Dispatches on the holder class created in onCreateViewHolder, so the two branches match
        // the two layouts.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).setData(content);
        } else if (holder instanceof ImagesViewHolder) {
            ((ImagesViewHolder) holder).setData(content);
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
