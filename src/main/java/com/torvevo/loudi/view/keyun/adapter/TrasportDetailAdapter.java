/*
 * Binds a list of StationList entries to list rows, one row per entry, with the position used as
 * the row id. Each row shows the bus number, departure time, start and end stations and price. The
 * text in the tickets field depends on whether the stored value is all digits.
 */
package com.torvevo.loudi.view.keyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.StationList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrasportDetailAdapter  extends BaseAdapter{
	
	private Context context;
	/**
	 * The list passed in is stored as it is, and getCount and getView read it directly, so later
	 * changes to it appear once the view is refreshed.
	 */
	private List<StationList> list ;
	public  TrasportDetailAdapter (Context context , List<StationList> list ){
		this.context = context ;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// a fresh row is always inflated; convertView is not reused
		if (true) {
			view = View.inflate(context, R.layout.activity_transport_detail_list, null) ;
			TextView train_number = (TextView)view.findViewById(R.id.train_number) ;
			TextView startCarTime = (TextView)view.findViewById(R.id.start_car_time) ;
			TextView startStation = (TextView)view.findViewById(R.id.start_station) ;
			TextView endStation = (TextView)view.findViewById(R.id.end_station) ;
			TextView price = (TextView)view.findViewById(R.id.price) ;
			TextView moreTickets = (TextView)view.findViewById(R.id.more_tickets) ;
			train_number.setText(list.get(position).getBusNum());
			startCarTime.setText("发车"+list.get(position).getDepartureTime());
			startStation.setText(list.get(position).getStationName());
			endStation.setText(list.get(position).getEndStation());
			
			price.setText("￥"+list.get(position).getTicketPrice());
			// Example: "5" gives "仅剩5张". "" also matches the digit pattern, and isEmpty then gives
			// "无". Any other text, such as a word, is shown as it stands.
			if(isNumeric(list.get(position).getMoreTicket())){
				if(TextUtils.isEmpty(list.get(position).getMoreTicket())){
					moreTickets.setText("无");
				}else{
					moreTickets.setText("仅剩"+list.get(position).getMoreTicket()+"张");
				}
			}else{
				moreTickets.setText(list.get(position).getMoreTicket());
			}
		} else {
			view = convertView;
		}
		return view;
	}
	
	/**
	 * Matches only when the whole string is digits. Because of the *, the empty string matches
	 * too, which is how getView reaches its "无" branch.
	 */
	public boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*"); 
		   Matcher isNum = pattern.matcher(str);
		   return isNum.matches();
		}

}
