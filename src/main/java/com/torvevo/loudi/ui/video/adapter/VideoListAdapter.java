/*
 * Feeds a growing list of Content to video cards that show the title, an optional subtitle,
 * duration, play and like counts, and a cover image. setVideoList appends items and clearList
 * empties the list. The share icon and the like count carry the item's Content as their tag, so
 * the single VideoListClickListener can tell which card was tapped. That listener is attached when
 * each ViewHolder is created, so setOnClistener must be called before the RecyclerView creates
 * rows.
 */
package com.torvevo.loudi.ui.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.video.fragment.VideoListFragment;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements ImageLoaderInterface {

    private ArrayList<Content> videoList;

    private VideoListFragment.VideoListClickListener onClistener;

    private LayoutInflater inflater;

    public VideoListAdapter(Context context) {
        super();
        inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null while no list exists, that is, before the first setVideoList.
     */
    public Content getItem(int position) {
        return videoList != null ? videoList.get(position) : null;
    }

    /**
     * Appends rather than replaces; null or empty input only makes sure the list exists. For
     * example, 10 items followed by 5 more gives 15, and clearList is needed to start over. The
     * RecyclerView is not notified here.
     */
    public void setVideoList(ArrayList<Content> mvideoList) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        if (mvideoList != null && mvideoList.size() > 0) {
            videoList.addAll(mvideoList);
        }
    }

    public void setOnClistener(VideoListFragment.VideoListClickListener onClistener) {
        this.onClistener = onClistener;
    }

    public void clearList() {
        if (videoList != null) {
            videoList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_video_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Content content = this.getItem(position);
        if (content != null) {
            holder.share.setTag(content);
            holder.zan_count.setTag(content);
            holder.title.setText(content.getTitle());
            // A null or empty subtitle hides the intro line instead of leaving a blank row.
            // Visibility is set both ways because rows are recycled.
            if (TextUtils.isEmpty(content.getSubtitle())) {
                holder.intro.setVisibility(View.GONE);
            } else {
                holder.intro.setVisibility(View.VISIBLE);
                holder.intro.setText(content.getSubtitle());
            }
            holder.time.setText(content.getDuration());
            // Appending "" turns the counts into text; if a count were passed as an int, setText
            // would treat it as a string resource id.
            holder.play_count.setText(content.getPlayCount() + "");
            holder.zan_count.setText(content.getTopCount() + "");
            // With an empty URL the loader is given an empty URI, which cancels any pending load
            // and shows the default image instead of the previous row's picture.
            if (!TextUtils.isEmpty(content.getImgUrl())) {
                imageLoader.displayImage(content.getImgUrl(), holder.img, options);
            } else {
                imageLoader.displayImage(null, holder.img, options);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.video_img)
        private ImageView img;

        @ViewInject(R.id.video_share)
        private ImageView share;

        @ViewInject(R.id.video_title)
        private TextView title;

        @ViewInject(R.id.video_intro)
        private TextView intro;

        @ViewInject(R.id.video_time)
        private TextView time;

        @ViewInject(R.id.video_play)
        private TextView play_count;

        @ViewInject(R.id.video_zan)
        private TextView zan_count;

        public ViewHolder(View itemView) {
            this(itemView, true);
        }

        /**
         * isNeed false skips view injection and listener wiring, leaving every field null. The
         * one-argument constructor, which onCreateViewHolder uses, always passes true.
         */
        public ViewHolder(View itemView, boolean isNeed) {
            super(itemView);
            if (isNeed) {
                x.view().inject(this, itemView);
                ViewUtils.setViewRate(img, 16, 9);
                if (onClistener != null) {
                    share.setOnClickListener(onClistener);
                    zan_count.setOnClickListener(onClistener);
                }
            }
        }
    }
}
