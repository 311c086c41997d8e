/*
 * Grid adapter for the find page that turns each id in an Integer array into an icon and a label.
 * setList only swaps the array, so the caller must call notify itself. onBindViewHolder picks the
 * drawable and the string by id.
 */
package com.torvevo.loudi.ui.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发现页网格适配器：每格是一个固定的栏目id（1活动 2摇一摇 4客运 5投票 6天气）
 */
public class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHolder> {

    private Context context;
    /**
     * Null until setList is called. getItemCount treats null as an empty grid.
     */
    private Integer[] list;

    public FindAdapter(Context context) {
        this.context = context;
    }

    public void setList(Integer[] list) {
        this.list = list;
    }

    public Object getItem(int position) {
        // Returns the boxed id at that position. It throws if the position is out of range or the
        // list is null.
        return list[position];
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_find, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The switch unboxes the Integer, so a null entry in the array throws NullPointerException
        // here.
        switch (list[position]) {
            case 1:
                holder.icon.setImageResource(R.drawable.channel_item_topic_normal);
                holder.name.setText(R.string.str_find_huodong);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.channel_item_active_shake_normal);
                holder.name.setText(R.string.str_find_shake);
                break;
            case 4:
                holder.icon.setImageResource(R.drawable.channel_item_keyun_normal);
                holder.name.setText(R.string.str_find_transport);
                break;
            case 5:
                holder.icon.setImageResource(R.drawable.channel_item_actvote_normal);
                holder.name.setText(R.string.str_find_vote);
                break;
            case 6:
                holder.icon.setImageResource(R.drawable.channel_item_weather_normal);
                holder.name.setText(R.string.str_find_weather);
                break;
            // Any id other than 1, 2, 4, 5 or 6 leaves the holder as it was, so a recycled cell
            // keeps the icon and name it showed before.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.length;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.find_item_icon)
        ImageView icon;
        @ViewInject(R.id.find_item_name)
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from itemView once per holder, so icon and name are
            // ready before any bind.
            x.view().inject(this, itemView);
        }
    }
}
