/*
 * Builds a banner header: a ConvenientBanner pages through content images, while a title and icon
 * label follow the selected page. setup decides looping and the page indicator by item count, and
 * attaches a page listener that updates the title and icon. It also registers a pre-draw listener
 * that adjusts the title padding by line count. The isTopLiveRoom flag, fixed at construction,
 * switches the icon to live-status labels. A null or empty list hides the whole item.
 */
package com.torvevo.loudi.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.listener.SimplePageChangeListener;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;
import com.torvevo.loudi.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopViewHolder extends RecyclerView.ViewHolder{

    @ViewInject(R.id.convenientBanner)
    public ConvenientBanner convenientBanner;
    @ViewInject(R.id.recommend_icon)
    public TextView icon;
    @ViewInject(R.id.recommend_title)
    public TextView title_tx;
    @ViewInject(R.id.item_View)
    public RelativeLayout item_View;

    /**
     * Stays false with the one-argument constructor, and then setTagIcon always uses the plain
     * white icon.
     */
    private boolean isTopLiveRoom = false;

    /**
     * Held so that setup, which runs again each time a recycled holder is bound, registers the
     * pre-draw listener only once.
     */
    private ViewTreeObserver.OnPreDrawListener titlePreDrawListener;


    public TopViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public TopViewHolder(View itemView,boolean isTopLiveRoom) {
        super(itemView);
        x.view().inject(this, itemView);
        this.isTopLiveRoom = isTopLiveRoom;
    }

    /**
     * Called by the banner for its pages. Each TopItemHolder builds a page view in createView and
     * fills it in UpdateUI.
     */
    private CBViewHolderCreator<TopItemHolder> cbViewHolderCreator = new CBViewHolderCreator<TopItemHolder>() {
        @Override
        public TopItemHolder createHolder() {
            return new TopItemHolder();
        }
    };

    public void setup(List<Content> contents) {

        if (contents != null && contents.size() > 0) {

            item_View.setVisibility(View.VISIBLE);
            ViewUtils.setViewRate(item_View, 16, 9);

            // With one item, looping is off and both indicator states are transparent, so a single
            // slide shows no dots. Two or more items get dot images and looping.
            if (contents.size() > 1) {
                // 设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator,
                        R.mipmap.ic_page_indicator_focused});
                convenientBanner.setCanLoop(true);
            } else {
                convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
                convenientBanner.setCanLoop(false);
            }

            convenientBanner.setPages(cbViewHolderCreator, contents);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // A new listener holding this list is attached on every setup, so page changes read
            // the current contents.
            convenientBanner.setOnPageChangeListener(new TopPageChangeListener(icon, title_tx, contents));

            itemView.setVisibility(View.VISIBLE);
            // The title and icon start from the first item. Later pages update them through
            // TopPageChangeListener.
            Content content = contents.get(0);
            String title = content.getTitle();

            title_tx.setText(title);

            ViewTreeObserver vto = title_tx.getViewTreeObserver();
            // The line count is only known after layout, so padding is chosen just before drawing.
            // One line uses a top of 20 and a bottom of 12. Two or more lines use a top of 4 and a
            // bottom of 10, all in pixels. Returning true lets the draw go ahead.
            // The listener reads the current title on every draw, so it is added once per holder.
            if (titlePreDrawListener == null) {
                titlePreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int lineCount = title_tx.getLineCount();
                        if (lineCount > 1)
                        {
                            title_tx.setPadding(10, 4, 10, 10);
                        } else {
                            title_tx.setPadding(10, 20, 10, 12);
                        }
                        return true;
                    }
                };
                vto.addOnPreDrawListener(titlePreDrawListener);
            }

            setTagIcon(content);

        } else {
            // Both views are hidden here. The next setup with a non-empty list sets them VISIBLE
            // again.
            itemView.setVisibility(View.GONE);
            item_View.setVisibility(View.GONE);
        }
    }

    /**
     * In live-room mode only the not-started and playing states get a label, "直播预告" or "直播中". Any
     * other state makes no call and leaves the icon as it was.
     */
    private void setTagIcon( Content content){
        if(isTopLiveRoom){
            if(content.iSLiveNotStart()){
                content.setIconTypeWhite(icon,"直播预告");
            }else if(content.iSLivePlay() ){
                content.setIconTypeWhite(icon,"直播中");
            }
        }else {
            content.setIconTypeWhite(icon);
        }
    }

    /**
     * An inner, non-static class, so onPageSelected can call the enclosing holder's setTagIcon,
     * which reads isTopLiveRoom.
     */
    public class TopPageChangeListener extends SimplePageChangeListener {
        private TextView icon;
        private TextView title;
        private List<Content> contents;

        public TopPageChangeListener(TextView icon, TextView title, List<Content> contents) {
            this.icon = icon;
            this.title = title;
            this.contents = contents;
        }

        @Override
        public void onPageSelected(int position) {

            if (contents != null) {
                // The banner position indexes the list directly. It must lie in 0..size-1, or get
                // throws IndexOutOfBoundsException.
                Content content = contents.get(position);

                title.setText(content.getTitle());

                setTagIcon(content);
            }
        }
    }

    /**
     * Backs one banner page: createView builds the image once, and UpdateUI rebinds it for each
     * position.
     */
    class TopItemHolder implements Holder<Content>, ImageLoaderInterface {

        private RatioImageView image;


        @Override
        public View createView(final Context context) {
            // Kept in a field because UpdateUI, which runs after createView, has to reach the same
            // view.
            image = new RatioImageView(context);

            // Uses the same 16 and 9 as the setViewRate call on item_View in setup.
            image.setHorizontalWeight(16);
            image.setVerticalWeight(9);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Content is read from the tag that UpdateUI sets, so a reused page view
                    // opens whatever it currently shows.
                    Content content = (Content) v.getTag();
                    OpenHandler.openContent(context, content);

                }
            });
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, Content data) {
            image.setTag(data);
            // Banner pages load getImgUrlBig, not the plain image URL used by the list holders.
            imageLoader.displayImage(data.getImgUrlBig(), image, options);
        }
    }

}
