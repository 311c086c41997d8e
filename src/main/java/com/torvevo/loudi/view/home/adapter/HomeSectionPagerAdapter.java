/*
 * Supplies the pages of a section shown as a pager, building every page in the constructor from
 * the section's contents. Item type 4 pages use the topic layout with a title and an image; all
 * other types use the ad layout with an image only. Every page shares the one click listener
 * passed in and carries its Content as the tag for that listener to read.
 */
package com.torvevo.loudi.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.HomeMainSection;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;

public class HomeSectionPagerAdapter extends PagerAdapter implements ImageLoaderInterface{
	
	/**
	 * Created at declaration and filled only in the constructor, so getCount reflects the contents
	 * at construction time.
	 */
	private ArrayList<RelativeLayout> list = new ArrayList<RelativeLayout>();

	/**
	 * adData must have a non-null content list. Later changes to that list do not reach the pages
	 * built here.
	 */
	public HomeSectionPagerAdapter(HomeMainSection adData,LayoutInflater inflater, View.OnClickListener onClickListener) {
		for (int i = 0; i < adData.getContentList().size(); i++) {
			RelativeLayout itemView;
			Content childData = adData.getContentList().get(i);
			if(adData.getItemType()==4){
				itemView = (RelativeLayout) inflater.inflate(R.layout.home_list_topic_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.home_list_topic_item_imageview);
                TextView textView = (TextView)itemView.findViewById(R.id.home_list_topic_item_textview);
                textView.setText(childData.getTitle());
                imageLoader.displayImage(childData.getImg_url(), imageView, optionsrecommed,new AnimateFirstDisplayListener());
			}else{
				itemView = (RelativeLayout) inflater.inflate(R.layout.home_list_ad_item, null);
	            ImageView imageView = (ImageView) itemView.findViewById(R.id.home_list_ad_item_imageview);
                imageLoader.displayImage(childData.getImg_url(), imageView, optionsrecommed,new AnimateFirstDisplayListener());
			}
			itemView.setTag(childData);
			// The same listener instance serves every page and tells them apart by the tag set
			// above.
			itemView.setOnClickListener(onClickListener);
			list.add(itemView);
		}
	}
	
	   @Override
       public int getCount() {
           return list == null ? 0 : list.size();
       }

       @Override
       public boolean isViewFromObject(View view, Object obj) {
           return view == obj;
       }

       @Override
       public void destroyItem(ViewGroup container, int position, Object obj) {
           // Only detaches the view; it stays in list, and instantiateItem can add it again.
           container.removeView(list.get(position));
       }

       @Override
       public Object instantiateItem(ViewGroup container, int position) {
           container.addView(list.get(position));
           return list.get(position);
       }
}
