/*
 * Shows a list of Comment items, each inflated from live_room_gr_list_item_layout into a
 * LiveRoomViewGuestListHolder. Three click callbacks are stored once through setOnClickListener
 * and handed to every holder on bind, along with that row's comment. Data arrives through
 * addContents and is removed by clear. The caller must call notifyDataSetChanged after either one,
 * because the adapter never does it itself.
 */
package com.torvevo.loudi.ui.liveroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.ui.liveroom.LiveRoomActivity;
import com.torvevo.loudi.ui.viewholder.LiveRoomViewGuestListHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String TAG = LiveRoomListAdapter.class.getSimpleName();

    /**
     * Null until the first addContents call, which is why getmList, getItem and getItemCount all
     * allow for null.
     */
    private List<Comment> mList;

    private View.OnClickListener onClickListener;
    private View.OnClickListener onClickVoid;
    private LiveRoomActivity.OnClickImage onClickBigImage;

    /**
     * Call this before rows are bound: holders bound earlier receive null for any callback not yet
     * set, and rebinding is needed to pass them the new ones.
     */
    public void setOnClickListener(View.OnClickListener monClickListener,View.OnClickListener monClickVoid,LiveRoomActivity.OnClickImage monClickBigImage) {
        this.onClickListener=monClickListener;
        this.onClickVoid=monClickVoid;
        this.onClickBigImage=monClickBigImage;
    }

    /**
     * Hands out the adapter's own list, not a copy, so outside changes alter the rows directly and
     * still need a notify call. It can be null before any addContents.
     */
    public List<Comment> getmList() {
        return mList;
    }

    public void addContents(List<Comment> contents) {
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        if (contents != null) {
            this.mList.addAll(contents);
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_room_gr_list_item_layout, parent, false);
        return new LiveRoomViewGuestListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind passes the same three listener objects, so a holder can only tell rows apart
        // through the views or comment it attaches them to.
        if (holder instanceof LiveRoomViewGuestListHolder) {
            ((LiveRoomViewGuestListHolder) holder).setData(getItem(position),onClickListener,onClickVoid,onClickBigImage);
        }

    }

    public Comment getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
}
