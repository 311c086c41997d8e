/*
 * Shows one home-page column as a header with its name and a nested vertical list of its items.
 * The click listener must be set before setColumn, because setColumn only attaches it while
 * binding. It is attached only to the extra link shown for the column whose id equals
 * HomeFragment.localNewsId. That link carries the Column as its tag, so the listener can read
 * which column was clicked.
 */
package com.torvevo.loudi.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.ui.home.HomeFragment;
import com.torvevo.loudi.ui.home.adapter.HomeSectionAdapter;
import com.torvevo.loudi.view.ItemDivider;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeSectionViewHolder extends RecyclerView.ViewHolder {

	@ViewInject(R.id.home_section_recycler_view)
	public RecyclerView recyclerView;
	@ViewInject(R.id.home_section_column_name)
	private TextView columnName;

	@ViewInject(R.id.more_column)
	private TextView more_column;

	@ViewInject(R.id.more_column_home)
	private TextView more_column_home;

	private OnClickListener onClickListener;

	public void setOnClickListener(OnClickListener onClickListener){
		this.onClickListener=onClickListener;
	}

	public HomeSectionViewHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
		// The divider is added once per holder here rather than on each bind, so a recycled holder
		// does not stack another divider every time setColumn runs.
		recyclerView.addItemDecoration(new ItemDivider(itemView.getContext(), R.drawable.item_divider));
	}

	public void setColumn(Context context, Column column) {
		// A null column leaves every view as it was.
		if (column != null) {
			if (column.getId()==HomeFragment.localNewsId){
				more_column_home.setTag(column);
				more_column_home.setVisibility(View.VISIBLE);
				if (onClickListener!=null)
					more_column_home.setOnClickListener(onClickListener);
			}else {
				more_column_home.setVisibility(View.GONE);
			}
			columnName.setText(column.getName());
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			// Every call sets a new adapter on the inner list.
			HomeSectionAdapter adapter = new HomeSectionAdapter();
			adapter.setColumn(column);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
