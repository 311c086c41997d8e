/*
 * Feeds a ListView of past bus-ticket queries. setList supplies the rows, and getView inflates a
 * row layout or reuses a recycled one, caching its two text views in a holder stored as the view
 * tag.
 */
package com.torvevo.loudi.ui.keyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.KeyunQueryHistory;

import java.util.List;

/**
 * 客运查询历史：每行显示 "出发地 - 目的地" 和查询日期
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private List<KeyunQueryHistory> list;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<KeyunQueryHistory> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // An unset list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount, because it indexes the list directly.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position is used instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when nothing is recycled, and its views are looked up once and
        // cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyun_history, parent, false);
            holder = new ViewHolder();
            holder.fromto = (TextView) convertView.findViewById(R.id.keyun_history_fromto);
            holder.querydate = (TextView) convertView.findViewById(R.id.keyun_history_date);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        KeyunQueryHistory history = list.get(position);
        holder.fromto.setText(history.getFromto());
        holder.querydate.setText(history.getQuerydate());
        return convertView;
    }

    class ViewHolder {
        TextView fromto;
        TextView querydate;
    }
}
