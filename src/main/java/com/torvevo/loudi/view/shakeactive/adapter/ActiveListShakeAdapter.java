/*
 * Binds the shake-game activity Content rows to a list. The caller sets the list, and getView
 * fills the image, title, time and a status label for each position. Rows are recycled through a
 * ViewHolder stored in the view's tag, so every bind sets each field again.
 */
package com.torvevo.loudi.view.shakeactive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 摇摇乐活动列表：图片、标题、时间和状态（0 未开始，1 进行中，2 已结束）
 */
public class ActiveListShakeAdapter extends BaseAdapter implements ImageLoaderInterface
{
    /**
     * Null until setMlistContent is called; getCount and getItem check this case through
     * Content.isListNull.
     */
    private List<Content> mlistContent;
    private Context mContext;
    private LayoutInflater mInflater;

    public ActiveListShakeAdapter(Context context) {
        super();
        mContext = context;
        // Looked up once here, so every row is inflated with the same inflater.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setMlistContent(List<Content> mlistContent) {
        this.mlistContent = mlistContent;
    }

    @Override
    public int getCount() {
        return Content.isListNull(mlistContent) ? 0 : mlistContent.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of reading the list whenever Content.isListNull holds for it.
        return Content.isListNull(mlistContent) ? null : mlistContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.active_list_shake_item_layout, null);
            mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            mHolder.ivImageLeft = (ImageView) convertView.findViewById(R.id.iv_item_left);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Content content = mlistContent.get(position);
        mHolder.tvTitle.setText(content.getTitle());
        mHolder.tvTime.setText(content.getTime());
        // Any status other than 0 or 1, such as 2 or an unexpected -1, falls through to 已结束.
        if (content.getStatus() == 0) {
            mHolder.tvStatus.setText("未开始");
        } else if (content.getStatus() == 1) {
            mHolder.tvStatus.setText("进行中");
        } else {
            mHolder.tvStatus.setText("已结束");
        }
        // Uses optionshake rather than the general options, so these images follow their own
        // display settings.
        imageLoader.displayImage(content.getImg_url(), mHolder.ivImageLeft, optionshake);
        return convertView;
    }

    class ViewHolder {
        private TextView tvTitle, tvTime, tvStatus;
        private ImageView ivImageLeft;
    }
}
