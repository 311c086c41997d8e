/*
 * Lists related videos as rows with a cover image, title, duration and play count. setVideoList
 * appends items. Each row's container carries its Content as the view tag and shares one
 * ItemOnClickListener from VideoRelativeFragment, which is attached when the holder is created.
 */
package com.torvevo.loudi.ui.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.video.fragment.VideoRelativeFragment;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表Adapter
 */
public class VideoRetiveListAdapter extends RecyclerView.Adapter implements ImageLoaderInterface {

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;

        private TextView title;

        private TextView play_count;

        private TextView time;

        private RelativeLayout rel;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.videolist_title);
            img = (ImageView) itemView.findViewById(R.id.videolist_img);
            time = (TextView) itemView.findViewById(R.id.videolist_time);
            play_count = (TextView) itemView.findViewById(R.id.videolist_play);
            rel = (RelativeLayout) itemView.findViewById(R.id.rel);
            // The listener is read at construction, so it must be set with setItemClickListener
            // before the RecyclerView creates holders; holders created earlier keep no listener.
            if (itemClickListener != null) {
                rel.setOnClickListener(itemClickListener);
            }
        }
    }

    private LayoutInflater inflater;

    private List<Content> videoList;

    private VideoRelativeFragment.ItemOnClickListener itemClickListener;

    public VideoRetiveListAdapter(Context context) {
        super();
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates the list on first use and then appends to it. There is no clear method, so each call
     * adds to what is already there, and the caller must notify the RecyclerView.
     */
    public void setVideoList(List<Content> mvideoList) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.addAll(mvideoList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fragment_videorel_list_item, null);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Content content = videoList.get(position);
        if (content != null) {
            // The tag lets the shared click listener find which Content its row shows.
            holder.rel.setTag(content);
            holder.title.setText(content.getTitle());
            holder.time.setText(content.getDuration());
            holder.play_count.setText(content.getPlayCount() + "");
            imageLoader.displayImage(content.getImgUrl(), holder.img, options);
        }
    }

    @Override
    public int getItemCount() {
        // Zero before the first setVideoList.
        return videoList != null ? videoList.size() : 0;
    }

    public void setItemClickListener(VideoRelativeFragment.ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
