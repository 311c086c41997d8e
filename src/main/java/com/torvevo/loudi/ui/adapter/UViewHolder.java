package com.torvevo.loudi.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the RecyclerView holders; it only holds the item view.
 */
public class UViewHolder extends RecyclerView.ViewHolder {

    public UViewHolder(View itemView) {
        super(itemView);
    }
}
