/*
 * Lists Reservation items in recycled rows, each showing the formatted broadcast time, the title
 * and the channel name. The list is held by reference: setReservations stores the caller's list,
 * and clear and remove change that same list. The caller therefore sees those changes and must
 * call notifyDataSetChanged itself.
 */
package com.torvevo.loudi.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.utils.Utils;

import java.util.List;

public class ReservationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener onClickDeleteListener;
	
	/**
	 * Null until setReservations is called. getCount reports zero for null, but getItem reads it
	 * without a check.
	 */
	List<Reservation> reservations;	
	
	public ReservationAdapter(Context mcontext) {
		this.context = mcontext;
		inflater = LayoutInflater.from(context);
	}
	
	public void setReservations(List<Reservation> reservations) {
		this.reservations = reservations;
	}
	
	public List<Reservation> getReservations() {
		return reservations;
	}
	
	public void clear() {
		if(reservations != null)
		reservations.clear();
	}

	public void remove(Reservation reservation){
		// List.remove(Object) removes only the first element equal to the argument, so a duplicate
		// entry stays in the list.
		if(reservations!=null && reservations.contains(reservation))
			reservations.remove(reservation);
	}
	
	@Override
	public int getCount() {		
		return reservations != null ? reservations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return reservations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Reservation reservation = (Reservation) this.getItem(position);
		if (convertView == null) { 
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reservation_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time_text);	
			holder.title = (TextView) convertView.findViewById(R.id.title_text);	
			holder.channel = (TextView) convertView.findViewById(R.id.channel_text);
			convertView.setTag(holder);			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Formats the time with a year-month-day hour:minute pattern and appends a fixed suffix.
		holder.time.setText(Utils.formatData(reservation.getTime(), "yyyy-MM-dd HH:mm")+"播出");
		holder.title.setText(reservation.getTitle());
		holder.channel.setText(reservation.getChannelName());
		return convertView;
	}
	
	class ViewHolder{
		public TextView channel,title,time;
	}
	
	public void setOnClickDeleteListener(View.OnClickListener onClickLisntener){
		this.onClickDeleteListener = onClickLisntener;
	}   
}
