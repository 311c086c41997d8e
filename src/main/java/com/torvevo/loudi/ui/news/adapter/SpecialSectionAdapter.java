/*
 * Shows the content items of one Column, each as a photo set or a news row depending on its type,
 * and opens the tapped item through OpenHandler. setColumn supplies both the column and its
 * content list, and must be called before binding. A single click listener serves every row and
 * finds the item through the tag set during binding.
 */
package com.torvevo.loudi.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.viewholder.ImagesViewHolder;
import com.torvevo.loudi.ui.viewholder.NewsViewHolder;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.L;

import java.util.List;

public class SpecialSectionAdapter extends RecyclerView.Adapter implements ImageLoaderInterface{

    public static final String TAG = SpecialSectionAdapter.class.getSimpleName();

    private List<Content> contents;


    @Override
    public int getItemViewType(int position) {
        // Maps each item's type to its integer value, which onCreateViewHolder turns back into a
        // Content.Type.
        return contents.get(position).getType().value();
    }

    private Column column;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
        // The column must be non-null because it is read right away; its content list is used by
        // reference and no notify is sent.
        contents = column.getContents();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        Content.Type type = Content.Type.valueOf(viewType);
        switch (type) {
            // GALLERY gets the photo set layout and ImagesViewHolder; all other types get the news
            // layout and NewsViewHolder.
            case GALLERY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_photoset_item, parent, false);
                viewHolder = new ImagesViewHolder(view);
                break;
            default: {
                View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_news_item, parent, false);
                viewHolder = new NewsViewHolder(newView);
            }
            break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Content content = getItem(position);
        // The item is stored on the row view so the shared listener can tell which content was
        // tapped.
        holder.itemView.setTag(content);
        holder.itemView.setOnClickListener(onClickListener);
        if (holder instanceof NewsViewHolder) {

            ((NewsViewHolder) holder).setData(content);

        } else if (holder instanceof ImagesViewHolder) {
            ((ImagesViewHolder) holder).setData(content);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tag that is not a Content, including null from a null item, is logged and nothing
            // is opened.
            if (v.getTag() instanceof Content) {
                Content content = (Content) v.getTag();
                OpenHandler.openContent(v.getContext(), content);
            } else {
                L.e(TAG, "v.getTag() !instanceof Content");
            }
        }

    };

    public Content getItem(int position) {
        // Returns null while no column has been set; getItemCount then reports 0.
        return contents != null ? contents.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }
}
