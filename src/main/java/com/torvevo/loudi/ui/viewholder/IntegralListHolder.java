/*
 * Binds one points record to a row showing its description, creation time and score. The score
 * string picks the text colour of both the description and the score. A null record leaves the row
 * unchanged.
 */
package com.torvevo.loudi.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Integral;
import com.torvevo.loudi.utils.ImageLoaderInterface;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IntegralListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {


    @ViewInject(R.id.integral_content)
    TextView integral_content;
    @ViewInject(R.id.integral_createtime)
    TextView integral_createtime;
    @ViewInject(R.id.integral_getscore)
    TextView integral_getscore;


    public IntegralListHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Integral integral, Context context) {
        if (integral!=null){
            String getscore=integral.getScore();
            // Only a plus sign is tested: "+10" turns both texts the yellow points colour, while
            // "-5" or "10" turns them black.
            if (getscore.contains("+")){
                integral_content.setTextColor(context.getResources().getColor(R.color.yellow_integal));
                integral_getscore.setTextColor(context.getResources().getColor(R.color.yellow_integal));
            }else {
                integral_content.setTextColor(context.getResources().getColor(R.color.black));
                integral_getscore.setTextColor(context.getResources().getColor(R.color.black));
            }
           integral_getscore.setText(getscore);
            integral_content.setText(integral.getContent());
            integral_createtime.setText(integral.getCreation_time());
        }
    }
}
