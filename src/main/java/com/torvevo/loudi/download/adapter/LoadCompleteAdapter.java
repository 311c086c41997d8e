/*
 * Lists finished downloads with their title, total size taken from endPos, a preview image and an
 * operation button tagged with its DownloadInfo; all buttons share the listener from
 * setOnOperatClickListener. The list grows by appending through setInfos and shrinks through
 * removeItem or removeAll, both of which refresh the view.
 */
package com.torvevo.loudi.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.download.DownloadInfo;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadCompleteAdapter extends BaseAdapter implements ImageLoaderInterface{
	
	protected Context context;
	protected LayoutInflater inflater;
	private List<DownloadInfo> infos;
	private View.OnClickListener OnOperatClickListener;
	
	/**
	 * Appends to the current entries and does not refresh the view; a null argument is ignored.
	 */
	public void setInfos(List<DownloadInfo> infosList) {
		if (infosList != null) {
			if (this.infos == null) {
				this.infos = new ArrayList<DownloadInfo>();
			}
			this.infos.addAll(infosList);
		}
	}
	
	public LoadCompleteAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infos != null ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
				
		// Unlike LoadAdapter, binding has no try/catch, so a failure here propagates to the
		// caller.
		DownloadInfo dInfo = (DownloadInfo) this.getItem(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.downloadcomplete_item, null);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.loadcomplete_item_txt_title);		
			holder.txtInfo = (TextView) convertView
					.findViewById(R.id.loadcomplete_item_txt_info);
			holder.btnOperating = (Button) convertView
					.findViewById(R.id.loadcomplete_item_btn_operating);
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.loadcomplete_item_imageview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(dInfo.getName());
		// endPos is the file's total byte count, formatted by Utils.byteToKbOrMb.
		holder.txtInfo.setText("文件大小："+Utils.byteToKbOrMb(dInfo.getEndPos()));
		holder.btnOperating.setTag(dInfo);
		holder.btnOperating.setOnClickListener(this.OnOperatClickListener);
		imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
		
		return convertView;
	}
	
	public void removeItem(DownloadInfo dInfo){
		if(this.infos != null){
			// Removes only the first entry equal to dInfo by equals, not by task id as
			// LoadAdapter.removeItem does.
			this.infos.remove(dInfo);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the list but keeps the same list object, so later setInfos calls append to it.
	 */
	public void removeAll(){
		if(this.infos != null){
			this.infos.clear();
		}
		this.notifyDataSetChanged();
	}
	
	public void setOnOperatClickListener(View.OnClickListener onOperatClickListener){
			OnOperatClickListener = onOperatClickListener;		
	}
	
	public class ViewHolder{
		TextView txtTitle;
		TextView txtInfo;
		Button btnOperating;
		ImageView imgView;
	}
}
