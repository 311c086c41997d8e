/*
 * Drives the home screen list, whose rows come from separate manager objects rather than from one
 * layout. Row 0 is the recommended pager from HomeMainRecommendedManager, and row 1 is the channel
 * bar from HomeMainChannelManager. The rows after that hold one HomeMainSection each, and the last
 * row is the bao liao block from HomeBaoLiaoManager. The three managers are created once in the
 * constructor and exposed through getters so the caller can feed them data. The bottomDistance
 * given at construction is passed only to the last row.
 */
package com.torvevo.loudi.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.HomeMainSection;
import com.torvevo.loudi.view.home.handler.LayoutHandler;
import com.torvevo.loudi.view.home.manager.HomeBaoLiaoManager;
import com.torvevo.loudi.view.home.manager.HomeMainChannelManager;
import com.torvevo.loudi.view.home.manager.HomeMainRecommendedManager;
import com.torvevo.loudi.view.home.manager.HomeMainSectionManager;

import java.util.ArrayList;

public class HomeMainAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener channelAddListener;
    private ArrayList<HomeMainSection> sectionList;
    private HomeMainRecommendedManager recommendedMgr;
    private HomeMainChannelManager channelMgr;
    private HomeBaoLiaoManager blMgr;
    /**
     * Extra bottom space handed to the bao liao row; 0 means none.
     */
    private int bottomDistance = 0;

    public HomeMainAdapter(LayoutInflater inflater, Context context, int bottomDistance) {
        System.out.println("HomeMainAdapter bottomDistance = " + bottomDistance);
        this.bottomDistance = bottomDistance;
        this.context = context;
        this.inflater = inflater;
        this.blMgr = new HomeBaoLiaoManager(this.inflater,context);
        this.recommendedMgr = new HomeMainRecommendedManager(this.inflater, context);
        this.channelMgr = new HomeMainChannelManager(this.inflater, context);
        if (channelAddListener != null) {
            this.channelMgr.setChannelAddListener(channelAddListener);
        }
        // clear must run after recommendedMgr is created, because it writes an empty list into
        // that manager.
        this.clear();
    }
    
    /**
     * Stores the listener and forwards it to the channel manager, which the constructor has
     * already created.
     */
    public void setChannelAddListener(View.OnClickListener channelAddListener) {
        this.channelAddListener = channelAddListener;
        if (this.channelMgr != null) {
            this.channelMgr.setChannelAddListener(this.channelAddListener);
        }
    }

    /**
     * Keeps the caller's list, which getCount, getItem and getView read directly. A null list
     * counts as zero sections.
     */
    public void setSectionList(ArrayList<HomeMainSection> homeMainSectionList) {
        this.sectionList = homeMainSectionList;
    }

    public void clear() {
        this.sectionList = new ArrayList<HomeMainSection>();
        this.recommendedMgr.setRecommendedList(new ArrayList<Content>());
    }

    public void setRecommendedList(ArrayList<Content> contentList) {
        this.recommendedMgr.setRecommendedList(contentList);
    }

    public HomeMainRecommendedManager getRecommendedManager() {
        return this.recommendedMgr;
    }

    public HomeMainChannelManager getChannelManager() {
        return this.channelMgr;
    }

    public HomeBaoLiaoManager getBaoLiaoManager() {
        return this.blMgr;
    }

    // Rows: recommended pager, channel bar, the sections, then the bao liao block.
    @Override
    public int getCount() {
        // With 4 sections this gives 7 rows: rows 0 and 1 are fixed, rows 2 to 5 are the sections,
        // and row 6 is the bao liao block.
        return this.sectionList == null ? 3 : this.sectionList.size() + 3;
    }

    @Override
    public Object getItem(int position) {
        if(this.sectionList != null) {
            // Only section rows have an item. With 3 sections, positions 2 to 4 map to indexes 0
            // to 2, and rows 0, 1 and 5 return null.
            if(position >= 2 && position <= this.sectionList.size() + 1){
                return this.sectionList.get(position - 2);
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        View convertView = cv;
        try {
            if (position == 0) {
                View recommendedLayout = this.recommendedMgr.getRecommendedLayout();
                // A visible pager is sized by passing 16 and 9 to LayoutHandler. A hidden one is
                // given zeros, and its manager is stopped.
                if (((RelativeLayout)recommendedLayout).getVisibility() == View.VISIBLE) {
                    LayoutHandler.setHeight(((RelativeLayout)recommendedLayout), parent, 16, 9, 0);
                } else {
                    LayoutHandler.setHeight(((RelativeLayout)recommendedLayout), parent, 0, 0, 0);
                    this.recommendedMgr.stop();
                }
                return recommendedLayout;
            } else if (position == 1) {
                // The channel manager supplies its own view, and the recycled view is not used,
                // just as for the other rows.
                convertView = this.channelMgr.getChannelLayout(parent);
                return convertView;
            }
            int currentBottomDistance = 0;
            // Only the last row gets bottomDistance. That row returns just below, so
            // currentBottomDistance is 0 for every section row.
            if (position == this.getCount() - 1) {
                currentBottomDistance = bottomDistance;
            }
            if (position == this.getCount() - 1) {
                convertView = this.blMgr.getLayout(currentBottomDistance);
                return convertView;
            }
            // Position 2 maps to section index 0. Each call builds a new view through a new
            // HomeMainSectionManager.
            HomeMainSection section = this.sectionList.get(position - 2);
            convertView = new HomeMainSectionManager().getSectionView(section, this.inflater, parent, this.context,currentBottomDistance);

            // Three item types have their height set after the view is built. Type 2 sizes the
            // whole row with 31 and 9, type 4 the topic container with 16 and 9, and type 3 the
            // gallery grid with 8 and 3.
            if (section.getItemType() == 2) {
                final RelativeLayout adSection = (RelativeLayout)convertView;
                LayoutHandler.setHeight(adSection, parent, 31, 9, currentBottomDistance);
            }
            if (section.getItemType() == 4) {
                final RelativeLayout topicSection = (RelativeLayout)convertView.findViewById(R.id.home_list_topic_section_container);
                LayoutHandler.setTopicHeight(topicSection, parent, 16, 9, currentBottomDistance);
            }
            if (section.getItemType() == 3) {
                final GridView gallerySection = (GridView)convertView.findViewById(R.id.home_list_gallery_section_gridview);
                LayoutHandler.setHeight(gallerySection, parent, 8, 3);
            }
            return convertView;

        } catch (Exception e) {
            // Any failure is printed, and the view built so far, or the passed-in one, is
            // returned.
            e.printStackTrace();
        }
        return convertView;
    }
    
    public class Holder {
        HomeMainSection data;
    }
}
