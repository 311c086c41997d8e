/*
 * Binds a list of ApplyFormListItem entries to RecyclerView rows. Each row shows up to three
 * pictures, a title, the activity's name, time and status, and the review status of the submitted
 * work, with a support count for approved work. The caller supplies the list with setApplyFormList
 * and empties it with removeApplyFormList. Neither method notifies the RecyclerView, so the caller
 * has to trigger a refresh afterwards. getItemCount and getItem read the same list, and
 * onBindViewHolder fetches each row through getItem. Images load through the imageLoader and
 * options that come with ImageLoaderInterface.
 */
package com.torvevo.loudi.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.ApplyFormListItem;
import com.torvevo.loudi.ui.huodong.bean.PicObj;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ToastUtils;

import java.util.List;

public class UserWorkAdapter extends RecyclerView.Adapter<UserWorkAdapter.MyViewHolder> implements ImageLoaderInterface {

    /**
     * Used only to resolve colour resources for the review-status label.
     */
    private Context context;

    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same changes,
     * including the clear in removeApplyFormList. It stays null until setApplyFormList is called,
     * and getItemCount reports zero rows meanwhile.
     */
    private List<ApplyFormListItem> applyFormList;

    public UserWorkAdapter(Context context) {
        super();
        this.context = context;
    }


    public ApplyFormListItem getItem(int position) {
        // Out-of-range positions return null instead of throwing. onBindViewHolder then leaves
        // that row unbound.
        if (position >= 0 && position < applyFormList.size()) {
            return applyFormList.get(position);
        }
        return null;
    }

    public void setApplyFormList(List<ApplyFormListItem> applyFormList) {
        this.applyFormList = applyFormList;
    }

    public void removeApplyFormList() {
        // Clears the very list object the caller passed in, so the caller's list is emptied too. A
        // null or already empty list is left alone.
        if (applyFormList != null && applyFormList.size() > 0) {
            applyFormList.clear();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userwork, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // Each picture slot is made one quarter of the parent width, less 20 pixels, tall, using
        // integer division: a 1080-pixel parent gives (1080 - 20) / 4 = 265. The height is set
        // once per created holder, from the parent width at that moment.
        holder.joinlist_pic1.getLayoutParams().height = (parent.getWidth() - 20) / 4 * 1;
        holder.joinlist_pic2.getLayoutParams().height = (parent.getWidth() - 20) / 4 * 1;
        holder.joinlist_pic3.getLayoutParams().height = (parent.getWidth() - 20) / 4 * 1;

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ApplyFormListItem applyFormListItem = getItem(position);
        if (applyFormListItem != null) {
            // Trimming makes a title of only spaces count as empty, which hides the title view
            // further down.
            String joinlistTitle = applyFormListItem.getApplyFormTitle().trim();

            List<PicObj> pictures = applyFormListItem.getPictures();
            // The layout has three picture slots. With no pictures the whole row is hidden;
            // otherwise the slots are filled in order from the start of the list and unused
            // slots are hidden.
            int picCount = pictures.size();
            if (picCount == 0) {
                holder.joinlist_pics.setVisibility(View.GONE);
            } else if (picCount == 1) {
                holder.joinlist_pics.setVisibility(View.VISIBLE);
                holder.joinlist_pic1.setVisibility(View.VISIBLE);
                // Unused slots are INVISIBLE rather than GONE, so they keep their space in the
                // row. Only the whole row is removed with GONE.
                holder.joinlist_pic2.setVisibility(View.INVISIBLE);
                holder.joinlist_pic3.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(pictures.get(0).getUrl(), holder.joinlist_pic1, options);
            } else if (picCount == 2) {
                holder.joinlist_pics.setVisibility(View.VISIBLE);
                holder.joinlist_pic1.setVisibility(View.VISIBLE);
                holder.joinlist_pic2.setVisibility(View.VISIBLE);
                holder.joinlist_pic3.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(pictures.get(0).getUrl(), holder.joinlist_pic1, options);
                imageLoader.displayImage(pictures.get(1).getUrl(), holder.joinlist_pic2, options);
            } else if (picCount >= 3) {
                holder.joinlist_pics.setVisibility(View.VISIBLE);
                holder.joinlist_pic1.setVisibility(View.VISIBLE);
                holder.joinlist_pic2.setVisibility(View.VISIBLE);
                holder.joinlist_pic3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(pictures.get(0).getUrl(), holder.joinlist_pic1, options);
                imageLoader.displayImage(pictures.get(1).getUrl(), holder.joinlist_pic2, options);
                imageLoader.displayImage(pictures.get(2).getUrl(), holder.joinlist_pic3, options);
            }

            if (joinlistTitle.length() == 0) {
                holder.joinlist_title
                        .setVisibility(View.GONE);
            } else {
                holder.joinlist_title
                        .setVisibility(View.VISIBLE);
                holder.joinlist_title
                        .setText(joinlistTitle);
            }
            String joinlistactname = applyFormListItem.getActivityName();
            String joinlistacttime = applyFormListItem.getActivityTime();
            String joinlistactstatus = applyFormListItem.getActivityStatus();
            int joinlistworkstatus =  applyFormListItem.getApplyFormStatus();
            holder.joinlist_actname.setText(joinlistactname);
            holder.joinlist_acttime.setText(joinlistacttime);
            // Activity status arrives as a string. "2" means in progress and "3" means ended. Any
            // other value shows a toast saying the value breaks the interface spec, and clears
            // the label.
            if ("2".equals(joinlistactstatus)) {
                holder.joinlist_actstatus.setBackgroundResource(R.drawable.shape_userwork_actstatus);
                holder.joinlist_actstatus.setText("正在进行");
            } else if ("3".equals(joinlistactstatus)) {
                holder.joinlist_actstatus.setBackgroundResource(R.drawable.shape_userwork_actstatus_over);
                holder.joinlist_actstatus.setText("活动结束");
            } else {
                // Resource id 0 removes any background left over from a recycled row.
                holder.joinlist_actstatus.setBackgroundResource(0);
                holder.joinlist_actstatus.setText("");
                // This toast is raised on every bind of such a row, including rebinds while
                // scrolling.
                ToastUtils.showToast("返回的活动状态值不符合接口文档规范");
            }
            // Review status 0 is pending, 1 is approved and 2 is rejected. The support-count box
            // is shown only for approved work.
            if ( joinlistworkstatus== 0) {
                holder.joinlist_workstatus.setText("审核中");
                holder.joinlist_workstatus.setTextColor(context.getResources().getColor(R.color.purple_workchecking));
                holder.zan_count_ll.setVisibility(View.GONE);
            } else if (1 == joinlistworkstatus) {
                holder.joinlist_workstatus.setText("已通过");
                holder.joinlist_workstatus.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.zan_count_ll.setVisibility(View.VISIBLE);
                // Appending an empty string turns the count into text. Passing the int straight to
                // setText would be read as a string resource id.
                holder.zan_count_tv.setText(applyFormListItem.getSupportCount()+"");
            } else if (2 == joinlistworkstatus) {
                holder.joinlist_workstatus.setText("未通过");
                holder.joinlist_workstatus.setTextColor(context.getResources().getColor(R.color.blue_workdeny));
                holder.zan_count_ll.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Zero rows while no list has been set.
        return applyFormList != null ? applyFormList.size() : 0;
    }


    /**
     * Looks up each view of the item_userwork layout once, when the row is inflated, so binding
     * only has to set values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView joinlist_title;
        LinearLayout joinlist_pics;
        ImageView joinlist_pic1;
        ImageView joinlist_pic2;
        ImageView joinlist_pic3;
        TextView joinlist_actname;
        TextView joinlist_acttime;
        TextView joinlist_actstatus;
        TextView joinlist_workstatus;
        LinearLayout zan_count_ll;
        TextView zan_count_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            joinlist_title = (TextView) itemView.findViewById(R.id.item_huodong_joinlist_title);
            joinlist_pics = (LinearLayout) itemView.findViewById(R.id.item_huodong_joinlist_pics);
            joinlist_pic1 = (ImageView) itemView.findViewById(R.id.item_huodong_joinlist_pic1);
            joinlist_pic2 = (ImageView) itemView.findViewById(R.id.item_huodong_joinlist_pic2);
            joinlist_pic3 = (ImageView) itemView.findViewById(R.id.item_huodong_joinlist_pic3);
            joinlist_actname = (TextView) itemView.findViewById(R.id.item_huodong_joinlist_useractname);
            joinlist_acttime = (TextView) itemView.findViewById(R.id.item_huodong_joinlist_activitytime);
            joinlist_actstatus = (TextView) itemView.findViewById(R.id.item_huodong_joinlist_activitystatus);
            joinlist_workstatus = (TextView) itemView.findViewById(R.id.item_huodong_joinlist_workstatus);
            zan_count_ll = (LinearLayout) itemView.findViewById(R.id.zan_count_userwork_ll);
            zan_count_tv = (TextView) itemView.findViewById(R.id.zan_count_userwork_tv);
        }
    }


}
