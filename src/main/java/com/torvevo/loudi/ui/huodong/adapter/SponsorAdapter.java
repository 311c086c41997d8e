/*
 * Lists event sponsors by name only, passing SponsorUrlListItem lists to HuodongUnitAdapter.
 */
package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;

import com.torvevo.loudi.bean.SponsorUrlListItem;

import java.util.List;

/**
 * 活动详情：赞助商列表（只有名称）
 */
public class SponsorAdapter extends HuodongUnitAdapter<SponsorUrlListItem> {

	public SponsorAdapter(Context context) {
		// false hides the icon in every row, so the default getThumbnail is never called.
		super(context, false);
	}

	public void setSponsorList(List<SponsorUrlListItem> sponsorList) {
		setItems(sponsorList);
	}

	@Override
	String getName(SponsorUrlListItem item) {
		return item.getSponsor();
	}
}
