/*
 * Builds the grid cells for the channel editor from the rows that ChannelHandler keeps. Channels
 * already in the user's list come back from getMineList. The rest come back split by category, 1
 * into the news list and 2 into the service list. Every cell goes through displayView, which
 * inflates it, sets its label and icon by type and, in edit mode, adds a delete or add button
 * tagged with the channel. addToMine and deleteMine write mineSort changes to the table and then
 * rerun init to rebuild the news and service views. Edit mode and the click listener must be set
 * before the lists are built, because each view captures them when it is inflated.
 */
package com.torvevo.loudi.view.channel.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.HomeMainChannel;
import com.torvevo.loudi.view.channel.ChannelMainFragment;
import com.torvevo.loudi.view.channel.handler.ChannelHandler;

import java.util.ArrayList;

public class ChannelManager {

    private Context context;
    /**
     * Cells for unselected channels of category 1; init and getNewsList rebuild this list.
     */
    private ArrayList<View> newsList;
    private ArrayList<View> serviceList;
    /**
     * Unselected channels from the most recent call to init, getNewsList or getServiceList.
     */
    private ArrayList<HomeMainChannel> channelList;
    /**
     * Channels with a positive mineSort; this stays null until getMineList has run.
     */
    private ArrayList<HomeMainChannel> myList;
    private ArrayList<View> mineList;
    /**
     * Read by displayView at build time; views already made keep the mode they were built with.
     */
    private boolean isChanneledit;
    private LayoutInflater inflater;
    /**
     * Attached to the add/delete button of each cell built in edit mode; while it is null, that
     * button gets no listener.
     */
    private ChannelMainFragment.EditClickListener clickListener;

    public void setChanneledit(boolean isChanneledit) {
	this.isChanneledit = isChanneledit;
    }

    public void setClickListener(ChannelMainFragment.EditClickListener clickListener) {
	this.clickListener = clickListener;
    }

    public ArrayList<HomeMainChannel> getChannelList() {
	return channelList;
    }

    public ArrayList<HomeMainChannel> getMyList() {
	return myList;
    }

    /**
     * Rereads the mine channels from the table on each call and builds fresh cells, replacing both
     * myList and mineList.
     */
    public ArrayList<View> getMineList() {
	myList = ChannelHandler.getMineChannelList();
	mineList = new ArrayList<View>();
	for (int m = 0; m < myList.size(); m++) {
	    mineList.add(displayView(myList.get(m), isChanneledit));
	}
	return mineList;
    }

    /**
     * Reloads channelList from the table and keeps only category 1 channels. Channels of any other
     * category are left out.
     */
    public ArrayList<View> getNewsList() {
	channelList = ChannelHandler.getUnregistedChannelList();
	newsList = new ArrayList<View>();
	for (int m = 0; m < channelList.size(); m++) {
	    if (channelList.get(m).getCategory() == 1) {
		newsList.add(displayView(channelList.get(m), isChanneledit));
	    }
	}
	return newsList;
    }

    /**
     * Works like getNewsList for category 2, and it also replaces channelList.
     */
    public ArrayList<View> getServiceList() {
	channelList = ChannelHandler.getUnregistedChannelList();
	serviceList = new ArrayList<View>();
	for (int m = 0; m < channelList.size(); m++) {
	    if (channelList.get(m).getCategory() == 2) {
		serviceList.add(displayView(channelList.get(m), isChanneledit));
	    }
	}
	return serviceList;
    }

    /**
     * init runs here before any setter can be called, so the first views are built with edit mode
     * off and no click listener.
     */
    public ChannelManager(LayoutInflater layoutInflater, Context context) {
	this.context = context;
	this.inflater = layoutInflater;
	init();
    }

    /**
     * Replaces newsList and serviceList with new cells for every unselected channel; createView
     * puts each cell into one of the two lists by category.
     */
    public void init() {
	newsList = new ArrayList<View>();
	serviceList = new ArrayList<View>();

	channelList = ChannelHandler.getUnregistedChannelList();

	for (int r = 0; r < channelList.size(); r++) {
	    createView(channelList.get(r));
	}

    }

    /**
     * Writes each channel's current mineSort and editable, so a channel joins the mine list only
     * if its mineSort is positive when written. The news and service views are then rebuilt.
     */
    public void addToMine(ArrayList<HomeMainChannel> channelList) {
	for (int i = 0; i < channelList.size(); i++) {
	    ChannelHandler.updateChannel(channelList.get(i));
	}
	init();
    }

    public void deleteMine(HomeMainChannel channel) {
	if (channel != null) {
	    // -1 is a negative mineSort, which getUnregistedChannelList treats as not in the mine
	    // list. The channel therefore moves to the news or service views that init rebuilds.
	    channel.setMineSort(-1);
	    ChannelHandler.updateChannel(channel);
	    init();
	}
    }

    /**
     * Inflates a new cell on each call and tags the icon button with the channel, so a click
     * handler can recover which channel was tapped.
     */
    private View displayView(HomeMainChannel channel, boolean isedit) {
	View v = inflater.inflate(R.layout.channel_item_news, null);
	TextView textView = (TextView) v.findViewById(R.id.channel_item_textview);
	ImageButton imgBtn = (ImageButton) v.findViewById(R.id.channel_item_imagebutton);
	imgBtn.setTag(channel);
	if (isedit) {
	    // in edit mode, show a delete button for "mine" channels and an add button for the rest
	    ImageButton deloradd = (ImageButton) v.findViewById(R.id.iv_delete_images_channel_sub);
	    if (channel.getMineSort() > 0) {
		deloradd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_channel_delete));
		// The flag is set on the channel object itself: 0 pairs with the delete icon and 1 with
		// the add icon. The same object becomes the button's tag.
		channel.setFlag(0);
	    } else {
		deloradd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_channel_add));
		channel.setFlag(1);
	    }
	    deloradd.setTag(channel);
	    deloradd.setVisibility(View.VISIBLE);
	    if (clickListener != null) {
		deloradd.setOnClickListener(clickListener);
	    }
	}
	// Types with no case here, such as 9 or 11, keep whatever text and image the layout defines.
	switch (channel.getType()) {
	case 1:
	    textView.setText(R.string.category_channel_news);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_news_normal));
	    break;
	case 2:
	    textView.setText(R.string.category_channel_live);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_live_normal));
	    break;
	case 3:
	    textView.setText(R.string.category_channel_vod);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_vod_normal));
	    break;
	case 4:
	    textView.setText(R.string.category_channel_gallery);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_gallery_normal));
	    break;
	case 5:
	    textView.setText(R.string.category_channel_baoliao);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_baoliao_normal));
	    break;
	case 6:
	    textView.setText(R.string.category_channel_business);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_business_normal));
	    break;
	case 7:
	    textView.setText(R.string.category_channel_cable_pay);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_cable_normal));
	    break;
	case 8:
	    textView.setText(R.string.category_channel_weather);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_weather_normal));
	    break;
	case 12:
	    textView.setText(R.string.category_channel_sao);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_sao_normal));
	    break;
	case 13:
	    textView.setText(R.string.category_channel_bus);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_keyun_normal));
	    break;
	case 10:
	    textView.setText(R.string.category_channel_vote);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_note_normal));
	    break;
	case 14:
	    textView.setText(R.string.category_channel_shake_active);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_active_shake_normal));
	    break;
	case 15:
	    textView.setText(R.string.category_channel_violation);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_violation_normal));
	    break;
	case 16:
	    textView.setText(R.string.category_channel_topic);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_topic_normal));
	    break;
	case 17:
	    textView.setText(R.string.category_channel_gov);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_gov_normal));
	    break;
	case 18:
	    textView.setText(R.string.category_channel_cinema);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_cinema_normal));
	    break;
	case 19:
	    textView.setText(R.string.category_channel_actvote);
	    imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_item_actvote_normal));
	    break;
	}
	return v;
    }

    /**
     * A channel whose category is neither 1 nor 2 still gets a view built, but that view is added
     * to neither list.
     */
    public void createView(HomeMainChannel channel) {
	View v = displayView(channel, isChanneledit);
	switch (channel.getCategory()) {
	case 1:
	    newsList.add(v);
	    break;
	case 2:
	    serviceList.add(v);
	    break;
	}
    }
}
