/*
 * Binds a list of vote options to a grid, one cell per option showing its image, title and vote
 * count. The owner fills the data through setActVoteOpList and empties it with clearDate, while
 * getCount, getItem and getView all read that same list. getView recycles cells through a
 * ViewHolder kept as the view's tag. Each newly inflated cell gets its image sized from the screen
 * width of the ActVoteGridActivity given to the constructor.
 */
package com.torvevo.loudi.view.voteact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.view.voteact.ActVoteGridActivity;
import com.torvevo.loudi.view.voteact.bean.ActiveVoteOption;

import java.util.ArrayList;

/**
 * 选项adapter
 */
public class ActiveVoteOptionsGridAdapter extends BaseAdapter implements ImageLoaderInterface{

	public Context mcontext; // 上下文
	
	private LayoutInflater inflater; // 布局加载
	
	private ActiveVoteOption opActvote;
	
	ViewHolder holder;
	
	private ArrayList<ActiveVoteOption> actvoteOpList; // 活动选项列表
	
	private ActVoteGridActivity  mgrdVoteAct; 
	
	public ActiveVoteOptionsGridAdapter(Context context , ActVoteGridActivity grdVoteAct) {
		this.mcontext = context;
		this.mgrdVoteAct = grdVoteAct;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The first call keeps the passed list object itself, and later calls append into it, so the
	 * caller's own list grows as well.
	 */
	public void setActVoteOpList(ArrayList<ActiveVoteOption> opList){
		if(actvoteOpList != null){
			actvoteOpList.addAll(opList);
		}else{
			actvoteOpList = opList;
		}
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the grid asks for no cells before data
		// arrives.
		return actvoteOpList == null ? 0 : actvoteOpList.size();
	}

	@Override
	public Object getItem(int position) {
		return actvoteOpList == null ? null : actvoteOpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 重用机制
		if (convertView == null) {
			// Only a fresh cell is inflated and searched for its child views; the holder then
			// rides on the tag so recycled cells skip findViewById.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_actvote_opitem, null);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.number1 = (TextView) convertView.findViewById(R.id.number1);
			// Sizing runs once per inflated cell, and recycled cells keep the params set here.
			setHeight(holder.imageView1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// holder and opActvote are fields reused by every call, so they only ever describe the
		// cell being bound right now.
		opActvote = (ActiveVoteOption) getItem(position);
		imageLoader.displayImage(opActvote.getImage(), holder.imageView1, options, new AnimateFirstDisplayListener());
	
		// A vote count of 12 is shown as "12人已投票".
		holder.number1.setText(String.valueOf(opActvote.getVotecount())+"人已投票");
		holder.title1.setText(opActvote.getTitle());
		
		return convertView;
	}

	/**
	 * 清空
	 */
	public void clearDate() {
		if (actvoteOpList != null) {
			// Removing the list from itself empties it in place, so the same object takes any
			// later appends.
			actvoteOpList.removeAll(actvoteOpList);
		}
	}
	
	public class ViewHolder {
		ImageView imageView1;
		TextView title1;
		TextView number1;
	}
	
	public void setHeight(ImageView image){
		try{
			ViewGroup.LayoutParams lp;
			lp = image.getLayoutParams();
			// Half the screen width, with the height kept near 16:9 by integer division: a
			// 1080-pixel screen gives width 540 and height (540 / 16) * 9 = 33 * 9 = 297.
			lp.width = mgrdVoteAct.getWindowManager().getDefaultDisplay().getWidth()/2;
			lp.height = (lp.width / 16) * 9;
			image.setLayoutParams(lp);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
