/*
 * Feeds Content items to a RecyclerView, inflating live_list_item_layout for each row and passing
 * the item to a LiveViewListHolder to fill. Callers add items with addContents or empty the list
 * with clear. Neither method notifies the RecyclerView, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.torvevo.loudi.ui.liveroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.viewholder.LiveViewListHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = LiveListAdapter.class.getSimpleName();
    /**
     * Stays null until the first addContents call, and every reader checks for that, so an adapter
     * that was never filled reports zero rows.
     */
    private List<Content> contents;

    public LiveListAdapter() {
    }

    public void addContents(List<Content> contents) {
        // The list is created even when the argument is null, so one call with null turns the null
        // state into an empty list.
        if (this.contents == null) {
            this.contents = new ArrayList<>();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item_layout, parent, false);
        return new LiveViewListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LiveViewListHolder) {
            ((LiveViewListHolder) holder).setData(getItem(position));
        }

    }

    public Content getItem(int position) {
        // A null list gives null, but a position past the end of a real list throws
        // IndexOutOfBoundsException rather than returning null.
        return contents != null ? contents.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

}
