/*
 * Same list-holding pattern as the plain live list, but rows inflate live_list_news_item_layout
 * and are filled by LiveViewListNewsHolder. Items only accumulate through addContents until clear
 * empties them. Neither method refreshes the view, so callers must call notifyDataSetChanged after
 * changing the data.
 */
package com.torvevo.loudi.ui.liveroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.viewholder.LiveViewListNewsHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveListNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = LiveListNewsAdapter.class.getSimpleName();
    /**
     * Null until addContents first runs, so getItemCount returns 0 and getItem returns null before
     * then.
     */
    private List<Content> contents;

    public LiveListNewsAdapter() {
    }

    public void addContents(List<Content> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    public void clear() {
        // Empties the existing list instead of dropping it, so the adapter keeps a non-null list
        // after the first fill.
        if (contents != null) {
            contents.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_news_item_layout, parent, false);
        return new LiveViewListNewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LiveViewListNewsHolder) {
            ((LiveViewListNewsHolder) holder).setData(getItem(position));
        }
    }

    public Content getItem(int position) {
        // With three items, position 3 throws IndexOutOfBoundsException; null comes back only
        // while the list does not exist yet.
        return contents != null ? contents.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }
}
