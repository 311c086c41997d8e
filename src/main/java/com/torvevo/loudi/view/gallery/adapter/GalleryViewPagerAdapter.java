/*
 * Pages one GalleryContentListFragment per Category and gives each fragment its category id under
 * "item_id". Tab titles come from the category titles.
 */
package com.torvevo.loudi.view.gallery.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.view.gallery.GalleryContentListFragment;

import java.util.List;

public class GalleryViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;
	private int type;
	
	public void setType(int type) {
		this.type = type;
	}

	public GalleryViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Must be called before any page is built, because getItem and getPageTitle index into this
	 * list.
	 */
	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
		Log.d("mListCategorie", mListCategorie.toString());
	}

	@Override
	public Fragment getItem(int arg0) {
		int item_id = mListCategorie.get(arg0).getId();
		Bundle b = new Bundle();
		// Creates a new fragment on each call. The state adapter saves and restores the state of
		// pages it destroys.
		Fragment fragment = new GalleryContentListFragment();
		b.putInt("item_id", item_id);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public int getCount() {
		return mListCategorie == null ? 0 : mListCategorie.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
