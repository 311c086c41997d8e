/*
 * Backs a playlist of Content items and styles each row by its state. The item
 * VideoPlaylistHandler reports as selected gets white text on a highlight background. Items
 * HistoryService finds in the history get the played colours, and all others get black text and no
 * background. Rows are added only through setList and removed through clearList; resetSelected
 * just redraws the rows so a change of selection shows.
 */
package com.torvevo.loudi.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.database.HistoryService;
import com.torvevo.loudi.handle.VideoPlaylistHandler;
import com.torvevo.loudi.view.base.BaseListAdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class PreAdapter extends BaseAdapter implements BaseListAdapterInterface {
	/**
	 * Created on the first setList call with a non-null list. Until then it is null, which
	 * getCount and getItem treat as an empty list.
	 */
	public ArrayList<Content> list;
	public ArrayList<Content> listhistory = new ArrayList<Content>();
	private LayoutInflater inflater;
	private Context context;
	private HistoryService history;

	public PreAdapter(Context mcontext) {
		this.context = mcontext;
		this.inflater = LayoutInflater.from(context);
		history = new HistoryService(context);
	}

	/**
	 * Appends rather than replaces: a call with 3 items and then one with 2 leave 5 rows. Null
	 * input is ignored, and the view is not notified.
	 */
	public void setList(List<Content> mlist) {
		if (mlist != null) {
			if (list == null) {
				list = new ArrayList<Content>();
			}
			list.addAll(mlist);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private Content currentC;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Content c = (Content) getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_zhengdang_pre_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.created = (TextView) convertView.findViewById(R.id.created);
			holder.warn = (TextView) convertView.findViewById(R.id.warn);
			holder.warn.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Compares references, so only the exact Content object that VideoPlaylistHandler holds is
		// highlighted, not an equal copy of it.
		if(VideoPlaylistHandler.getSelectedContent() == c){
			currentC = VideoPlaylistHandler.getSelectedContent();
			holder.title.setTextColor(context.getResources().getColor(R.color.white));
			holder.created.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundResource(R.drawable.onlive_bg);
		}else{
			try {
				// The history lookup needs a numeric id. If getId cannot be parsed as an integer,
				// the exception is printed and the row keeps the colours and background of the
				// recycled view.
				if(history.getCountByNewsId(Integer.valueOf(c.getId())) !=0){
					holder.title.setTextColor(context.getResources().getColor(R.color.listplayed));
					holder.created.setTextColor(context.getResources().getColor(R.color.listplayed));
					convertView.setBackgroundColor(context.getResources().getColor(R.color.listplayed_bg));
				}else{
					holder.title.setTextColor(context.getResources().getColor(R.color.black));
					holder.created.setTextColor(context.getResources().getColor(R.color.black));
					convertView.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		
		
		if(c != null){
			holder.title.setText(c.getTitle());
			holder.created.setText(c.getCreate1());
		}
		return convertView;
	}

	@Override
	public void resetSelected() {
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView title, created,warn;
	}   
    
	@Override
	public void clearList(){
		if(list!=null)
			list.clear();
	}
}
