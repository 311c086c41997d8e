/*
 * Shows one home_section row per column of a special, handing each Column and the context to a
 * SpecialSectionViewHolder to render. The column list is set once through setColumns before the
 * adapter is attached; SpecialActivity does this on each successful load.
 */
package com.torvevo.loudi.ui.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.ui.viewholder.SpecialSectionViewHolder;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept only to pass to the holder's setColumn on each bind.
     */
    private Context context;
    private List<Column> columns;

    public void setColumns(List<Column> columns) {
        // Stored by reference without notifying, so it must be set before the adapter is attached
        // or followed by a notify call.
        this.columns = columns;
    }

    public SpecialAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = inflater.inflate(R.layout.home_section, parent, false);
        viewHolder = new SpecialSectionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // RecyclerView only binds positions below getItemCount, so columns is non-null here.
        final Column column = columns.get(position);
        SpecialSectionViewHolder specialSectionViewHolder = (SpecialSectionViewHolder) holder;

        specialSectionViewHolder.setColumn(context, column);

    }

    @Override
    public int getItemCount() {

        return columns != null ? columns.size() : 0;
    }

}
