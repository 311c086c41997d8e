/*
 * Lists the contents of one section on a separate list screen and binds each row itself, without a
 * manager. Item type 3 uses a gallery row with an image and a title. Types 1 and 5 use a news row
 * with an image, a title and a video icon. As in HomeSectionListAdapter, the content list lives in
 * the HomeMainSection, and setContentList appends to it.
 */
package com.torvevo.loudi.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.HomeMainSection;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.home.handler.LayoutHandler;

import java.util.ArrayList;

public class HomeSectionMoreListAdapter extends BaseAdapter implements ImageLoaderInterface{
	private HomeMainSection section;
	private LayoutInflater inflater;

	public HomeSectionMoreListAdapter(HomeMainSection section,
			LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;
		// Keeps an existing content list and creates an empty one only when none is set, so the
		// methods below never see a null list.
		if (this.section.getContentList() == null) {
			this.clear();
		}
	}

	public void setContentList(ArrayList<Content> list) {
		this.section.getContentList().addAll(list);

	}

	public void clear() {
		this.section.setContentList(new ArrayList<Content>());
	}

	@Override
	public int getCount() {
		return this.section == null ? 0 : this.section.getContentList().size();
	}

	@Override
	public Object getItem(int position) {
		return this.section == null ? null : this.section.getContentList()
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		View convertView = cv;
		try {
			Content data = (Content) this.section.getContentList().get(position);
			// Recycled views are reused. One adapter serves one section, so every row has the same
			// item type and therefore the same layout.
			if(this.section.getItemType() == 3){
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.content_list_gallery_item, null);
				}
			    ImageView imageView = (ImageView)convertView.findViewById(R.id.content_list_gallery_imgview);
                TextView titleView = (TextView)convertView.findViewById(R.id.content_list_gallery_titleview);
                // A null or empty URL skips the load but leaves the image view visible, unlike the
                // news branch below.
                if (data.getImg_url() !=null && !"".equals(data.getImg_url())) {
                    imageLoader.displayImage(data.getImg_url(), imageView, options, new AnimateFirstDisplayListener());
                }
                // Each gallery row is sized through LayoutHandler with 16 and 9 and no bottom
                // distance.
                LayoutHandler.setHeight(((RelativeLayout)convertView), parent, 16, 9, 0);
                titleView.setText(data.getTitle());
			}
			if(this.section.getItemType() == 1 || this.section.getItemType() == 5){
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.news_list_item, null);
                }
                ImageView imageView = (ImageView)convertView.findViewById(R.id.imageview);
                TextView titleView = (TextView)convertView.findViewById(R.id.title);
                TextView summaryView = (TextView)convertView.findViewById(R.id.summary);
                ImageView videotype = (ImageView) convertView.findViewById(R.id.videoicon);
                // Rows without an image hide the image view, so a recycled row never shows the
                // previous item's image.
                if (data.getImg_url() !=null && !"".equals(data.getImg_url())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(data.getImg_url(), imageView, options, new AnimateFirstDisplayListener());
                }else{
                    imageView.setVisibility(View.GONE);
                }
                titleView.setText(data.getTitle());
                int type = data.getContentType();
                // Content type 3 shows the video icon. Every other type hides it, which also
                // resets recycled rows.
                if (3 == type) {
                    videotype.setVisibility(View.VISIBLE);
                } else {
                    videotype.setVisibility(View.GONE);
                }
			}
			// Item types other than 1, 3 and 5 leave the passed-in view as it is, possibly null,
			// so the tag is set only when a view exists.
			if (convertView != null) {
				convertView.setTag(data);
			}
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
