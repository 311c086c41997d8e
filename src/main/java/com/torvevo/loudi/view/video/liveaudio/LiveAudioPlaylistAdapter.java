/*
 * Radio programme list adapter that adds nothing to the TV one; it only passes the context,
 * inflater, appointment listener and two click listeners to its parent.
 */
package com.torvevo.loudi.view.video.liveaudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torvevo.loudi.view.video.livetv.LiveTVPlaylistAdapter;

/**
 * 广播节目单：与电视节目单相同，预约由广播直播页处理。
 */
public class LiveAudioPlaylistAdapter extends LiveTVPlaylistAdapter {

	public LiveAudioPlaylistAdapter(Context mcontext, LayoutInflater inflater,
			LiveTVAudioActivity.AppointListener appointListener, View.OnClickListener l, View.OnClickListener share) {
		super(mcontext, inflater, appointListener, l, share);
	}
}
