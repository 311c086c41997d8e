/*
 * Turns a column's list of contents into RecyclerView rows whose layout depends on the column's
 * style number, and opens a content's screen when its row is tapped. setColumn must run before the
 * adapter is used, since it supplies both the style and the contents. Each position reports itself
 * as its own view type, so onCreateViewHolder can read the matching content and choose a holder
 * per position. onBindViewHolder then fills the holder and stores the content as the row's tag,
 * which the shared click listener reads back. Styles 5 and 6 pack three consecutive contents into
 * each row.
 */
package com.torvevo.loudi.ui.home.adapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Content.Type;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.viewholder.BigViewHolder;
import com.torvevo.loudi.ui.viewholder.EmptyViewHolder;
import com.torvevo.loudi.ui.viewholder.ImagesViewHolder;
import com.torvevo.loudi.ui.viewholder.NewsViewHolder;
import com.torvevo.loudi.ui.viewholder.ThreeItemViewHolder;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class HomeSectionAdapter extends Adapter implements ImageLoaderInterface {
	public final static String TAG = HomeSectionAdapter.class.getSimpleName();
	/**
	 * Created lazily from the first parent's context and reused for every later row.
	 */
	private LayoutInflater inflater;
	private Column column;
	private List<Content> contents;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		ViewHolder viewHolder = null;
		// viewType equals the position (see getItemViewType), so this is the content the new row
		// will show.
		final Content data = contents.get(viewType);
		if(column.getStyle()==2){//标准样式, 2：左文又图
			if (data.getType() == Type.GALLERY) {
				viewHolder = new ImagesViewHolder(inflater.inflate(R.layout.base_photoset_item, null));
			} else {
				viewHolder = new NewsViewHolder(inflater.inflate(R.layout.base_news_item, null));
			}
		}else if(column.getStyle()==3){//通栏样式, 3：第一个是大图，2：左文又图
			// In style 3 only position 0 gets the large layout; later positions choose by content
			// type as in style 2.
			if (viewType == 0) { // special
				viewHolder = new BigViewHolder(inflater.inflate(R.layout.base_special_item, null));
			}else if (data.getType() == Type.GALLERY) {
				viewHolder = new ImagesViewHolder(inflater.inflate(R.layout.base_photoset_item, null));
			} else {
				viewHolder = new NewsViewHolder(inflater.inflate(R.layout.base_news_item, null));
			}
		}else if(column.getStyle()==4){//通栏样式, 4：大图标题
			viewHolder = new BigViewHolder(inflater.inflate(R.layout.base_special_item, null));
		}else if(column.getStyle()==5){
			// Row count is the content count divided by three, rounded up: 7 contents give 7/3+1 =
			// 3 rows, so positions 0 to 2 hold three items each and positions 3 to 6 get empty
			// holders.
			int itemCount = getItemCount();
			int itemViewCount;
			if (itemCount%3!=0) {
				itemViewCount = itemCount/3+1;
			}else {
				itemViewCount =itemCount/3;
			}
			if (viewType<itemViewCount) {
				viewHolder = new ThreeItemViewHolder(inflater.inflate(R.layout.base_three_item_style5, null));
			}else {
				viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.base_empty_item, null));
			}
		}else if(column.getStyle()==6){
			int itemCount = getItemCount();
			int itemViewCount;
			if (itemCount%3!=0) {
				itemViewCount = itemCount/3+1;
			}else {
				itemViewCount =itemCount/3;
			}
			if (viewType<itemViewCount) {
				viewHolder = new ThreeItemViewHolder(inflater.inflate(R.layout.base_three_item_style6, null));
			}else {
				viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.base_empty_item, null));
			}
		}
		
		
		// Three-item rows get no row-wide listener, so one tap cannot open a single content for
		// the whole row.
		if(viewHolder != null && column.getStyle() != 5 && column.getStyle() != 6){
			viewHolder.itemView.setOnClickListener(onClickListener);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Content data = contents.get(position);
		// Null entries in the list are left unbound, except three-item rows, which read their own contents.
		if (holder == null || (data == null && !(holder instanceof ThreeItemViewHolder)))
			return;
		
		// The click listener reads this tag, so a row can only open content after it has been
		// bound.
		holder.itemView.setTag(data);
		
		if (holder instanceof NewsViewHolder) {
			final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
			newsViewHolder.setData(data);
		}else if (holder instanceof ImagesViewHolder) {
			final ImagesViewHolder imagesViewHolder = (ImagesViewHolder) holder;
			imagesViewHolder.setData(data);
		}else if (holder instanceof BigViewHolder) {
			final BigViewHolder bigViewHolder = (BigViewHolder) holder;
			bigViewHolder.setData(data);
		}else if(column.getStyle()==5){//三列样式，大小标题相间
			if (holder instanceof ThreeItemViewHolder) {
				final ThreeItemViewHolder bigViewHolder = (ThreeItemViewHolder) holder;
				
				Content dataBig = null;
				Content data1 = null;
				Content data2 = null;
				int itemCount = getItemCount();
				// each row shows three consecutive contents
				int index1Big = position*3;
				int index11 = position*3+1;
				int index12 = position*3+2;

				if (index1Big<itemCount) {
					dataBig = contents.get(index1Big);
				}
				if (index11<itemCount) {
					data1 = contents.get(index11);
				}
				if (index12<itemCount) {
					data2 = contents.get(index12);
				}

				// Argument order is small, small, big, regardless of where the big item sits in
				// the triple.
				bigViewHolder.setData(data1, data2, dataBig);
			}
		}else if(column.getStyle()==6){//三列样式，并排
			if (holder instanceof ThreeItemViewHolder) {
				final ThreeItemViewHolder bigViewHolder = (ThreeItemViewHolder) holder;
				
				Content dataBig = null;
				Content data1 = null;
				Content data2 = null;
				int itemCount = getItemCount();
				// each row shows three consecutive contents
				int index11 = position*3;
				int index12 = position*3+1;
				// In style 6 the big slot is the last of the three, unlike style 5 where it is
				// first.
				int index1Big = position*3+2;
				
				if (index11<itemCount) {
					data1 = contents.get(index11);
				}
				if (index12<itemCount) {
					data2 = contents.get(index12);
				}
				if (index1Big<itemCount) {
					dataBig = contents.get(index1Big);
				}

				
				bigViewHolder.setData(data1, data2, dataBig);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row a distinct type, so a holder built for one
		// position is not rebound to another.
		return position;
	}
	
	@Override
	public int getItemCount() {
		// With no column set yet the list is empty rather than failing.
		return contents != null ? contents.size() : 0;
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the content stored in onBindViewHolder for this row.
			Content data = (Content) v.getTag();
			OpenHandler.openContent(v.getContext(), data);
		}
	};
	
	public Column getColumn() {
		return column;
	}

	public void setColumn(Column column) {
		this.column = column;
		// Contents are read from the column once here, so the list seen by the adapter is whatever
		// the column held at this call.
		contents = column.getContents();
	}
	
}
