/*
 * Backs a list of unfinished downloads: each row shows a DownloadInfo's name, bytes done over
 * total, a progress bar, a state label and an operation button. Rows reuse inflated views through
 * ViewHolder tags, and every button carries its DownloadInfo as tag and shares the one listener
 * set by setOnOperatClickListener. Callers can refresh a single visible row with updateView
 * instead of rebinding the whole list, and a finished state there drops the entry and refreshes
 * the list.
 */
package com.torvevo.loudi.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.download.DownloadInfo;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadAdapter extends BaseAdapter implements ImageLoaderInterface {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stays null until setInfos gets a non-null list; getCount and getItem treat null as an empty
	 * list.
	 */
	private List<DownloadInfo> infos;
	private View.OnClickListener OnOperatClickListener;

	public LoadAdapter(Context cxt) {
		this.context = cxt;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same list shows each download
	 * twice, and it does not call notifyDataSetChanged itself.
	 */
	public void setInfos(List<DownloadInfo> list) {
		if (list != null) {
			if (this.infos == null) {
				this.infos = new ArrayList<DownloadInfo>();
			}
			this.infos.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return this.infos != null ? this.infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.infos != null ? this.infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		// Any exception while binding is printed and swallowed, and the view is returned as far as
		// it got.
		try {
			DownloadInfo dInfo = (DownloadInfo) this.getItem(position);
			// A recycled row already holds its ViewHolder as tag, so the findViewById lookups run
			// only once per inflated row.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.download_item, null);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.load_item_txt_title);
				holder.barSchedule = (ProgressBar) convertView
						.findViewById(R.id.load_item_progressbar);
				holder.txtSize = (TextView) convertView
						.findViewById(R.id.load_item_txt_size);
				holder.txtPercentage = (TextView) convertView
						.findViewById(R.id.load_item_txt_percentage);
				holder.btnOperating = (Button) convertView
						.findViewById(R.id.load_item_btn_operating);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.load_item_imageview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtTitle.setText(dInfo.getName());
			holder.txtSize.setText(""+Utils.byteToKbOrMb(dInfo.getStartPos())+"/"+Utils.byteToKbOrMb(dInfo.getEndPos()));
			// startPos is the bytes done and endPos the total, so with 512000 of 1024000 the bar
			// shows half full.
			holder.barSchedule.setMax((int) dInfo.getEndPos());
			holder.barSchedule.setProgress((int) dInfo.getStartPos());
			// The tag lets the shared click listener tell which download the pressed button
			// belongs to.
			holder.btnOperating.setTag(dInfo);
			// 100:错误; 200:待下载; 300:下载中; 400:暂停; 500:完成
			switch (dInfo.getState()) {
			case DownloadInfo.STATE_ERROR:
				holder.txtPercentage.setText("发生错误");
				break;
			case DownloadInfo.STATE_WAITING:
				holder.txtPercentage.setText("等待下载...");
				break;
			case DownloadInfo.STATE_DOWNLOADING:
				holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");
				break;
			case 400:
				holder.txtPercentage.setText("已暂停");
				break;
			case DownloadInfo.STATE_DONE:
				holder.txtPercentage.setText("已完成下载");
				break;
			default:
				break;
			}
			// Set on every bind because rows are recycled; before setOnOperatClickListener is
			// called it is null and the button does nothing.
			holder.btnOperating.setOnClickListener(this.OnOperatClickListener);
			if(dInfo.getState()==DownloadInfo.STATE_DOWNLOADING){
				holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
			}else {
				holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
			}
			
			imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return convertView;
	}

	/**
	 * Unlike getView, the label here follows the status argument, while the button background
	 * still follows dInfo.getState(), so the two can disagree if status differs from the stored
	 * state.
	 */
	public void updateView(ViewHolder holder, DownloadInfo dInfo, int status,
			int postion) {
		
		int progress = (int) dInfo.getStartPos();
		int total = (int) dInfo.getEndPos();
		holder.barSchedule.setMax(total);
		holder.txtTitle.setText(dInfo.getName());
		holder.barSchedule.setMax((int) dInfo.getEndPos());
		holder.barSchedule.setProgress((int) dInfo.getStartPos());
		holder.btnOperating.setTag(dInfo);
		holder.btnOperating.setOnClickListener(this.OnOperatClickListener);
		holder.txtSize.setText(""+Utils.byteToKbOrMb(dInfo.getStartPos())+"/"+Utils.byteToKbOrMb(dInfo.getEndPos()));
		
		switch (status) {
		case DownloadInfo.STATE_ERROR:
			holder.txtPercentage.setText("发生错误");
			holder.barSchedule.setProgress(progress);
			break;
		case DownloadInfo.STATE_WAITING:
			holder.txtPercentage.setText("等待下载...");
			break;
		case DownloadInfo.STATE_DOWNLOADING:
			holder.barSchedule.setProgress(progress);
			holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");			
			break;
		case 400:
			holder.txtPercentage.setText("已暂停");
			
			break;
		case DownloadInfo.STATE_DONE:
			holder.txtPercentage.setText("已经完成下载");
			// postion indexes infos directly, so it must be the adapter position; an out-of-range
			// value skips the removal but still refreshes the list.
			if (postion < infos.size()) {
				infos.remove(postion);
			}
			this.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// The colour is reset on every non-error call because holders are reused across rows.
		if(status==DownloadInfo.STATE_ERROR){
			holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.pink_text));
		}else{
			holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.grey3));
		}
		if(dInfo.getState()==DownloadInfo.STATE_DOWNLOADING){
			holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
		}else {
			holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
		}
	}

	/**
	 * Removes every entry with a matching task id; i-- re-examines the slot the removal shifted
	 * the next entry into, so adjacent matches are not skipped.
	 */
	public void removeItem(DownloadInfo dInfo) {
		if (this.infos != null) {
			for (int i = 0; i < this.infos.size(); i++) {
				if (infos.get(i).getTaskId() == dInfo.getTaskId()) {
					infos.remove(i--);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
		OnOperatClickListener = onOperatClickListener;
	}

	public class ViewHolder {
		TextView txtTitle;
		TextView txtSize;
		ProgressBar barSchedule;
		TextView txtPercentage;
		Button btnOperating;
		ImageView imgView;
	}
}
