/*
 * Supplies the pages of the home recommended pager. setContentList inflates one
 * home_recommended_item per Content up front, binds its title and image, tags it with the Content
 * and attaches a click listener. instantiateItem and destroyItem then only add and remove these
 * prebuilt views. A tap reads the tagged Content and either opens its link URL or goes to a detail
 * screen chosen by its bao liao flag, style type and content type.
 */
package com.torvevo.loudi.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.view.home.handler.ClickHandler;

import java.util.ArrayList;

public class HomeRecommendedAdapter extends PagerAdapter implements ImageLoaderInterface{
    /**
     * Routes a tap on a page using the Content stored in the page's tag. Views that are null or
     * untagged are ignored.
     */
    class OnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            if (null != v){
                Content content = (Content) v.getTag();
                if (null != content) {
                    // Only content with an empty link URL opens an in-app screen. Otherwise the
                    // else branch hands the URL to whatever activity handles ACTION_VIEW.
                    if (TextUtils.isEmpty(content.getLinkURL())) {
                        // Bao liao items open through a new BaoliaoContent that carries only the
                        // id, set in both id fields.
                        if(content.isBaoliao()){
                            BaoliaoContent contentBaoliao = new BaoliaoContent();
                            contentBaoliao.setId(content.getBaoliaoId());
                            contentBaoliao.set_id(content.getBaoliaoId());
                            ClickHandler.showDetail(contentBaoliao, context);
                        }else{
                            // Style type "5" is checked before content type and opens the detail
                            // activity with code 23. Content types 1 and 2 use code 18, and any
                            // other content goes to ClickHandler.showDetail.
                            if(content.getStyleType().equals("5")){
                                DetailHandler detailHandler = new DetailHandler();
                                detailHandler.openDetailActivity(23, content, context,null);
                            }else if(content.getContentType() == 1 || content.getContentType() == 2){
                                DetailHandler detailHandler = new DetailHandler();
                                detailHandler.openDetailActivity(18, content, context,null);
                            }else{
                                ClickHandler.showDetail((Content)v.getTag(), context);
                            }
                        }
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(content.getLinkURL());
                        intent.setData(contentUrl); 
                        context.startActivity(intent);
                    }
                } 
            }
        }
    }
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setContentList runs, so getCount is 0 before the first load.
     */
    private ArrayList<RelativeLayout> list;

    public HomeRecommendedAdapter(LayoutInflater inflater, Context context) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setContentList(ArrayList<Content> contentList) {
        // Each call builds a new list of views, so the earlier pages are replaced entirely.
        this.list = new ArrayList<RelativeLayout>();
        for (int i = 0; i < contentList.size(); i++) {
            RelativeLayout itemView = (RelativeLayout)inflater.inflate(R.layout.home_recommended_item, null);
            ImageView imageView = (ImageView)itemView.findViewById(R.id.home_recommended_item_imageview);
            TextView textView = (TextView)itemView.findViewById(R.id.home_recommended_item_textview);
                    
            Content content = contentList.get(i);
            textView.setText(content.getTitle());
            // imageLoader and optionsrecommed come from ImageLoaderInterface.
            imageLoader.displayImage(content.getImg_url(), imageView, optionsrecommed, new AnimateFirstDisplayListener());
            itemView.setTag(content);
            // Each page gets its own listener instance; all of them read their data from the tag
            // set above.
            itemView.setOnClickListener(new OnClickListener());
            list.add(itemView);
        }
    }
    
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Detaches the prebuilt view but keeps it in list, so instantiateItem can add the same
        // view again later.
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }
    
    
}
