/*
 * Shows one report, picked by the integer id in the intent extra. init reads that id, the screen
 * metrics and a stored font size. loadData then requests the record through MMSApi, and its
 * success callback fills the text fields, a keyword grid, image rows and video rows from the
 * parsed BaoliaoContent. onFinished runs next and hides each section whose content flag is false,
 * so visibility is settled only after filling. The parsed baoliaoContent is shared state: the
 * share, publish-comment and image click handlers check it for null first, so they do nothing
 * until a load has parsed a record.
 */
package com.torvevo.loudi.ui.baoliao.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.ui.baoliao.bean.BaoliaoContent;
import com.torvevo.loudi.utils.SharedPreferencesHelper;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ImageUtils;
import com.torvevo.loudi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 爆料详情
 */
@ContentView(R.layout.activity_baoliao_detail)
public class BaoliaoDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the report id; when the extra is absent, init falls back to id 0.
     */
    public static final String EXTRA_BID = "BID";
    private static final String POWER_LOCK = "POWER_LOCK";
    @ViewInject(R.id.baoliao_back_btn)
    private ImageView backBtn;
    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.baoliao_share_btn)
    private ImageView shareBtn;
    @ViewInject(R.id.date_text)
    private TextView dateText;
    @ViewInject(R.id.uname_text)
    private TextView unameText;
    @ViewInject(R.id.address_text)
    private TextView addressText;


    @ViewInject(R.id.message_layout)
    private ViewGroup msgLayout;
    @ViewInject(R.id.msg_text)
    private TextView msgText;

    @ViewInject(R.id.reply_layout)
    private ViewGroup replyLayout;
    @ViewInject(R.id.reply_text)
    private TextView replyText;

    @ViewInject(R.id.comment_number)
    private TextView commentTotal;

    @ViewInject(R.id.image_layout)
    private ViewGroup imageLayout;
    @ViewInject(R.id.tags_layout)
    private GridView tagsLayout;
    @ViewInject(R.id.video_layout)
    private ViewGroup videoLayout;

    /**
     * Read from the intent in init, then sent to the API request and to both comment screens.
     */
    private int baoLiaoId;

    private int screenHeight;
    private int imagePosition;
    private Context context;
    /**
     * Set from the parsed response in onSuccess and stays null until a parse yields a record;
     * onFinished and the click handlers test it for null before using it.
     */
    private BaoliaoContent baoliaoContent;
    private LayoutInflater inflater;
    private SharedPreferencesHelper sph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init calls setTextSize on msgText, and the @ViewInject
        // fields stay null until xUtils injects them here along with the @ContentView layout.
        x.view().inject(this);
        init();
        // Called after init because the request needs baoLiaoId and the callbacks use inflater and
        // context, all of which init assigns.
        loadData();
    }


    /**
     * Sends one asynchronous request for the record and builds the page from the response inside
     * the callbacks; it is called once from onCreate, and rows added here are appended to the
     * existing layouts.
     */
    private void loadData() {
        MMSApi.getProgram(baoLiaoId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // If parsing yields null, nothing is filled here and onFinished returns early, so
                // every view keeps its layout-defined state.
                baoliaoContent = JsonParser.getProgram(result);
                if (baoliaoContent != null) {
                    // The share button is shown only for status 1; any other value hides it.
                    if (baoliaoContent.getStatus() == 1) {
                        shareBtn.setVisibility(View.VISIBLE);
                    } else {
                        shareBtn.setVisibility(View.GONE);
                    }
                    /*评论数*/
                    commentTotal.setText("" + baoliaoContent.getCommentTotal());
                    /**设置标题*/
                    if (!TextUtils.isEmpty(baoliaoContent.getTitle())) {
                        // The title view is made visible only for a non-empty title; otherwise it
                        // keeps its visibility from the layout.
                        titleText.setText(baoliaoContent.getTitle());
                        titleText.setVisibility(View.VISIBLE);
                    }
                    /**设置地址*/
                    if (baoliaoContent.hasAddress()) {
                        addressText.setText(baoliaoContent.getAddress());
                    }
                    /**设置爆料人名称*/
                    String usernickname = baoliaoContent.getUsernickname();
                    // The username is used only when the nickname is empty and a username exists;
                    // if both are empty, the label gets whatever getUsernickname returned.
                    if (TextUtils.isEmpty(usernickname) && !TextUtils.isEmpty(baoliaoContent.getUsername())) {
                        if (Utils.isAllMobileNumber(baoliaoContent.getUsername())) {
                            // Mobile-number usernames are masked by keeping characters 0–2 and
                            // everything from index 7 on, e.g. an 11-digit "13812345678" becomes
                            // "138****5678".
                            usernickname = baoliaoContent.getUsername().substring(0, 3) + "****" + baoliaoContent.getUsername().substring(7, baoliaoContent.getUsername().length());
                        } else {
                            usernickname = baoliaoContent.getUsername();
                        }

                    }
                    unameText.setText("爆料人：" + usernickname);
                    /**设置日期*/
                    if (baoliaoContent.hasTime()) {
                        dateText.setText(baoliaoContent.getTime());
                    }
                    /**设置关键字*/
                    if (baoliaoContent.hasTags()) {
                        // String.split keeps empty pieces between commas but drops trailing ones,
                        // so "a,,b," gives the three keywords "a", "", "b".
                        String[] keywords = baoliaoContent.getTags().split(",");
                        ArrayList<String> keywordList = new ArrayList<String>();
                        for (String keyword : keywords) {
                            keywordList.add(keyword);
                        }
                        KeyWordsGridAdapter keyWordsGridAdapter = new KeyWordsGridAdapter(keywordList);
                        tagsLayout.setAdapter(keyWordsGridAdapter);
                        keyWordsGridAdapter.notifyDataSetChanged();
                    }
                    /**设置爆料信息*/
                    if (baoliaoContent.hasMsg()) {
                        msgText.setText(baoliaoContent.getMessage());
                    }
                    /**设置官方回复*/
                    if (baoliaoContent.hasReply()) {
                        replyText.setText(baoliaoContent.getReply());
                    }
                    /**设置爆料图片*/
                    if (baoliaoContent.hasImgList()) {
                        // Each image URL gets its own inflated row; the URL is also stored as the
                        // view's tag, so onImageItemClickListener can find its index in the list.
                        for (final String imgUrl : baoliaoContent.getImgUrlList()) {
                            final View view = inflater.inflate(R.layout.baoliao_image_item, null);
                            final ImageView iv = (ImageView) view.findViewById(R.id.image_item);
                            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
                            iv.setTag(imgUrl);
                            iv.setOnClickListener(onImageItemClickListener);
                            // Two listeners are passed: the loading listener sizes the view and
                            // shows or hides the bar, and the progress listener moves the bar
                            // while bytes arrive.
                            ImageLoaderInterface.imageLoader.displayImage(imgUrl, iv, ImageLoaderInterface.options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    //初始化图片占位区域
                                    int[] widthAndHeight = new int[2];
                                    // Before the bitmap arrives, the view is sized to the
                                    // width-to-height ratio of the default placeholder drawable,
                                    // so the empty row already takes space.
                                    ImageUtils.getImageWidthHeightFromRes(context, R.drawable.common_list_item_default_img, widthAndHeight);
                                    ImageUtils.setImageViewRatio(context, (ImageView) view, widthAndHeight[0], widthAndHeight[1]);
                                    progressBar.setProgress(0);
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    progressBar.setVisibility(View.GONE);
                                    /**重新设置长宽*/
                                    ImageUtils.setImageViewRatio(context, (ImageView) view, loadedImage);
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // Converts bytes to a percentage, e.g. current 30000 of total
                                    // 120000 gives round(25.0) = 25.
                                    progressBar.setProgress(Math.round(100.0f * current / total));
                                }
                            });

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixels, so rows are 20 px apart regardless of
                            // screen density.
                            params.setMargins(0, 0, 0, 20);
                            imageLayout.addView(view, params);
                        }
                    }
                    /**设置爆料视频*/
                    if (baoliaoContent.hasVideoList()) {
                        // One row per video entry; every row shows the same getVideoScreenshot
                        // image as its background picture, and only the play icon's tag differs.
                        for (int i = 0; i < baoliaoContent.getVideoList().size(); i++) {
                            final String media = baoliaoContent.getVideoList().get(i);
                            View v = inflater.inflate(R.layout.baoliao_image_item, null);
                            final ImageView image_video_bg = (ImageView) v.findViewById(R.id.image_item);
                            final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
                            // Without a screenshot URL, no load is started; the row's background
                            // is set to the placeholder drawable instead.
                            if (!TextUtils.isEmpty(baoliaoContent.getVideoScreenshot())) {
                                image_video_bg.setTag(baoliaoContent.getVideoScreenshot());
                                ImageLoaderInterface.imageLoader.displayImage(baoliaoContent.getVideoScreenshot(), image_video_bg, ImageLoaderInterface.options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        //初始化图片占位区域
                                        int[] widthAndHeight = new int[2];
                                        // Video placeholders are sized from the big mipmap
                                        // placeholder, not from the drawable the image rows use.
                                        ImageUtils.getImageWidthHeightFromRes(context, R.mipmap.common_list_item_default_bigimg, widthAndHeight);
                                        ImageUtils.setImageViewRatio(context, (ImageView) view, widthAndHeight[0], widthAndHeight[1]);
                                        progressBar.setProgress(0);
                                        progressBar.setVisibility(View.VISIBLE);
                                        super.onLoadingStarted(imageUri, view);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        progressBar.setVisibility(View.GONE);
                                        super.onLoadingFailed(imageUri, view, failReason);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        progressBar.setVisibility(View.GONE);
                                        ImageUtils.setImageViewRatio(context, (ImageView) view, loadedImage);
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                    }
                                });
                            } else {
                                v.setBackgroundResource(R.drawable.common_list_item_default_img);
                            }
                            ImageView icon = (ImageView) v.findViewById(R.id.video_icon);
                            //初始化图片占位区域
                            int[] widthAndHeight = new int[2];
                            ImageUtils.getImageWidthHeightFromRes(context, R.drawable.common_list_item_default_img, widthAndHeight);

                            // The video URL goes on the play icon's tag, and the click handler
                            // reads it back; an empty URL shows a toast instead of opening the
                            // player.
                            icon.setTag(media);
                            icon.setVisibility(View.VISIBLE);
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = (String) v.getTag();
                                    if (TextUtils.isEmpty(url)) {
                                        showToast("没有播放资源");
                                    } else {
                                        OpenHandler.openVideoPlayer(context, null, url);
                                    }
                                }
                            });
                            // Rows are added with no explicit layout params, unlike the image
                            // rows, which get MATCH_PARENT width and a bottom margin.
                            videoLayout.addView(v);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown; baoliaoContent keeps its earlier value, null on the first
                // load, so onFinished returns early.
                showToast("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            // Runs after the request ends, following onSuccess, onError or onCancelled, so the
            // hiding pass below sees the final state of baoliaoContent.
            @Override
            public void onFinished() {
                // Returning here leaves every section at its layout-defined visibility when
                // nothing was parsed.
                if (baoliaoContent == null) {
                    return;
                }

                /**以下部分是控制布局显示或隐藏**/
                /**地址*/
                setVisibility(addressText, baoliaoContent.hasAddress());
                /**视频*/
                setVisibility(videoLayout, baoliaoContent.hasVideoList());
                /**提交信息*/
                setVisibility(msgLayout, baoliaoContent.hasMsg());
                /**提交的图片*/
                setVisibility(imageLayout, baoliaoContent.hasImgList());
                /**官方回复*/
                setVisibility(replyLayout, baoliaoContent.hasReply());//如果没有回复，就不显示
                /**关键字*/
                setVisibility(tagsLayout, baoliaoContent.hasTags());
            }
        });
    }

    /**
     * Prepares context, screen height, inflater, the id and the message font size; it must finish
     * before loadData, which relies on these fields.
     */
    protected void init() {
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        PowerManager systemService = (PowerManager) getSystemService(POWER_SERVICE);
        // The font size comes from the preferences file named "font", key "fontSize", with a
        // default of 16.
        sph = new SharedPreferencesHelper(this,"font");
        inflater=getLayoutInflater();
        baoLiaoId = getIntent().getIntExtra(EXTRA_BID, 0);

        int fontSize = sph.getIntValue("fontSize", 16);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the stored value is applied in scaled pixels.
        msgText.setTextSize(2, fontSize);
    }

    /**
     * GONE, not INVISIBLE, is used for false, so hidden sections also give up their space in the
     * layout.
     */
    private void setVisibility(View v, boolean isShow) {
        if (isShow) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * One handler serves both buttons, compared by view identity; share does nothing until content
     * has loaded.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.baoliao_back_btn, R.id.baoliao_share_btn})
    private void onClick(View view) {
        if (view == backBtn) {
            finish();
        } else if (view == shareBtn && baoliaoContent != null) {
            OpenHandler.openShareDialog(context, baoliaoContent, 1);
        }
    }

    /*查看评论*/
    @Event(R.id.comment_icon)
    private void comment_icon(View view) {
        // Opens the comment list with the id alone, so it works even if the detail load failed.
        OpenHandler.openBaoliaoCommentActivity(this, baoLiaoId);
    }

    /*发布评论*/
    @Event(R.id.comment_layout)
    private void onClickPublishComment(View view) {
        // Publishing a comment is allowed only once the detail has been parsed.
        if (baoliaoContent != null) {
            OpenHandler.openBaoCommentPublish(this, baoLiaoId);
        }
    }

    public View.OnClickListener onImageItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops when nothing is loaded or the image list is empty.
            if (baoliaoContent == null || (baoliaoContent.getImgUrlList() == null) || (baoliaoContent.getImgUrlList().size() == 0))
                return;
            String url = (String) v.getTag();
            // indexOf returns the first match, so when a URL appears twice, the gallery opens at
            // its first occurrence.
            int position = baoliaoContent.getImgUrlList().indexOf(url);
            // The cast requires getImgUrlList to return an ArrayList at runtime.
            OpenHandler.openImagesActivity(context, (ArrayList<String>) baoliaoContent.getImgUrlList(), position);
        }
    };

    /**
     * Backs the keyword grid; it holds the list passed in and reads it by position.
     */
    class KeyWordsGridAdapter extends BaseAdapter {
        private List<String> keywordList;

        public KeyWordsGridAdapter(ArrayList<String> keywordList) {
            this.keywordList = keywordList;
        }

        @Override
        public int getCount() {
            return keywordList.size();
        }

        @Override
        public Object getItem(int position) {
            return keywordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call, and convertView is overwritten rather
            // than reused.
            convertView = BaoliaoDetailActivity.this.inflater.inflate(R.layout.baoliao_detail_keyword_item, null);
            TextView kvText = (TextView) convertView.findViewById(R.id.baoliao_keyword_item_txt);
            String keyword = keywordList.get(position);
            kvText.setText(keyword);
            return convertView;
        }
    }
}
