/*
 * Backs the origin and destination station spinners with a list fixed at construction. Each row
 * shows one station name. BaseAdapter's getDropDownView calls getView, so the open dropdown uses
 * the same row layout.
 */
package com.torvevo.loudi.ui.keyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.StationList;

import java.util.ArrayList;

/**
 * 出发站、目的站下拉框：每项显示站名
 */
public class SpinnerStartAdapter extends BaseAdapter {

    private ArrayList<StationList> list;
    private Context context;

    public SpinnerStartAdapter(ArrayList<StationList> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the StationList itself, so a selection listener can read the chosen station from
        // getItem.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as is and only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyun_spinner, parent, false);
        }
        // No holder is cached, so the text view is looked up again on every call.
        TextView name = (TextView) convertView.findViewById(R.id.keyun_spinner_name);
        name.setText(list.get(position).getStationName());
        return convertView;
    }
}
