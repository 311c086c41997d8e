/*
 * Reads a serialized Reservation from the broadcast's "reservation" extra and posts an
 * auto-cancelling notification. Tapping it opens TVDetailActivity with the channel id and a
 * Channel built from the reservation's channel id and name.
 */
package com.torvevo.loudi.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.bean.Reservation;
import com.torvevo.loudi.ui.television.activity.TVDetailActivity;

/**
 * 节目预约提醒：预约时设下的闹钟在节目开始时发出 com.torvevo.loudi.action.RESERVATION 广播，
 * 这里发一条通知，点开进入该频道。
 */
public class ReservationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Reservation reservation = (Reservation) intent.getSerializableExtra("reservation");
		// Without a Reservation extra, no notification is posted.
		if (reservation == null) {
			return;
		}
		// the channel screen reads the channel itself, not only its id
		Channel channel = new Channel();
		channel.setChannel_id(reservation.getChannelId());
		channel.setChannel_name(reservation.getChannelName());
		Intent open = new Intent(context, TVDetailActivity.class);
		open.putExtra("channel_id", reservation.getChannelId());
		open.putExtra("channel", channel);
		// Needed because the activity is started from a receiver's context, which has no task of
		// its own.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The reservation id serves as both request code and notification id. A repeat broadcast
		// for the same id updates that PendingIntent's extras and replaces its notification, while
		// other reservations keep their own.
		PendingIntent pi = PendingIntent.getActivity(context, reservation.getId(), open, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(reservation.getChannelName())
				.setContentText("《" + reservation.getTitle() + "》开始了")
				.setContentIntent(pi)
				.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(reservation.getId(), builder.build());
	}
}
