/*
 * Wraps an item view with no fields or binding, for rows that show only their own layout.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder{

	public EmptyViewHolder(View itemView) {
		super(itemView);
	}

}
