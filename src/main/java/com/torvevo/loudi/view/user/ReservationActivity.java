/*
 * Lists the reservations stored by AppointDao in a swipe-menu list. The user can delete one by
 * swiping or delete all with the clear button. Each deletion cancels the alarm tied to that
 * reservation, then removes it from the database and from the adapter. The adapter is filled from
 * dao.queryAll(), and menu clicks index into a fresh queryAll(), so positions rely on both lists
 * having the same order. Umeng analytics is told when the screen resumes and when it pauses.
 */
package com.torvevo.loudi.view.user;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.appoint.AppointDao;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.libs.SwipeMenu;
import com.torvevo.loudi.libs.SwipeMenuCreator;
import com.torvevo.loudi.libs.SwipeMenuItem;
import com.torvevo.loudi.libs.SwipeMenuListView;
import com.torvevo.loudi.view.base.BasePopActivity;
import com.torvevo.loudi.view.video.adapter.ReservationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ReservationActivity extends BasePopActivity implements
		View.OnClickListener {

	private ImageButton btnBack;
	private ImageButton btnClear;
	private TextView title;
	private SwipeMenuListView listView;
	private ReservationAdapter adapter;
	private SwipeMenuItem deleteItem;
	private View.OnClickListener onClickDeleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Reservation item = (Reservation) adapter.getItem(position);
		}
	};
	/**
	 * Adds one swipe-menu item per row; its index is 0, which onMenuItemClick treats as delete.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			deleteItem = new SwipeMenuItem(ReservationActivity.this);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
					0x25)));
			// 90 dp is converted to pixels so the button keeps the same physical width at any
			// screen density.
			deleteItem.setWidth(dp2px(90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};
	private AlarmManager am;
	private AppointDao dao;
	public static final String EXTRA_RESERVATION = "reservation";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation);
		btnBack = (ImageButton) findViewById(R.id.activity_back_button);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		btnClear = (ImageButton) findViewById(R.id.clear);
		btnClear.setVisibility(View.VISIBLE);
		btnClear.setOnClickListener(this);

		title.setText("我的预约");

		listView = (SwipeMenuListView) findViewById(R.id.listView1);
		adapter = new ReservationAdapter(this);
		adapter.setOnClickDeleteListener(onClickDeleteListener);
		listView.setAdapter(adapter);

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// dao is assigned later in onCreate, but menu clicks only arrive after onCreate
				// returns, so it is set by then.
				Reservation item = dao.queryAll().get(position);
				switch (index) {
				case 0:
					deleteOneAppoint(item);

					break;

				default:
					break;
				}

			}
		});
		setEmptyView(listView, "没有预约节目");

		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		dao = new AppointDao(ReservationActivity.this);

		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnClear) {
			if (adapter != null) {
				// The confirmation dialog appears only when the list has something to clear.
				if (adapter.getCount() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("确定清空全部预约吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										List<Reservation> reservations = adapter
												.getReservations();
										if (reservations != null) {
											for (Reservation r : reservations) {
												// Intent matching ignores extras, so an intent with
												// the same action and request code r.getId() matches
												// the pending broadcast, and am.cancel removes that
												// alarm.
												Intent intent = new Intent(
														"com.torvevo.loudi.action.RESERVATION");
												intent.putExtra(
														EXTRA_RESERVATION, r);
												PendingIntent pi = PendingIntent
														.getBroadcast(
																ReservationActivity.this,
																r.getId(),
																intent,
																PendingIntent.FLAG_UPDATE_CURRENT);
												am.cancel(pi);
											}
										}
										dao.deleteAll();
										adapter.clear();
										adapter.notifyDataSetChanged();
										showToast("已清空全部预约");
									} catch (Exception e) {
										// An exception during cancelling or deleting is only
										// printed, and the success toast is skipped.
										e.printStackTrace();
									}

								}
							});
					builder.setNegativeButton("取消", null);
					builder.create();
					builder.show();
				}
			}
		} else if (v == btnBack) {
			finish();
		}
	}

	public void deleteOneAppoint(Reservation reservation) {
		Intent intent = new Intent("com.torvevo.loudi.action.RESERVATION");
		intent.putExtra(EXTRA_RESERVATION, reservation);
		// Uses the same action and request code (the reservation id) as the clear-all path, so
		// only this reservation's alarm is cancelled.
		PendingIntent pi = PendingIntent.getBroadcast(this, reservation.getId(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);

		// 从数据库中删除
		dao.deleteById(reservation.getId());
		// 从UI中删除
		adapter.remove(reservation);
		// Reloads from the database after the removal so the adapter's order matches what
		// onMenuItemClick indexes.
		adapter.setReservations(dao.queryAll());
		adapter.notifyDataSetChanged();
		showToast("已删除预约：" + reservation.getTitle());

	}

	/**
	 * For example, at density 2.0 dp2px(90) gives 180; the cast truncates any fractional pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
