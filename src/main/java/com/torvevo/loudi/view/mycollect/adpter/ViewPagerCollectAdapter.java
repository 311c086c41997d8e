/*
 * Pages the favorites screen by category in the same way as the history pager, building a new
 * ContentCollectFragment for each page with the category id in argument "id". It also hands every
 * new page the shared edit button, so both the categories and the button should be set before the
 * pager first asks for pages.
 */
package com.torvevo.loudi.view.mycollect.adpter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Button;

import com.torvevo.loudi.bean.Category;
import com.torvevo.loudi.view.mycollect.ContentCollectFragment;

import java.util.List;

/**
 * 我的收藏：每个栏目一页 ContentCollectFragment，栏目 id 放在参数 "id" 里，编辑按钮交给每一页
 */
public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;
	private Button btnEdit;

	public ViewPagerCollectAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	@Override
	public Fragment getItem(int index) {
		Bundle data = new Bundle();
		data.putInt("id", mListCategorie.get(index).getId());
		ContentCollectFragment fragment = new ContentCollectFragment();
		fragment.setArguments(data);
		// Each page receives whatever btnEdit holds at the moment it is built; this adapter does
		// not pass a later button on to pages it already made.
		fragment.setBtnEdit(btnEdit);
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
