/*
 * Lays out three grids of channel tiles (mine, news, service) four to a row, lets the user reorder
 * or remove their own channels by long-press drag, and toggles an edit mode. Touching a tile's
 * image button arms an 800 ms timer, and its task posts to a Handler that marks a drag and starts
 * a system drag of the tile. Only the mine grid listens for drag events. A drop inside it re-sorts
 * by drop position, and a drag that ends after leaving it deletes an editable channel. After each
 * add, delete or reorder, all three grids are rebuilt from ChannelManager's lists.
 */
package com.torvevo.loudi.view.channel;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.HomeMainChannel;
import com.torvevo.loudi.view.base.BaseFragment;
import com.torvevo.loudi.view.channel.handler.ChannelHandler;
import com.torvevo.loudi.view.channel.handler.ClickHandler;
import com.torvevo.loudi.view.channel.manager.ChannelManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 频道首页
 * @classPath com.torvevo.loudi.view.channel.ChannelMainFragment
 */
@SuppressLint("NewApi") public class ChannelMainFragment extends BaseFragment implements OnTouchListener, OnDragListener, OnClickListener{
	//频道容器
	private RelativeLayout mineLayout,newsLayout,servicelayout;
	private ScrollView scrollView;
	private ChannelManager mgr;
	/**
	 * Taken from the tag of the last touched image button. It is read by the timer handler, the
	 * drag events and sortMine.
	 */
	private HomeMainChannel dragingChannel;
	private View dragingView;//正在拖动的View
	private Timer timer;
	private DragTimerTask dragTimerTask;
	private DragTimerHandler dragTimerHandler;
	private Vibrator vibrator;//震动
	private Button btn_edit;//编辑按钮

	/**
	 * Set by the handler once the long press fires. It stops the release from also opening the
	 * channel.
	 */
	private boolean isDraging = false;//项目是否正在拖动
	/**
	 * True after the drag leaves mineLayout and until a drop inside it. At drag end it decides
	 * whether the channel is deleted.
	 */
	private boolean deleteing = false;

	/**
	 * The parent passed to onCreateView. Its width minus 10 px is split into the four column
	 * widths.
	 */
	private ViewGroup container;

	/**
	 * Must be called before onCreateView, because that is where the edit button gets its listener.
	 */
	public void setBtn_edit(Button btn_edit) {
		this.btn_edit = btn_edit;
	}

	/**
	 * Passed to ChannelManager each time edit mode is toggled, before the grids are rebuilt.
	 */
	private boolean isEdit;//是否在编辑

	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		View contentView = inflater.inflate(R.layout.fragment_channel_main, null);
		scrollView = (ScrollView)contentView.findViewById(R.id.channel_main_scrollview);
		mineLayout = (RelativeLayout)contentView.findViewById(R.id.channel_main_mine_relativelayout);
		newsLayout = (RelativeLayout)contentView.findViewById(R.id.channel_main_news_relativelayout);
		servicelayout = (RelativeLayout)contentView.findViewById(R.id.channel_main_service_relativelayout);

		mgr = new ChannelManager(inflater, getActivity());
		mgr.setClickListener(new EditClickListener());// 设置点击
		displayChannelView();//显示频道列表

		vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
		// A first timer only. onTouch cancels and replaces it on every press.
		timer = new Timer(true);//创建计时器
		dragTimerHandler = new DragTimerHandler();
		// Only the mine grid receives drag events, so drops anywhere else never reorder anything.
		mineLayout.setOnDragListener(this);//为mineLayout设置拖动监听
		// 点击编辑
		if (btn_edit != null) {
			btn_edit.setOnClickListener(this);
		}
		return contentView;
	}

	/**
	 * 显示频道列表
	 */
	private void displayChannelView() {
		// An exception while building one list skips the lists after it; the exception is only
		// printed.
		try {
			addChannelView(mgr.getMineList(), mineLayout);
			addChannelView(mgr.getNewsList(), newsLayout);
			addChannelView(mgr.getServiceList(), servicelayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加频道View到容器布局
	 */
	private void addChannelView(ArrayList<View> list, RelativeLayout relativeLayout) {
		// Children are cleared first because the position math in the single-view overload counts
		// existing children.
		relativeLayout.removeAllViews();
		if (list != null && list.size() > 0) {
			relativeLayout.setVisibility(RelativeLayout.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				// Each tile is placed by the single-view overload. Touches go to its image button,
				// whose tag must hold the channel.
				addChannelView(list.get(i), relativeLayout);
				//设置触摸事件
				list.get(i).findViewById(R.id.channel_item_imagebutton).setOnTouchListener(this);
			}
		} else {
			relativeLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * 添加频道View到容器布局
	 */
	private void addChannelView(View view, RelativeLayout relativeLayout) {
		final int COL = 4;//设置列
		// count is the 1-based index of the new tile. Example: with 5 children, count is 6, so row
		// is 6/4 = 1, and the remainder 2 bumps it to 2. marginTop is (5/4)*(h+10) and marginLeft
		// is (5%4)*width, which puts the tile in the second row, second column.
		int count = relativeLayout.getChildCount()+1;
		int row = (count)/COL;//计算行数
		if (count%COL>0) {
			row++;
		}
		if (row==0) {
			row = 1;
		}
		// Grows the container to hold every row: each row takes its height plus a 10 px gap, with
		// 10 px more at the bottom.
		relativeLayout.getLayoutParams().height = (int) (row*(relativeLayout.getResources().getDimension(R.dimen.channel_main_row_height)+10)+10);
		// Example: a 810 px container gives (810-10)/4 = 200 px per column.
		int width = ((container.getWidth() - 10)/COL);//单个项目的宽度
		int height = (int) relativeLayout.getResources().getDimension(R.dimen.channel_main_row_height);//单个项目的高度
		int marginTop = ((count-1)/COL)*(height+10);//上边距
		int marginLeft = ((count-1)%COL)*width;//左边距

		LayoutParams params = new LayoutParams(width, height);
		params.topMargin = marginTop;
		params.leftMargin = marginLeft;
		relativeLayout.addView(view, params);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A button without a channel tag returns false, so the touch is not consumed.
		dragingChannel = (HomeMainChannel) v.getTag();

		if (dragingChannel==null) {
			return false;
		}

		// Stops the ScrollView from taking the gesture while a press may become a drag. On move
		// this is released again unless a drag has started.
		scrollView.requestDisallowInterceptTouchEvent(true);//禁止ScrollView拦截触摸事件

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://手指按下
			System.out.println("ChannelMainFragment ACTION_DOWN");
			// The parent of the image button is the whole tile, which becomes the drag shadow.
			dragingView = (View) v.getParent();//正在拖动的View
			dragTimerTask = new DragTimerTask();
			// Cancelling also drops the previous press's pending task. A cancelled Timer cannot
			// schedule again, so a new one is created.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(true);
			timer.schedule(dragTimerTask,800); //长按800毫秒后开始拖动
			break;
		case MotionEvent.ACTION_UP://手指离开
			System.out.println("ChannelMainFragment ACTION_UP");
			// A release before the 800 ms mark counts as a tap and opens the channel.
			if (!isDraging) {
				//点击回调
				ClickHandler.openChannel(dragingChannel, getActivity());
			}
			stopDraging();
			break;
		case MotionEvent.ACTION_MOVE://手指移动
			scrollView.requestDisallowInterceptTouchEvent(isDraging);
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("ChannelMainFragment ACTION_CANCEL");
			stopDraging();
			break;
		default:
			break;
		}

		return true;
	}
	/**
	 * 停止拖动
	 */
	private void stopDraging(){
		System.out.println("ChannelMainFragment stopDraging");
		// Cancelling the task stops a pending long press. A drag the system has already started
		// carries on and ends through onDrag.
		if (dragTimerTask != null) {
			dragTimerTask.cancel();
		}
		isDraging = false;
	}
	/**
	 * 开始拖动，有个拖动的View（View）
	 */
	private void startDraging(){
		if (dragingView == null) {
			stopDraging();
			return ;
		}

		// Instantiates the drag shadow builder.
		DragShadowBuilder shadowBuilder;

		// 数据
		ClipData.Item item = new ClipData.Item("channel");

		//拖动携带的数据
		ClipData clipData = new ClipData("channel", new String[]{ ClipDescription.MIMETYPE_TEXT_PLAIN }, item);

		// 初始化DragShadowBuilder.
		shadowBuilder = new View.DragShadowBuilder(dragingView);

		// 开始拖动.
		dragingView.startDrag(clipData, shadowBuilder, null, 0);
		// The real tile is hidden so that only its shadow moves. Drag end shows it again unless it
		// was deleted.
		dragingView.setVisibility(RelativeLayout.GONE);//隐藏拖动的View
		scrollView.setScrollY(0);
		// The tint marks the mine grid until ACTION_DRAG_ENDED restores the gray.
		mineLayout.setBackgroundColor(getResources().getColor(R.color.blue2)); //把要移走的容器的背景变色。
	}
	/** 开始拖动后，监听移动状态变化 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Returning true for STARTED is what makes the later events reach this view.
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED://开始拖动
		case DragEvent.ACTION_DRAG_ENTERED://进入容器
		case DragEvent.ACTION_DRAG_LOCATION://进行拖动
			return true;
		case DragEvent.ACTION_DRAG_EXITED://拖动离开容器
			deleteing = true;
			break;
		case DragEvent.ACTION_DROP://放下，相当于手指离开拖动对象
			deleteing = false;
			// 判断是否是文本
			if (event.getClipDescription()!=null 
					&& event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				// The drop coordinates are relative to mineLayout, the view whose listener gets
				// the drop.
				sortMine(event.getX(), event.getY());
				displayChannelView();
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED://拖动结束
			System.out.println("ChannelMainFragment ACTION_DRAG_ENDED");
			// A channel is deleted only if it is already in the mine list (sort > 0), the pointer
			// exited without a drop back inside, and editable is 1. Otherwise the hidden tile is
			// shown again.
			if (dragingChannel.getMineSort()>0 && deleteing) {
				if (dragingChannel.getEditable()==1) {
					//删除
					mgr.deleteMine(dragingChannel);
					displayChannelView();
				} else {
					dragingView.setVisibility(RelativeLayout.VISIBLE);
					showToast("该频道为固定频道，不可删除");
				}
			} else {
				dragingView.setVisibility(RelativeLayout.VISIBLE);
			}
			deleteing = false;
			mineLayout.setBackgroundColor(getResources().getColor(R.color.gray_ebebeb)); 
			break;
		default:
			break;
		}
		return false;
	}
	/** 拖动后排序 */
	private void sortMine(float currentX, float currentY){
		// 该判断用于，向已有频道中添加编辑中的频道
		if (dragingChannel.getMineSort()<0) {
			// A channel with a negative sort is appended first, taking the slot after the last
			// tile.
			dragingChannel.setMineSort(mineLayout.getChildCount()+1);
			mgr.getMyList().add(dragingChannel);
		}
		// 当前移动到的排序
		int count = mineLayout.getChildCount();
		final int COL = 4;
		int row = (count)/COL;
		if (count%COL>0) {
			row++;
		}
		if (row==0) {
			row = 1;
		}
		int width = ((container.getWidth() - 10)/COL);
		int height = (int) mineLayout.getResources().getDimension(R.dimen.channel_main_row_height);

		// 获取处理后的当前排序（当前位置）
		final int ROW_GAP = 10;//项目上下间距
		int sort = dragingChannel.getMineSort();
		int top, left, right, bottom;
		// Hit-tests every cell, using the same layout math as addChannelView. Example: with width
		// 200 and height 100, a drop at (450,130) falls in row 1 (110..210) and column 2
		// (400..600), so i is 6 and sort is 7. A drop outside every cell keeps the old sort.
		for (int i = 0; i < row* COL; i++) {
			top = (i/COL)*(height+ROW_GAP);
			left = (i%COL)*width;
			right = left+width;
			bottom = top+height;
			if (currentY>=top && currentY<=bottom && currentX>=left && currentX<=right) {
				sort = i+1;
			}
		}

		// 排序
		HomeMainChannel c;
		for (int i = 0; i < mgr.getMyList().size(); i++) {
			c = mgr.getMyList().get(i);
			// Entries of the same type as the dragged channel are skipped, which leaves the
			// dragged channel itself out of the shift.
			if (c.getType()==dragingChannel.getType()) {
				continue;
			}
			// Closes the gap in the direction of the move. Moving from 2 to 5 turns the sorts 3,
			// 4, 5 into 2, 3, 4. Moving from 5 to 2 turns 2, 3, 4 into 3, 4, 5.
			if (c.getMineSort()<=sort && c.getMineSort()>dragingChannel.getMineSort()) {
				c.setMineSort(c.getMineSort()-1);
			} 
			if (c.getMineSort()>=sort && c.getMineSort()<dragingChannel.getMineSort()) {
				c.setMineSort(c.getMineSort()+1);
			}
		}
		dragingChannel.setMineSort(sort);//当前放下的位置

		//加到频道列表下
		mgr.addToMine(mgr.getMyList());

	}

	@Override
	public void onClick(View v) {
		// 点击编辑
		if (v.getId()==btn_edit.getId()) {
			// Both directions vibrate and swap the button label.
			if(isEdit){	//正在编辑转向非编辑状态
				editzhendong(isEdit);
				btn_edit.setText("管理");
				isEdit = false;
			}else{	//非编辑状态转向编辑状态
				editzhendong(isEdit);
				btn_edit.setText("完成");
				isEdit = true;
			}
			// The new mode reaches ChannelManager before the rebuild, so the tiles are built for
			// it.
			mgr.setChanneledit(isEdit);
			displayChannelView();
		}
	}

	private void editzhendong(boolean isDeleteChannel) {
		Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern {0,500} means no delay, then a 500 ms vibration; -1 means it is not repeated.
		vib.vibrate(new long[]{0,500},-1);//切换编辑状态时震动
	}

	// 处理拖放功能
	@SuppressLint("HandlerLeak")
	class DragTimerHandler extends Handler {

		/**
		 * Created in onCreateView on the UI thread, so the timer's message moves the drag start
		 * onto that thread.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
			isDraging = true;
			// Only channels with a non-negative mine sort start a system drag. Others still set
			// isDraging, so releasing them opens nothing.
			if (dragingChannel.getMineSort() >= 0) {
				startDraging();
			}
		}

	}
	/**
	 * Runs on the Timer's background thread, so it only posts a message and does not touch views.
	 */
	class DragTimerTask extends TimerTask {
		@Override
		public void run() {
			System.out.println("ChannelMainFragment DragTimeTask");
			Message message = new Message();
			message.what = 1;
			dragTimerHandler.sendMessage(message);
		}
	}

	/** 点击事件 */
	public class EditClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// 获取点击频道
			HomeMainChannel channel = (HomeMainChannel) v.getTag();

			// Flag 0 removes the channel. Any other flag adds the channel if its sort is negative,
			// giving it a sort one past the highest in ChannelHandler's mine list, then saves the
			// whole list.
			if (channel.getFlag() == 0) {
				// 从频道列表删除
				mgr.deleteMine(channel);
			} else {
				// 要添加的频道
				if (channel.getMineSort() < 0) {
					int maxSort = 0;
					ArrayList<HomeMainChannel> list = ChannelHandler
							.getMineChannelList();
					if (list != null && list.size() > 0) {
						// Starting from the first entry handles negative sorts. Example: sorts 3,
						// 1, 4 give maxSort 4, so the new channel gets 5. An empty list gives 1.
						maxSort = list.get(0).getMineSort();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getMineSort() > maxSort) {
								maxSort = list.get(i).getMineSort();
							}
						}
					}
					channel.setMineSort(maxSort + 1);
					mgr.getMyList().add(channel);
				}
				// 添加到频道列表
				mgr.addToMine(mgr.getMyList());
			}

			// 显示频道列表
			displayChannelView();

		}
	}
}
