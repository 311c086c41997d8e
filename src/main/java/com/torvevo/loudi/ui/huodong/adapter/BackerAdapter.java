/*
 * Renders event backers as icon rows by passing BackerItem lists to HuodongUnitAdapter, which
 * calls getName and getThumbnail while binding each row.
 */
package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;

import com.torvevo.loudi.ui.huodong.bean.BackerItem;

import java.util.List;

/**
 * 活动详情：支持单位列表
 */
public class BackerAdapter extends HuodongUnitAdapter<BackerItem> {

	public BackerAdapter(Context context) {
		// Passing true makes every row show the backer thumbnail.
		super(context, true);
	}

	public void setBackers(List<BackerItem> backers) {
		setItems(backers);
	}

	@Override
	String getName(BackerItem item) {
		return item.getBackerName();
	}

	@Override
	String getThumbnail(BackerItem item) {
		return item.getBackerThumbnail();
	}
}
