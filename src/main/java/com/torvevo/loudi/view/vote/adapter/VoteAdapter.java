/*
 * Renders the options of one vote inside a research row, using a radio-button layout for
 * single-choice votes (type 0) or a checkbox layout for multi-choice votes (type 1). For open
 * votes (getOver 0) it searches voteidlist for this vote's id. When it finds a match, or when the
 * vote is over (getOver 1), it switches the row to results: a coloured progress bar and the
 * option's percentage. A single-choice click submits at once through the fragment's submitVote. A
 * multi-choice click only sets the option's checked flag, which the parent adapter's commit button
 * reads later. It also writes into the parent row's ViewHolder, setting its status label and
 * hiding its commit button when results show.
 */
package com.torvevo.loudi.view.vote.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.view.vote.ResearchContentFragment;
import com.torvevo.loudi.view.vote.bean.Vote;
import com.torvevo.loudi.view.vote.bean.VoteOption;

import java.util.ArrayList;

public  class VoteAdapter extends BaseAdapter{
private LayoutInflater votelayoutInflater;
private ResearchContentFragment votemcontext; 
private ArrayList<VoteOption> voteContentlist;
public ArrayList<Vote>voteidlist;
public VoteOption voteOption;
/**
 * Belongs to the parent row; setting voteresult or commit here changes what that row shows.
 */
private   ResearchContentAdapter.ViewHolder  holder;
private String s;
public Vote mvote;
/**
 * holder1 and voteOption are overwritten on each getView and read by changeprogressColor,
 * showSinglePCT and showCheckPCT. Those helpers must therefore run only after both are set for the
 * current position.
 */
public Holder holder1;
public class Holder{
	//单选框
		 RadioButton singlecheck;
		 public ProgressBar progressbar;
		 public TextView per;
		 RelativeLayout singleradio;
		 private TextView text;
		//多选框
		 CheckBox morecheck;
		 RelativeLayout checkbox;
	}
	public VoteAdapter(LayoutInflater b,ResearchContentFragment con,Vote votes ,ResearchContentAdapter.ViewHolder  holderResearchContent,ArrayList<Vote>list) {
	    	votelayoutInflater = b;
	        votemcontext = con;
	        mvote=votes;
	        voteContentlist = mvote.getOptionList();
	        voteidlist=list;
	        holder=holderResearchContent;
	}
	@Override
	public int getCount() {
		return voteContentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return voteContentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// One adapter serves one vote, so every recycled view already has the layout matching this
		// vote's type.
		if(convertView==null){
			holder1=new Holder();
			if (mvote.getVoteType()==0) {
				convertView=votelayoutInflater.inflate(R.layout.research_single_item, null);
				holder1.singlecheck=(RadioButton) convertView.findViewById(R.id.agree);
				holder1.progressbar=(ProgressBar) convertView.findViewById(R.id.agreeBarsingle);
				// A max of 100 lets the percentage value be used directly as progress.
				holder1.progressbar.setMax(100);
				holder1.per=(TextView) convertView.findViewById(R.id.agreePersingle);
				holder1.singleradio=(RelativeLayout) convertView.findViewById(R.id.singleradio);
				holder1.text=(TextView) convertView.findViewById(R.id.text);
			}else if (mvote.getVoteType()==1) {
				convertView=votelayoutInflater.inflate(R.layout.research_morecheck_item, null);
				holder1.progressbar=(ProgressBar) convertView.findViewById(R.id.agreeBarbox);
				holder1.progressbar.setMax(100);
				holder1.per=(TextView) convertView.findViewById(R.id.agreePerbox);
				holder1.morecheck=(CheckBox) convertView.findViewById(R.id.checkBox1);			
				holder1.checkbox=(RelativeLayout) convertView.findViewById(R.id.checkbox);
				holder1.text=(TextView) convertView.findViewById(R.id.text);
				}
			
			convertView.setTag(holder1);
		}else {
			holder1=(Holder) convertView.getTag();
		}		
        voteOption = (VoteOption) getItem(position);
		 // The parent's status label is reset to "not voted" on every bind and overwritten below
		 // if the vote was cast or has ended.
		 holder.voteresult.setText("未投票");

		if (mvote.getVoteType()==0) 
		{
			holder1.text.setText(voteOption.getTitle()+"");
			// The position is stored in the tag so the listener finds the option this view shows
			// now, even after recycling.
			holder1.singlecheck.setTag(position);
			holder1.singlecheck.setVisibility(View.VISIBLE);
			if (mvote.getOver()==0) {
			// A match needs a non-empty voteid that parses to this vote's id; for example, "12"
			// matches id 12. Null and empty ids are skipped before parsing, but a non-numeric id
			// throws NumberFormatException from Integer.valueOf.
			for (int i = 0; i < voteidlist.size(); i++) {
					if(voteidlist.get(i).getVoteid()!=null&&!voteidlist.get(i).getVoteid().equals("")&&mvote.getId()==Integer.valueOf(voteidlist.get(i).getVoteid())){
						holder.voteresult.setText("已投票");
						changeprogressColor(position);	
						showSinglePCT();
					}			
			}						
			// Checking a radio submits that single option id as the tags string, with no commas.
			// After results show, showSinglePCT has disabled the button.
			holder1.singlecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						// The position is read from the tag rather than the captured final
						// parameter.
						int position = (Integer) buttonView.getTag(); 
					
						VoteOption voteOption=new VoteOption();
						voteOption=(VoteOption) getItem(position);
						votemcontext.submitVote(mvote, voteOption.getId());
					}
					
				}
			});
			
		}else if(mvote.getOver()==1) {
			holder.voteresult.setText("活动结束");
			changeprogressColor(position);
			showSinglePCT();
		}
			
		}else if (mvote.getVoteType()==1)
		{
			
			// The tag is updated before setChecked below. If the recycled view's previous listener
			// fires during setChecked, it therefore writes to the current option, using the value
			// the model already holds.
			holder1.morecheck.setTag(position);
			holder1.text.setText(voteOption.getTitle()+"");
				holder1.morecheck.setVisibility(View.VISIBLE);
				// The checkbox is restored from the model because a recycled view keeps the
				// checked state of its previous option.
				if(voteOption.isChecked()){
					 holder1.morecheck.setChecked(true);
				}
				else{
					holder1.morecheck.setChecked(false);	
				}
				
				if (mvote.getOver()==0) {
					for (int i = 0; i < voteidlist.size(); i++) { 
						if(voteidlist.get(i).getVoteid()!=null&&!voteidlist.get(i).getVoteid().equals("")&&mvote.getId()==Integer.valueOf(voteidlist.get(i).getVoteid())){
							holder.voteresult.setText("已投票");
							changeprogressColor(position);
							showCheckPCT();
						}
					}			
					
					
						holder1.morecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// Only the option's flag is set; submission waits for the parent row's
						// commit button.
						voteOption=(VoteOption) getItem((Integer) buttonView.getTag());
						if (isChecked) {
							voteOption.setChecked(true);
						
						}else{
							voteOption.setChecked(false);
							
						}
						

						
					}
				});
					
				}else if (mvote.getOver()==1) {
					changeprogressColor(position);
					holder.voteresult.setText("活动结束");
					
					showCheckPCT();
				}
				
			
		}	
			
		
		return convertView;
	}
	
	/**
	 * Cycles five bar drawables by position; for example, position 7 gives 7 % 5 = 2, so
	 * barcolor2.
	 */
	private void changeprogressColor(int position){								
		if (position%5 == 0) {
			holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor));
		} else if (position%5 == 1) {
			holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor1));
		} else if (position%5 == 2) {
			holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor2));
		} else if (position%5 == 3) {
			holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor3));
		} else if (position%5 == 4) {
			holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor4));
		}		
	}
	
	
/**
 * Hides the radio indicator and disables it. The percent string "45" sets the bar to 45 of 100 and
 * the label to "45%". A value such as "45.5" throws NumberFormatException.
 */
public void showSinglePCT(){
	holder1.singleradio.setVisibility(View.VISIBLE);
	holder1.singlecheck.setButtonDrawable(android.R.color.transparent);
	holder1.singlecheck.setEnabled(false);			
	s=voteOption.getPercent();
	holder1.progressbar.setProgress(Integer.valueOf(s));
	holder1.per.setText(voteOption.getPercent()+"%");
}
/**
 * Also hides the parent row's commit button, so submission is no longer offered once results show.
 */
public void showCheckPCT(){
	holder.commit.setVisibility(View.GONE);
	holder1.checkbox.setVisibility(View.VISIBLE);
	holder1.checkbox.setEnabled(false);
	holder1.morecheck.setButtonDrawable(android.R.color.transparent);
	s=voteOption.getPercent();
	holder1.progressbar.setProgress(Integer.valueOf(s));
	holder1.per.setText(voteOption.getPercent()+"%");
	
}


}
