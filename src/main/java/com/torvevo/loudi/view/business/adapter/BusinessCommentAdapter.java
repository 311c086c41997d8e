/*
 * Adapter for a business's comments, one row per Comment with avatar, nickname, time and text.
 * Rows are recycled through a ViewHolder kept in the row's tag. Avatars load through the shared
 * imageLoader with the optionsPhoto settings from ImageLoaderInterface.
 */
package com.torvevo.loudi.view.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家评论列表:头像、昵称、时间、内容。
 */
public class BusinessCommentAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter: pages are copied into it, so clear empties only this list.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();

	public BusinessCommentAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void clear() {
		commentList.clear();
		// Notifies at once so the list redraws empty straight away.
		notifyDataSetChanged();
	}

	/**
	 * 追加一页评论
	 */
	public void setCommentList(List<Comment> list) {
		commentList.addAll(list);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the rows are cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_comment_item, parent, false);
			holder = new ViewHolder();
			holder.memberImg = (ImageView) convertView.findViewById(R.id.business_comment_member_img);
			holder.memberName = (TextView) convertView.findViewById(R.id.business_comment_member_name);
			holder.time = (TextView) convertView.findViewById(R.id.business_comment_time);
			holder.text = (TextView) convertView.findViewById(R.id.business_comment_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = commentList.get(position);
		holder.memberName.setText(comment.getMemberName());
		holder.time.setText(comment.getCreateTime());
		holder.text.setText(comment.getText());
		// The avatar is loaded on every bind, so a recycled row is given this comment's image.
		imageLoader.displayImage(comment.getMemberImg(), holder.memberImg, optionsPhoto);
		return convertView;
	}

	static class ViewHolder {
		ImageView memberImg;
		TextView memberName, time, text;
	}
}
