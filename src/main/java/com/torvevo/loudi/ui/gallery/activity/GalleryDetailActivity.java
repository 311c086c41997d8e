/*
 * Displays one picture gallery as pages in a ViewPager, with comment, favorite, share and
 * per-picture download actions. findView reads the intent extras, wires the views and builds the
 * adapter; loadData requests the detail; init attaches the listeners and the adapter. The detail
 * callback fills the adapter, sets position to 0 and refreshes the download icon. The field
 * position links the pager to the download button: onPageSelected updates it and recomputes file,
 * which the click handler checks before downloading. contentlist holds the fetched detail used for
 * comments and sharing, while content is what favorites store outside push mode.
 */
package com.torvevo.loudi.ui.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.bean.Image;
import com.torvevo.loudi.database.ContentService;
import com.torvevo.loudi.handle.DetailHandler;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.IsLookedUtil;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.comment.CommentMainActivity;
import com.torvevo.loudi.view.comment.view.CommentAddLayout;
import com.torvevo.loudi.ui.gallery.adapter.GalleryDetailViewPagerAdapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one gallery as swipeable pictures. The detail is loaded by contentId through
 * Api.getAtlasContentById, and the selected page decides which picture the download button acts on.
 */
public class GalleryDetailActivity extends BasePopActivity {

	private RelativeLayout loading;
	private TextView picNumText;// 图集顺序
	private TextView titleTextView;
	private TextView introduceView;// 图集介绍
	/**
	 * Read from the "contentId" extra, or from the pushed content when isPushNews is set; it is 0
	 * when the extra is absent.
	 */
	private int contentId;// 内容id
	private List<Image> mcontentList;//列表内容
	private Context mContext;
	private ViewPager viewPager;
	private GalleryDetailViewPagerAdapter adapter;
	private OnClickListener listener;
	/**
	 * contentlist starts as an empty Content and is replaced by each parsed response, which may be
	 * null; content is the caller's item or a placeholder that carries only contentId.
	 */
	private Content contentlist,content;
	private TextView commentNumText;// 评论个数
	private ImageButton commentShowBtn;// 查看评论按钮
	private ImageButton commentEdit;// 写留言按钮
	private boolean isPushInfo;
	private boolean isSpecialContent;
	/** 只按contentId打开（没有content），详情取到后以详情为本页内容 */
	private boolean openedById;
	private ImageButton commentBtn,downloadBtn,favoriteBtn,shareBtn;
	private CommentAddLayout commentAddLayout;
	private boolean isCollected;
	private ContentService contentService;
	private RelativeLayout topbar;// 顶部导航栏
	private LinearLayout bottombar;// 底部栏
	private boolean isShow;

	/**
	 * Index of the current pager page; it stays -1 until a detail with at least one image arrives,
	 * and the download click does nothing while it is -1.
	 */
	private int position = -1;
	/**
	 * Local target for the current picture, recomputed by initDownLoadStatus each time position
	 * changes.
	 */
	private File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		findView();
		loadData();
		init();
		initCollectStatus();
	}

	@Override
	public void initDownLoadStatus() {
		// Shows the pressed download icon when the current picture's target file already exists; a
		// malformed image URL is caught and the icon is left unchanged.
		try {
			file = initDownLoadState();
			if (file.exists()) {
				downloadBtn.setImageResource(R.drawable.icon_download_pressed);
			} else {
				downloadBtn.setImageResource(R.drawable.icon_download);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void findView() {
		super.findView();
		mContext = this;
		isPushInfo = getIntent().getBooleanExtra("isPushNews", false);
		setPushFlag(isPushInfo);
		content=(Content) getIntent().getSerializableExtra("content");
		isSpecialContent = getIntent().getBooleanExtra("is_special_content", false);
		if (!isPushInfo) {
			contentId = getIntent().getIntExtra("contentId", 0);
		}else{
			contentId = content.getId();
		}
		// With no content extra, a placeholder holding only the id gives favorites and
		// initCollectStatus an id to use; openedById lets the detail response replace it later.
		if (content == null) {
			openedById = true;
			content = new Content();
			content.setId(contentId);
		}
		picNumText = (TextView) findViewById(R.id.gallery_detail_num_textview);
		titleTextView = (TextView) findViewById(R.id.gallery_detail_title_textview);
		introduceView = (TextView) findViewById(R.id.gallery_detail_introduce_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentBtn.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.gallery_detail_viewpager);
		commentNumText= (TextView) findViewById(R.id.activity_comment_textview);
		commentShowBtn= (ImageButton) findViewById(R.id.activity_comment_button);
		commentEdit= (ImageButton) findViewById(R.id.gallery_detail_comment_edit_btn);
		downloadBtn= (ImageButton) findViewById(R.id.gallery_detail_download_btn);
		favoriteBtn= (ImageButton) findViewById(R.id.gallery_detail_favorite_btn);
		shareBtn= (ImageButton) findViewById(R.id.gallery_detail_share_btn);
		commentAddLayout= (CommentAddLayout) findViewById(R.id.gallery_detail_comment_add_layout);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		contentlist=new Content();
		// The long-click listener toggles the text overlays and the photo-tap listener toggles the
		// bars, so both work on every page the adapter builds.
		adapter = new GalleryDetailViewPagerAdapter(mContext, new OnImageViewClickListener(), new OnViewPagerListener());
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		bottombar = (LinearLayout) findViewById(R.id.bottom_invisiable);

	}

	private void loadData() {
		try {
			// GetGalleryDetailTask fills the whole page from this response.
			Api.getAtlasContentById(contentId, isSpecialContent, new GetGalleryDetailTask());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		super.init();
		isShow = true;
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
		listener = new OnClickListener();
		contentService=new ContentService(this);
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);
		downloadBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListeners());
	}
	
	private void loadDataComment() {
		try {
			// Requests the same detail again, but GetGalleryTask only refreshes the comment count.
			Api.getAtlasContentById(contentId, isSpecialContent, new GetGalleryTask());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private File initDownLoadState() throws MalformedURLException {
		URL url = new URL(adapter.getItem(position).getImgUrl());
		String path = url.getFile();
		String filename;
		if (path.indexOf("/")!=-1) {
			filename = path.substring(path.lastIndexOf("/"), path.length());
		}else {
			filename=System.currentTimeMillis()+".jpg";
		}
		File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + Constants.DOWNLOAD_LOCAL_URL);
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		File file = new File(downloadDir, filename);
		return file;
	}
	
	private void initCollectStatus() {
		// An id of 0 means no id was given, so the stored-favorite lookup is skipped and the icon
		// is left as it is.
		if(content.getId()!=0){
			try {
				// A count of 0 means this content id is not stored as a favorite.
				if (contentService.getCountByNewsId(content.getId()) == 0) {
					isCollected = false;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
				} else {
					isCollected = true;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Hides the loading layout once the request finishes, whether it succeeded or not.
	 */
	class GetGalleryDetailTask extends CallBack<String> {

		@Override
		public void onFinished() {
			loading.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(String jsonString) {
			// A failed parse gives null, and nothing is shown.
			contentlist = JsonParser.getAtlasContentById(jsonString);
			try {
				if (null != contentlist) {
					// Only a page opened by id adopts the fetched detail as its own content, so
					// favorites then store the full record.
					if (openedById) {
						content = contentlist;
					}
					mcontentList = contentlist.getImages();
					
					String title = contentlist.getTitle();
					if(!TextUtils.isEmpty(title)){
						setTitleText(title);
					}else{
						setTitleText("图集详细");
					}
					if(null==mcontentList){
						showToast("获取数据失败");
						return;
					}
					// Only a non-empty list selects page 0 and computes the download state. For
					// example, 5 images show "1/5". An empty gallery leaves position at -1.
					if (mcontentList.size() > 0) {
						position=0;
						adapter.setContentList(mcontentList);
						adapter.notifyDataSetChanged();
						introduceView.setText(adapter.getItem(0).getDesc());
						picNumText.setText("1" + "/" + adapter.getCount());
						initDownLoadStatus();
					}
					commentNumText.setText(String.valueOf(contentlist.getCommentCount()));
					// For pushes, the fetched detail is stored as type 6 and uses its first image
					// as the thumbnail.
					if (isPushFlag) {
						contentlist.setType(6);
						contentlist.setTypeid(6);
						contentlist.setImg_url(contentlist.getImgUrl(0));
						IsLookedUtil.isLookedStatus(contentlist,getApplicationContext());
					}else {
						// Outside push mode, only the type id of the caller's content is set
						// before it is marked as viewed.
						content.setTypeid(6);
						IsLookedUtil.isLookedStatus(content,getApplicationContext());;
					}
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Replaces contentlist with the new response and updates only the comment count when the parse
	 * succeeds.
	 */
	class GetGalleryTask extends CallBack<String> {

		@Override
		public void onSuccess(String jsonString) {
			contentlist = JsonParser.getAtlasContentById(jsonString);
			if (null != contentlist) {
				commentNumText.setText(String.valueOf(contentlist.getCommentCount()));
			}
		}
	}
	
	/**
	 * Dispatches by view id; each check is a separate if, so a click runs every branch whose
	 * button id matches.
	 */
	class OnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == commentShowBtn.getId()) {
				if (null != contentlist) {
					DetailHandler.openCommentActivity(contentlist, GalleryDetailActivity.this);
				} else {
					showToast("暂无获取内容信息");
				}
			}
			if (v.getId() == commentEdit.getId()) {
				commentAddLayout.checkCommentLayoutShow(GalleryDetailActivity.this,contentlist, reins);
			}
			if (v.getId() == favoriteBtn.getId()) {
				Log.d("collect", "点击了我确认收藏");
				try {
					// Removal uses content's id, while in push mode insertion stores the fetched
					// contentlist, marked as type 6 with its first image.
					if (isCollected) {
						contentService.deleteByContentID(content.getId());
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
					} else if (!isCollected) {
						if (isPushFlag) {
							contentlist.setType(6);
							contentlist.setTypeid(6);
							contentlist.setImg_url(contentlist.getImgUrl(0));
							contentService.insert(contentlist);
						} else {
							content.setTypeid(6);
							IsLookedUtil.isLookedStatus(content,getApplicationContext());
							contentService.insert(content);
						}
						showToast("收藏成功");
						isCollected = true;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (v.getId() == shareBtn.getId()) {
				DetailHandler.shareContent(contentlist,GalleryDetailActivity.this);
			}
			if(v.getId()==downloadBtn.getId()){
				// Skips the download when no picture is loaded or when the target file for the
				// current page already exists.
				if (position>-1) {
					System.out.println("GalleryDetailActivity onClickListener position = " + position + ", url = "
							+ adapter.getItem(position).getImgUrl());
					// 文件已存在则不下载
					try {
						if (!file.exists()) {
							DetailHandler.downloadImage(adapter.getItem(position).getImgUrl(), GalleryDetailActivity.this, file);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Re-fetches the detail after a comment is posted, so the shown count includes it.
	 */
	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener{

		@Override
		public void onAdded() {
			loadDataComment();
		}
		
	}
	
	/**
	 * Opens CommentMainActivity with no extras.
	 */
	class OnCommentBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GalleryDetailActivity.this, CommentMainActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Shows or hides the title, introduction and counter together, based on the title's
	 * visibility; returning false leaves the long click unconsumed.
	 */
	class OnImageViewClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			if (titleTextView.getVisibility() == View.VISIBLE) {
				titleTextView.setVisibility(View.GONE);
				introduceView.setVisibility(View.GONE);
				picNumText.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				introduceView.setVisibility(View.VISIBLE);
				picNumText.setVisibility(View.VISIBLE);
			}
			return false;
		}
	}
	
	class OnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int pageIndex, float arg1, int arg2) {
			// pageIndex is the leftmost visible page, so with 5 images the toast appears on every
			// scroll event while page 4 is shown.
			if (pageIndex + 1 == adapter.getCount()) {
				showToast("已经是最后一张了");
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			// position must be updated before initDownLoadStatus, because initDownLoadState reads
			// it. Selecting index 2 of 5 shows "3/5".
			position = arg0;
			initDownLoadStatus();
			Image content = adapter.getItem(arg0);
			if (null != content) {
				introduceView.setText(content.getDesc());
				picNumText.setText((arg0 + 1) + "/" + adapter.getCount());
			}

		}

	}
	
	class OnViewPagerListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// isShow starts true in init and flips on every tap, so the top and bottom bars
			// alternate between invisible and visible.
			if (isShow) {
				topbar.setVisibility(View.INVISIBLE);
				bottombar.setVisibility(View.INVISIBLE);
				isShow = !isShow;
			} else {
				topbar.setVisibility(View.VISIBLE);
				bottombar.setVisibility(View.VISIBLE);
				isShow = !isShow;
			}
		}

	}

}
