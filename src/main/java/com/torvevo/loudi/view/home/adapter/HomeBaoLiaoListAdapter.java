/*
 * Feeds a list of bao liao entries to an AdapterView. The caller loads or appends BaoliaoContent
 * items through setContentList, setMoreContentList or addData, and getView binds each item into a
 * recycled home_list_baoliao_item row. The list field is the only state: it starts null, and
 * getCount and getItem treat null as empty. Image loading uses the imageLoader and options
 * inherited from ImageLoaderInterface.
 */
package com.torvevo.loudi.view.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;

import java.util.ArrayList;
import java.util.List;

public class HomeBaoLiaoListAdapter extends BaseAdapter implements ImageLoaderInterface{
	private List<BaoliaoContent> list;
	private LayoutInflater inflater;

	public HomeBaoLiaoListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		clear();
	}
	
	/**
	 * Keeps the caller's list object itself, so later appends through setMoreContentList or
	 * addData change that same list.
	 */
	public void setContentList(List<BaoliaoContent> list){
		this.list = list;
	}
	
	/**
	 * Appends to the held list when there is one; otherwise it adopts the passed list, just as
	 * setContentList does.
	 */
	public void setMoreContentList(ArrayList<BaoliaoContent> list){
		if (this.list !=null) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	/**
	 * Drops the list reference, so getCount returns 0. clearData instead empties the held list in
	 * place and keeps the reference.
	 */
	public void clear(){
		this.list = null;
	}

	/**
	 * Ignores a null argument and creates a fresh ArrayList on first use, so unlike
	 * setMoreContentList it never takes over the caller's list.
	 */
	public void addData(List<BaoliaoContent> list) {
		if (list != null) {
			if (this.list == null) {
				this.list = new ArrayList<BaoliaoContent>();
			}
			for (BaoliaoContent c : list) {
				this.list.add(c);
			}
		}
	}

	public void clearData() {
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// Any exception in binding is caught below, and the view is returned as filled so far, or
		// as passed in.
		View convertView = cv;
		try {
			BaoliaoContent data = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_list_baoliao_item, null);
			}
			// The row is tagged with its item so that a click handler can read the item back from
			// the view.
			convertView.setTag(data);
			
			ImageView imageView = (ImageView)convertView.findViewById(R.id.home_list_baoliao_item_imageview);
			TextView titleView = (TextView)convertView.findViewById(R.id.home_list_baoliao_item_titleview);
			TextView memberView = (TextView)convertView.findViewById(R.id.home_list_baoliao_item_disclosememberview);
			TextView createdView = (TextView)convertView.findViewById(R.id.home_list_baoliao_item_createdview);
			
			TextView passagerView = (TextView)convertView.findViewById(R.id.home_list_baoliao_item_passagerview);
			TextView editorView = (TextView)convertView.findViewById(R.id.home_list_baoliao_item_editoriew);
			
			// The identity text appears in exactly one of two views: editorView when it equals the
			// literal here, and passagerView for anything else, including null.
			if("记者".equals(data.getIdentity())){
				passagerView.setVisibility(View.GONE);
				editorView.setVisibility(View.VISIBLE);
				editorView.setText(data.getIdentity());
			}else{
				passagerView.setVisibility(View.VISIBLE);
				editorView.setVisibility(View.GONE);
				passagerView.setText(data.getIdentity());
			}
			
			// Rows without an image URL hide the image view, so a recycled row does not show the
			// previous item's image.
			if(TextUtils.isEmpty(data.getImgUrl())){
				imageView.setVisibility(View.GONE);
			}else{
				imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(data.getImgUrl(), imageView , options, new AnimateFirstDisplayListener());
			}
			
			titleView.setText(data.getTitle());
			memberView.setText(data.getUsername());
			createdView.setText(data.getTime());
			// The video and audio fields are read as integers: empty or 0 hides the icon, and any
			// other integer, such as "12", shows it. A non-numeric value makes parseInt throw, and
			// the catch returns the row with the remaining icons as they were.
			if(TextUtils.isEmpty(data.getVideoUrl()) || Integer.parseInt(data.getVideoUrl()) == 0){
				((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_videoicon)).setVisibility(View.GONE);
			}else{
				((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_videoicon)).setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(data.getAudioUrl()) || Integer.parseInt(data.getAudioUrl()) == 0){
				((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_audioicon)).setVisibility(View.GONE);

			}else{
				((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_audioicon)).setVisibility(View.VISIBLE);
			}
			// The picture icon follows haspicFile alone, whether or not imgUrl is set.
			if (!data.haspicFile()) {
                ((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_imgicon)).setVisibility(View.GONE);
			} else {
			    ((ImageView)convertView.findViewById(R.id.home_list_baoliao_item_imgicon)).setVisibility(View.VISIBLE);
			}
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
	}
}
