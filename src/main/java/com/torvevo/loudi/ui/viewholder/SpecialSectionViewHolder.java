/*
 * Shows a section row: a column name header, a "more" link that opens the whole column, and a
 * nested vertical list of that column's items. The divider decoration is added once per holder in
 * the constructor. Each setColumn call then builds a fresh layout manager and
 * SpecialSectionAdapter for the nested list. A null column changes nothing.
 */
package com.torvevo.loudi.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.news.adapter.SpecialSectionAdapter;
import com.torvevo.loudi.view.ItemDivider;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SpecialSectionViewHolder extends RecyclerView.ViewHolder {

    public static final String TAG = SpecialSectionViewHolder.class.getSimpleName();

    @ViewInject(R.id.home_section_column_name)
    private TextView columnName;

    @ViewInject(R.id.home_section_recycler_view)
    public RecyclerView recyclerView;

    @ViewInject(R.id.more_column)
    private TextView more_column;

    public SpecialSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
        // The divider is added here rather than in setColumn. Adding it on every bind would stack
        // extra dividers on a recycled holder.
        recyclerView.addItemDecoration(new ItemDivider(itemView.getContext(), R.drawable.item_divider));
    }

    public void setColumn(final Context context, Column column) {
        // With a null column no view is touched, so a recycled holder keeps the name, link and
        // list from its previous bind.
        if (null != column) {
            columnName.setText(column.getName());

            more_column.setVisibility(View.VISIBLE);
            // The column is stored as the view's tag, and the click reads the tag when it fires.
            // The link therefore opens the column from the latest bind.
            more_column.setTag(column);
            more_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openMoreColumn(context,(Column) more_column.getTag());
                }
            });


            // A new layout manager and adapter are created on each bind. The adapter is given the
            // column before it is attached to the list, then told its data changed.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            SpecialSectionAdapter adapter = new SpecialSectionAdapter();
            adapter.setColumn(column);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

}
