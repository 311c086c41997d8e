/*
 * Feeds a gallery list of Content rows. Each row shows a title and a 16:9 cover image loaded
 * through the shared image loader. Rows reuse their inflated views through a Holder stored as the
 * view's tag.
 */
package com.torvevo.loudi.view.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends BaseAdapter implements ImageLoaderInterface {

	
	
	private  Context mContext;
	private List<Content> mListContent;
	private LayoutInflater inflater;

	/**
	 * Starts with an empty list, so the first setContentList appends rather than replaces.
	 */
	public GalleryListAdapter(LayoutInflater inflater,Context context) {
		super();
		this.inflater = inflater;
		this.mContext =context;
		mListContent = new ArrayList<Content>();
	}

	public void setContentList(List<Content> listContent) {
		// Appends to the current list for paging. The passed list is adopted as it is only after
		// clear() has set the field to null.
		if (mListContent == null) {
			this.mListContent = listContent;
		}else {
			this.mListContent.addAll(listContent);
		}
	}

	@Override
	public int getCount() {
		return mListContent == null ? 0 :mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mListContent == null ? null : mListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return mListContent == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content c = mListContent.get(position);
		Holder holder;
		int layoutId;
		int imgId;
		int titleId;

		// Inflates the row and looks up its children once per recycled view. Later calls reuse the
		// Holder from the tag.
		if (convertView == null) {
			layoutId = R.layout.content_list_gallery_item;
			imgId = R.id.content_list_gallery_imgview;
			titleId =R.id.content_list_gallery_titleview;

			convertView = inflater.inflate(layoutId, null);
			holder = new Holder();
			holder.imgView = (ImageView) convertView.findViewById(imgId);
			holder.titleView = (TextView) convertView.findViewById(titleId);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.value = c;
		holder.titleView.setText(c.getTitle());
		imageLoader.displayImage(c.getImg_url(), holder.imgView, optionsrecommed,new AnimateFirstDisplayListener());
		// Sets a 16:9 height from the parent width minus 20 px, using integer division. For
		// example, width 720 gives (700/16)*9 = 43*9 = 387.
		holder.imgView.getLayoutParams().height =(parent.getWidth()-20)/16*9;
		return convertView;
	}
	public class Holder {
		public TextView titleView;
		public TextView timeView;
		public TextView commentNumView;
		public ImageView imgView;
		/**
		 * Holds the Content last bound to this row, so it can be read back from the row's tag.
		 */
		public Content value;
	}
	public void clear(){
		if(mListContent != null){
			// Empties the list, then drops it, so getCount returns 0 until the next
			// setContentList.
			mListContent.removeAll(mListContent);
			mListContent = null;
		}
	}
}
