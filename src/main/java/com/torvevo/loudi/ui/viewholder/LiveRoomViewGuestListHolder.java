/*
 * Binds one live-room comment to a row: the poster's avatar, optional role badge, nickname, time
 * and text, then one media area. A video URL takes priority over pictures and shows a video cover
 * with a play button. Otherwise the picture list selects one of three layouts: a single image at
 * rate 16, 9, a row of two or three thumbnails at rate 4, 3, or nothing. Each branch sets the
 * visibility of every media view, so a recycled holder starts from a known state. The caller
 * supplies every click handler, and the code sets the tags those handlers read back.
 */
package com.torvevo.loudi.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.bean.Comment;
import com.torvevo.loudi.ui.liveroom.LiveRoomActivity;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.ViewUtils;
import com.torvevo.loudi.view.CircleImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveRoomViewGuestListHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface {

	@ViewInject(R.id.iv_live_room_image)
	public ImageView ivImage;

	@ViewInject(R.id.tv_live_room_time)
	public TextView tvTime;

	@ViewInject(R.id.tv_live_room_gr_info)
	public TextView tvInfo;

	@ViewInject(R.id.tv_live_room_nick)
	public TextView tvUserNick;

	@ViewInject(R.id.icon_live_room_user_mark)
	public TextView tvUserMark;

	@ViewInject(R.id.icon_live_room_user_photo)
	public CircleImageView ivUserPhoto;

	@ViewInject(R.id.rel_live_bottem_void)
	public RelativeLayout relVoid;

	@ViewInject(R.id.iv_live_room_void_image)
	public ImageView ivLiveVoidImage;

	@ViewInject(R.id.iv_live_room_void_play)
	public ImageView ivLiveVoidPlay;

	@ViewInject(R.id.tr_live_bottem_image)
	public TableRow tRImage;// 多图时显示的视图

	@ViewInject(R.id.iv_live_room_image_one)
	public ImageView ivImageOne;// 多图时显示的视图

	@ViewInject(R.id.iv_live_room_image_two)
	public ImageView ivImageTwo;// 多图时显示的视图

	@ViewInject(R.id.iv_live_room_image_three)
	public ImageView ivImageThree;// 多图时显示的视图

	public LiveRoomViewGuestListHolder(View itemView) {
		super(itemView);
		x.view().inject(this, itemView);
	}

	public void setData(Comment comment, OnClickListener onClickListenerUse, OnClickListener onClickListenerVoid,
			LiveRoomActivity.OnClickImage onClickBigImage

	) {
		// The avatar loads with optionsPhoto, a separate option set from the one used for content
		// images.
		imageLoader.displayImage(comment.getMemberImg(), ivUserPhoto, optionsPhoto);
		if (!TextUtils.isEmpty(comment.getRoleName())) {
			tvUserMark.setVisibility(View.VISIBLE);
			tvUserMark.setText(comment.getRoleName());
		} else {
			tvUserMark.setVisibility(View.GONE);
		}

		tvUserNick.setText(comment.getMemberName());
		tvTime.setText(comment.getCreateTime());
		tvInfo.setText(comment.getText());

		// The member id travels as the avatar's tag, so the shared user listener can tell which
		// poster was tapped.
		ivUserPhoto.setTag(comment.getMemberId());
		ivUserPhoto.setOnClickListener(onClickListenerUse);

		// 显示图片或视频
		if (!TextUtils.isEmpty(comment.getVideoUrl())) {// 显示视频
			relVoid.setVisibility(View.VISIBLE);
			// The whole Comment becomes the play button's tag, so the video listener can read it
			// from the clicked view.
			ivLiveVoidPlay.setTag(comment);
			ivLiveVoidPlay.setOnClickListener(onClickListenerVoid);
			ivImage.setVisibility(View.GONE);
			setImageGone();

			imageLoader.displayImage(comment.getVideoUrlpicture(), ivLiveVoidImage, options);
			ViewUtils.setViewRate(ivLiveVoidImage, 16, 9);
		} else {
			if (comment.getPictureList() != null) {// 判断图片是不是为空
				if (comment.getPictureList().size() == 1) {
					setImageGone();
					relVoid.setVisibility(View.GONE);
					ivImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(comment.getPictureList().get(0).toString(), ivImage, options);
					ViewUtils.setViewRate(ivImage, 16, 9);
				} else if (comment.getPictureList().size() == 0) {// 没有图片
					setImageGone();
					relVoid.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
				} else {
					relVoid.setVisibility(View.GONE);
					ivImage.setVisibility(View.GONE);
					// Three or more pictures fill all three thumbnails with items 0 to 2. With
					// five pictures, for example, items 0, 1 and 2 are shown, while all five still
					// go into the tags below.
					if (comment.getPictureList().size() >= 3) {
						tRImage.setVisibility(View.VISIBLE);
						ivImageOne.setVisibility(View.VISIBLE);
						ivImageTwo.setVisibility(View.VISIBLE);
						ivImageThree.setVisibility(View.VISIBLE);

						imageLoader.displayImage(comment.getPictureList().get(0).toString(),
								ivImageOne, options);// 第一张
						ViewUtils.setViewRate(ivImageOne, 4, 3);
						imageLoader.displayImage(comment.getPictureList().get(1).toString(),
								ivImageTwo, options);// 第二张
						ViewUtils.setViewRate(ivImageTwo, 4, 3);
						imageLoader.displayImage(comment.getPictureList().get(2).toString(),
								ivImageThree, options);// 第三张
						ViewUtils.setViewRate(ivImageThree, 4, 3);

					}
					// Exactly two pictures show the first two thumbnails and hide the third slot.
					if (comment.getPictureList().size() == 2) {
						tRImage.setVisibility(View.VISIBLE);
						ivImageOne.setVisibility(View.VISIBLE);
						ivImageTwo.setVisibility(View.VISIBLE);
						ivImageThree.setVisibility(View.GONE);
						imageLoader.displayImage(comment.getPictureList().get(0).toString(),
								ivImageOne, options);// 第一张
						ViewUtils.setViewRate(ivImageOne, 4, 3);
						imageLoader.displayImage(comment.getPictureList().get(1).toString(),
								ivImageTwo, options);// 第二张
						ViewUtils.setViewRate(ivImageTwo, 4, 3);
					}

				}
				// Every image view carries the full picture list as its tag, hidden ones included,
				// so the big-image handler receives the whole list and not only the tapped
				// picture.
				ivImage.setTag(comment.getPictureList());
				ivImageOne.setTag(comment.getPictureList());
				ivImageTwo.setTag(comment.getPictureList());
				ivImageThree.setTag(comment.getPictureList());
				
				// setIndex passes each view the position it stands for: 0 for the single image and
				// the first thumbnail, 1 and 2 for the other thumbnails.
				ivImage.setOnClickListener(onClickBigImage.setIndex(0));
				ivImageOne.setOnClickListener(onClickBigImage.setIndex(0));
				ivImageTwo.setOnClickListener(onClickBigImage.setIndex(1));
				ivImageThree.setOnClickListener(onClickBigImage.setIndex(2));
			} else {// 图片为空时
				// A null picture list is handled the same way as an empty one.
				setImageGone();
				relVoid.setVisibility(View.GONE);
				ivImage.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Hides the thumbnail row and all three thumbnails. The video, one-picture and no-picture
	 * branches call this before showing their own view.
	 */
	private void setImageGone() {

		tRImage.setVisibility(View.GONE);
		ivImageOne.setVisibility(View.GONE);
		ivImageTwo.setVisibility(View.GONE);
		ivImageThree.setVisibility(View.GONE);

	}

}
