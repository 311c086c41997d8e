/*
 * Gives the event entry list its own adapter type; rows, binding and data handling all come from
 * UserWorkAdapter.
 */
package com.torvevo.loudi.ui.huodong.adapter;

import android.content.Context;

import com.torvevo.loudi.ui.user.adapter.UserWorkAdapter;

/**
 * 参赛作品列表适配器。作品行与"我的作品"相同（item_userwork），
 * applyFormType 1 由列表页排成两列网格，2 排成单列。
 */
public class HuodongJoinlistAdapter extends UserWorkAdapter {

	public HuodongJoinlistAdapter(Context context, int applyFormType) {
		super(context);
	}
}
