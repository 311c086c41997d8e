/*
 * Turns a category list into pager tabs. Each position builds a new ContentFragment whose
 * arguments carry the shared type and that category's id, and the tab title is the category's
 * title. The list and type must be set before the pager is notified; until then getCount returns 0
 * and no fragment is requested.
 */
package com.torvevo.loudi.view.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.view.news.ContentFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int index) {

		// A fresh fragment is created on each call, and the category reaches it only through the
		// "type" and "id" arguments.
		int categoryId = mListCategorie.get(index).getId();
		Bundle data = new Bundle();
		Fragment fragment = new ContentFragment();
		// type is read when the fragment is created, so setType must come before the refresh.
		data.putInt("type", type);
		data.putInt("id", categoryId);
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

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
