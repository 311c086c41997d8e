/*
 * Lists the contents of one home section, building each row through HomeMainContentManager
 * according to the section's item type. The content list is kept in the HomeMainSection object,
 * not in the adapter, so anything else holding that section sees the same list.
 */
package com.torvevo.loudi.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.HomeMainSection;
import com.torvevo.loudi.view.home.manager.HomeMainContentManager;

import java.util.ArrayList;

public class HomeSectionListAdapter extends BaseAdapter {
    private HomeMainSection section;
    private LayoutInflater inflater;

    public HomeSectionListAdapter(HomeMainSection section, LayoutInflater inflater) {
        this.section = section;
        this.inflater = inflater;
        // Guarantees a non-null content list, which setContentList, getCount and getView rely on.
        // An existing list is kept as it is.
        if (this.section.getContentList() == null) {
            this.clear();
        }
    }

    /**
     * Appends rather than replaces; call clear first to start over.
     */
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
        return this.section == null ? null : this.section.getContentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        View convertView = cv;
        try {
            // For types 1 to 5, a new view is built on every call and the recycled view is not
            // reused. For any other type, the passed-in view is returned unchanged and may be
            // null.
            Content data = (Content)this.section.getContentList().get(position);
            if(this.section.getItemType() == 2){
                convertView = new HomeMainContentManager(data, inflater).createAdContentView(parent);
            }
            if(this.section.getItemType() == 3){
                convertView = new HomeMainContentManager(data, inflater).createGalleryContentView(parent);
            }
            if(this.section.getItemType() == 1){
                convertView = new HomeMainContentManager(data, inflater).createNewsContentView(parent);
            }
            if(this.section.getItemType() == 4){
                convertView = new HomeMainContentManager(data, inflater).createTopicContentView(parent);
            }
            if(this.section.getItemType() == 5){
                convertView = new HomeMainContentManager(data, inflater).createVideoContentView(parent);
            }
            if (convertView != null) {
                // Tagged with its Content so that a click handler can read it back from the row.
                convertView.setTag(data);
            }
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
