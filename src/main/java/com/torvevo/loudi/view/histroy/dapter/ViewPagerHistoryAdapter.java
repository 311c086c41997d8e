/*
 * Builds the history pager with one page per category. Each page is a new ContenthistroyFragment,
 * created on demand, whose arguments carry the category id, and the tab title is the category
 * title. The list arrives only through setMlistCategories, and getCount reports zero until it is
 * set.
 */
package com.torvevo.loudi.view.histroy.dapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.view.histroy.ContenthistroyFragment;

import java.util.List;

/**
 * 历史记录：每个栏目一页 ContenthistroyFragment，栏目 id 放在参数 "id" 里
 */
public class ViewPagerHistoryAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;

	public ViewPagerHistoryAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int index) {
		Bundle data = new Bundle();
		// For a category {id 3, title 新闻} at index 0, page 0 gets id 3 and its tab reads 新闻.
		data.putInt("id", mListCategorie.get(index).getId());
		Fragment fragment = new ContenthistroyFragment();
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		return mListCategorie != null ? mListCategorie.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int index) {
		return mListCategorie.get(index).getTitle();
	}
}
