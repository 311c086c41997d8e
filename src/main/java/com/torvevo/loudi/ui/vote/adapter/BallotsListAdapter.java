/*
 * Shows a list of Vote items as RecyclerView rows, each with an image, a title and an optional
 * description; the list is supplied by setVoteList and read by getItemCount and getItem during
 * binding. The image loader and display options come from ImageLoaderInterface.
 */
package com.torvevo.loudi.ui.vote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Vote;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 投票广场列表适配器
 */

public class BallotsListAdapter extends RecyclerView.Adapter<BallotsListAdapter.MyHolder> implements ImageLoaderInterface {
    private List<Vote> voteList;
    private Context context;

    public BallotsListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Only stores the reference and calls no notify method, so rows change only when the adapter
     * is notified elsewhere.
     */
    public void setVoteList(List<Vote> voteList) {
        this.voteList = voteList;
    }

    public Vote getItem(int postion) {
        return voteList == null ? null : voteList.get(postion);
    }


    @Override
    public BallotsListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent.
        View view = View.inflate(context, R.layout.item_votelist, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(BallotsListAdapter.MyHolder holder, int position) {
        Vote vote = getItem(position);
        if (vote != null) {
            // Skips loading the image while the shared loader is not initialized.
            if (imageLoader.isInited()) {
                imageLoader.displayImage(vote.getImage(), holder.imgVote, options);
            }
            ViewUtils.setViewRate(holder.imgVote, 16, 9);
            holder.titleVote.setText(vote.getTitle());
            // A description of only spaces, such as "  ", trims to length 0 and hides the view.
            if (vote.getDesc().trim().length() == 0) {
                holder.descVote.setVisibility(View.GONE);
            } else {
                // Set back to VISIBLE because a recycled holder may still be GONE from an earlier
                // row.
                holder.descVote.setVisibility(View.VISIBLE);
                holder.descVote.setText(vote.getDesc());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives 0 rows.
        return voteList == null ? 0 : voteList.size();
    }

     class MyHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.img_vote)
        private ImageView imgVote;
        @ViewInject(R.id.title_vote)
        private TextView titleVote;
        @ViewInject(R.id.desc_vote)
        private TextView descVote;

        public MyHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields with the matching views from itemView.
            x.view().inject(this, itemView);
        }
    }


}
