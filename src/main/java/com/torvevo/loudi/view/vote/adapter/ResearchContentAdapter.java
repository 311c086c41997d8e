/*
 * Shows a list of votes. Each row has a header image, title, content, voter count and question,
 * plus a nested RewriteListView of options. Rows are recycled through ViewHolder tags, and each
 * bind builds a fresh VoteAdapter for the nested list. For multi-choice votes (type 1), a commit
 * button gathers the checked option ids into a comma-separated string and passes it to the
 * fragment's submitVote. Single-choice votes (type 0) hide the button and submit from the option
 * rows. The current holder is handed to each VoteAdapter so option rows can change this row's
 * result label and commit button.
 */
package com.torvevo.loudi.view.vote.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.Utility;
import com.torvevo.loudi.view.vote.ResearchContentFragment;
import com.torvevo.loudi.view.vote.bean.Vote;
import com.torvevo.loudi.view.vote.bean.VoteOption;
import com.torvevo.loudi.view.vote.tool.RewriteListView;

import java.util.ArrayList;

//投票详情适配器
public class ResearchContentAdapter extends BaseAdapter implements ImageLoaderInterface{
private LayoutInflater inflater;
private ResearchContentFragment mcontext; 
private ArrayList<Vote> list ;
public ArrayList<VoteOption> votelist;
private Vote vote;
public VoteAdapter adapter;
public  ViewHolder  holder=null;
public ArrayList<Vote> voteidlist;
    public ResearchContentAdapter(LayoutInflater b,ResearchContentFragment con) {
    	inflater = b;
        mcontext = con;
	}
	/**
	 * Appends rather than replaces, so repeated calls add rows. The list is created on the first
	 * call, so getCount reports 0 until then.
	 */
	public void setContentList(ArrayList<Vote> list){
		if(this.list == null){
			this.list = new ArrayList<Vote>();
		}
   	 this.list.addAll(list);
   }
	/**
	 * Holds votes already cast. It is passed by reference to every VoteAdapter, which reads its
	 * size for open votes, so it must be set before those rows are bound.
	 */
	public void setvoteidlist(ArrayList<Vote> list){
		if(voteidlist == null){
			voteidlist = new ArrayList<Vote>();
		}
   	 voteidlist.addAll(list);
   }

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : (long)position;
	}
   
	
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		// Views are looked up and cached once per new row. setHeight runs only here because
		// recycled views keep their layout params.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.fragment_research_content, null);
			holder.imageView=(ImageView)convertView.findViewById(R.id.imagetop);
			setHeight(holder.imageView);
			holder.title=(TextView) convertView.findViewById(R.id.researchtitle);									
			holder.content=(TextView) convertView.findViewById(R.id.researchcontent);
			holder.voteresult=(TextView) convertView.findViewById(R.id.voteresult);	
			holder.checkStyle=(RewriteListView) convertView.findViewById(R.id.checkstyle);
			holder.checkStyle.setDividerHeight(0);
			holder.votetype=(TextView) convertView.findViewById(R.id.votetype);	
			holder.commit=(Button) convertView.findViewById(R.id.commit);
			holder.result=(TextView) convertView.findViewById(R.id.result);
			holder.total=(TextView) convertView.findViewById(R.id.votetotal);
			
			convertView.setTag(holder);			
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// vote and holder are fields overwritten on each bind, so they refer to the row bound
		// last. The click listener therefore reads its vote from the button tag.
		vote=(Vote) getItem(postion);
		imageLoader.displayImage(vote.getImgURL(), holder.imageView,options, new AnimateFirstDisplayListener());
		holder.title.setText(vote.getTitle());
		holder.content.setText(vote.getContent());		
		holder.total.setText("已有"+vote.getTotal()+"人投票");
		holder.result.setText(vote.getQuestion());
		votelist=vote.getOptionList();
		// A type other than 0 or 1 leaves the votetype background and commit button as the
		// recycled view had them.
		if (vote.getVoteType()==0) {		
			holder.votetype.setBackgroundResource(R.drawable.singlecheck);
			holder.commit.setVisibility(View.GONE);	
		}else if (vote.getVoteType()==1) {
			holder.votetype.setBackgroundResource(R.drawable.morecheck);
			holder.commit.setVisibility(View.VISIBLE);
			// Tagging the button with its vote lets the listener find the right vote after the
			// view is reused for another row.
			holder.commit.setTag(vote);
			holder.commit.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					StringBuffer tagsBuffer = new StringBuffer();
		            String tags="";
		            Vote mVote = (Vote)v.getTag();
		            
		            // Example: options with ids 3 and 7 checked build "3,7,", which the trim below
		            // turns into "3,7".
		            for (int j = 0; j < mVote.getOptionList().size(); j++) {
		                if (mVote.getOptionList().get(j).isChecked()) {
		                	String id =mVote.getOptionList().get(j).getId().toString();
		                    tagsBuffer.append(id + ","); 
	                        
		                }
		            }
				
					// 去掉最后一个","
					if (!TextUtils.isEmpty(tagsBuffer)) {
						tags=tagsBuffer.toString();
						tags=tags.substring(0,tags.length() - 1) ;					
					}
					// Nothing is submitted when no option is checked.
					if (!TextUtils.isEmpty(tags)) {
						mcontext.submitVote(mVote, tags);
					}

				}
 				
			});												
		}
		// The nested list is given the current holder so option rows can set this row's labels.
		// Its height is then recomputed so every option shows inside the outer list.
		adapter=new VoteAdapter(inflater,mcontext,vote,holder,voteidlist);
		holder.checkStyle.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(holder.checkStyle);
		return convertView;
	}

	public class ViewHolder{
		ImageView imageView;
		TextView title;
		TextView content;
		public TextView voteresult;
		RewriteListView checkStyle;
		TextView votetype;
        Button commit;
        TextView result;
        public TextView total;
        
	}
	/**
	 * Empties the list in place; voteidlist is left as is.
	 */
	public void clearDate() {
        if (list != null) {
            list.removeAll(list);
        }
    }
	/**
	 * Width is the screen width and height is 9/16 of it, dividing first: 1080 / 16 = 67, times 9
	 * = 603. Any exception is printed and the image keeps its size.
	 */
	public void setHeight(ImageView image){
		try {
			ViewGroup.LayoutParams params = image.getLayoutParams();
			params.width = mcontext.getActivity().getWindowManager().getDefaultDisplay().getWidth();	
			params.height = params.width /16 * 9;
			image.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
