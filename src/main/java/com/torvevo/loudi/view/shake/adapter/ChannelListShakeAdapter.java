/*
 * Feeds a list of Channel items to a list view. Each row shows the channel name, loads the channel
 * image through imageLoader with optionshake from ImageLoaderInterface, and has a shake icon whose
 * click goes to a listener supplied from outside. The list and the listener are both set through
 * setters and held by reference. Until setMlistContent receives a list that Channel.isListNull
 * accepts, the adapter reports no rows. Rows are recycled through a ViewHolder kept as the row
 * view's tag.
 */
package com.torvevo.loudi.view.shake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import java.util.List;

public class ChannelListShakeAdapter extends BaseAdapter implements ImageLoaderInterface    
{
    private List<Channel> mlistContent ;
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mClickListener;
    public ChannelListShakeAdapter(Context context) {

        super();
        mContext = context;
        mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    public void setMlistContent(List<Channel> mlistContent) {
        this.mlistContent = mlistContent;
    }
    



    public View.OnClickListener getmClickListener() {
        return mClickListener;
    }
    public void setmClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
    @Override
    public int getCount(){

        // A list that Channel.isListNull rejects counts as zero rows, so the list view never calls
        // getView for it.
        return Channel.isListNull(mlistContent) ? 0 : mlistContent.size();
    }
    @Override
    public Object getItem(int position) {

        return Channel.isListNull(mlistContent) ? null : mlistContent.get(position);

    }
    @Override
    public long getItemId(int position) {

        // The id is just the position, so row 3 has id 3; it is not tied to the Channel itself.
        return Channel.isListNull(mlistContent)?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) 
    {
        ViewHolder mHolder = null;
        try {
            // Any exception while binding is swallowed. If it happens before inflation,
            // convertView is returned still null.
            final Channel content = mlistContent.get(position); //可能会出现空指针
            if (convertView==null) {
                mHolder=new ViewHolder();
                // Inflating with a null parent means the root layout's own layout params are not
                // applied from a parent.
                convertView=mInflater.inflate(R.layout.channle_list_shake_item_layout, null);
                mHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_name);
                mHolder.ivImageLeft = (ImageView) convertView.findViewById(R.id.iv_item_left);
                mHolder.ivShake = (ImageView) convertView.findViewById(R.id.iv_shake);

                convertView.setTag(mHolder);
            }else{
                // A recycled row reuses its holder, and every field below is rebound so no data
                // from the earlier row remains.
                mHolder=(ViewHolder)convertView.getTag();
            }   
            // The Channel rides on the icon's tag so the one shared click listener can tell which
            // row was tapped through v.getTag().
            mHolder.ivShake.setTag(content);
            mHolder.ivShake.setOnClickListener(mClickListener);
            mHolder.tvTitle.setText(content.getChannelName());
            imageLoader.displayImage(content.getImgUrl(), mHolder.ivImageLeft, optionshake);
        } catch (Exception e) {
        }
        return convertView;  
    }
    class ViewHolder{ 
        private TextView tvTitle,tvTime;
        private ImageView ivImageLeft,ivShake;
    }
}
