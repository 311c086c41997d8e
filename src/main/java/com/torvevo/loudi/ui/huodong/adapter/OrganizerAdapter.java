/*
 * Renders an event's organizers as icon rows by passing Organizers lists to HuodongUnitAdapter,
 * which reads each item's name and thumbnail while binding.
 */
package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;

import com.torvevo.loudi.ui.huodong.bean.Organizers;

import java.util.List;

/**
 * 活动详情：承办单位列表
 */
public class OrganizerAdapter extends HuodongUnitAdapter<Organizers> {

	public OrganizerAdapter(Context context) {
		// true turns on the icon for every row, so getThumbnail below is used.
		super(context, true);
	}

	public void setOrganizers(List<Organizers> organizers) {
		setItems(organizers);
	}

	@Override
	String getName(Organizers item) {
		return item.getOrganizerName();
	}

	@Override
	String getThumbnail(Organizers item) {
		return item.getOrganizerThumbnail();
	}
}
