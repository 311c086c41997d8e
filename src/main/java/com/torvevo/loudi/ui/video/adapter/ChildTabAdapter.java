/*
 * Binds a list of Column items to grid cells that show each column's name and image, loaded with
 * the imageLoader and options from ImageLoaderInterface. The list comes from setColumnList. A
 * ChildTabFragment click listener is attached to each bound cell, with the Column as the view tag
 * so the listener can tell which cell was tapped.
 */
package com.torvevo.loudi.ui.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.ui.video.fragment.ChildTabFragment;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表Adapter
 */
public class ChildTabAdapter extends RecyclerView.Adapter implements ImageLoaderInterface {
    private List<Column> columns = new ArrayList<Column>();

    private ChildTabFragment.ItemClickListener itemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private TextView title;
        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = (TextView) itemView.findViewById(R.id.title);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    private LayoutInflater inflater;

    public ChildTabAdapter(Context context) {
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the given list in place of the old one, and a null list yields zero items. The
     * adapter does not notify the RecyclerView, so callers must do so after setting it.
     */
    public void setColumnList(List<Column> mcolumns) {
        columns = mcolumns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.child_rel_grid_item, null);
        return new ChildTabAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Column column = columns.get(position);
        if (column != null) {
            holder.title.setText(column.getName());
            imageLoader.displayImage(column.getImageUrl(), holder.img, options);
            // Only cells bound after setItemClickListener get the listener; the tag is the Column
            // the listener reads back on a tap.
            if (itemClickListener != null) {
                holder.view.setTag(column);
                holder.view.setOnClickListener(itemClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return columns != null ? columns.size() : 0;
    }

    public void setItemClickListener(ChildTabFragment.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
