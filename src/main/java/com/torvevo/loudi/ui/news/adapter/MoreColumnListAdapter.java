/*
 * Lists content items as plain news rows: every item uses the same news layout with its icon
 * hidden and shows title, shortened publish date and image. Items are appended with addContents
 * and removed with clear; neither method notifies the adapter, so callers must call a notify
 * method afterwards.
 */
package com.torvevo.loudi.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MoreColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoaderInterface{

    public static final String TAG = MoreColumnListAdapter.class.getSimpleName();
    /**
     * Stays null until the first addContents; getItem and getItemCount guard against that, and
     * getItemViewType is only called for positions below getItemCount.
     */
    private List<Content> contents;

    public void addContents(List<Content> contents){
        if(this.contents==null){
            this.contents = new ArrayList<Content>();
        }
        if(contents!=null){
            this.contents.addAll(contents);
        }
    }
    public void clear(){
        if(contents!=null){
            contents.clear();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The type value only separates view types; onCreateViewHolder ignores it and inflates the
        // same layout for each.
        return contents.get(position).getType().value();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_news_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Content content = getItem(position);
        ViewHolder viewHolder =(ViewHolder)holder;
        if(content!=null){
            // The icon is hidden on every row, whatever the content type.
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.title.setText(content.getTitle());
            viewHolder.time.setText(Utils.cutDate(content.getPublishTime()));
            imageLoader.displayImage(content.getImgUrl(),viewHolder.img,options);
        }
    }

    public Content getItem(int position) {
        return contents != null ? contents.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.news_title)
        public TextView title;
        @ViewInject(R.id.news_publish_time)
        public TextView time;
        @ViewInject(R.id.news_image)
        public ImageView img;
        @ViewInject(R.id.icon)
        private TextView icon;
        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils fills the @ViewInject fields from the inflated row view.
            x.view().inject(this,itemView);
        }
    }

}
