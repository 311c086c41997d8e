/*
 * Shows a list of StationList records as RecyclerView rows, each showing bus number, departure
 * time, start and end station, fare and remaining tickets. The caller hands in the list with
 * setList and drops it with clearList. The row count follows whatever list is held, and is zero
 * while none is set. Each row's TextViews are bound by xUtils injection in MyHolder.
 */
package com.torvevo.loudi.ui.keyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.StationList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TrasportDetailAdapter extends RecyclerView.Adapter<TrasportDetailAdapter.MyHolder> {


    private Context context;


    /**
     * Held by reference, not copied, so clearList also empties the caller's own list object.
     */
    private List<StationList> list;

    public TrasportDetailAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StationList> list) {
        this.list = list;
    }

    /**
     * After this getItemCount returns 0, but no change notification is sent here, so the caller
     * must refresh the view.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row does not take layout params from the RecyclerView.
        View view = View.inflate(context, R.layout.activity_transport_detail_list, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Assumes setList has been called; getItemCount keeps position inside the list's range.
        StationList stationList = list.get(position);
        holder.train_number.setText(stationList.getBusNum());//车次
        holder.startCarTime.setText("发车" + stationList.getDepartureTime());//发车时间
        holder.startStation.setText(stationList.getStationName());//始发站
        holder.endStation.setText(stationList.getEndStation());//终点站
        holder.price.setText("￥" + stationList.getTicketPrice() + "");//票价
        // The pattern allows zero digits, so an empty string passes isNumeric and is shown as "无".
        // "5" shows as "仅剩5张", and any non-digit text is shown as it is.
        if (isNumeric(stationList.getMoreTicket())) {//判断返回的字符串是否全为数字
            if (TextUtils.isEmpty(stationList.getMoreTicket())) {//为空
                holder.moreTickets.setText("无");//余票张数
            } else {
                holder.moreTickets.setText("仅剩" + stationList.getMoreTicket() + "张");//余票张数

            }
        } else {
            holder.moreTickets.setText(stationList.getMoreTicket());//余票张数
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.train_number)
        TextView train_number;
        @ViewInject(R.id.start_car_time)
        TextView startCarTime;
        @ViewInject(R.id.start_station)
        TextView startStation;
        @ViewInject(R.id.end_station)
        TextView endStation;
        @ViewInject(R.id.price)
        TextView price;
        @ViewInject(R.id.more_tickets)
        TextView moreTickets;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; without it every TextView stays null and
            // binding fails.
            x.view().inject(this, itemView);
        }
    }

    /**
     * matches() needs the whole string to be digits: "12" gives true, "12a" false and "" true. str
     * must not be null.
     */
    public boolean isNumeric(String str) {//判断是否全为数字
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
