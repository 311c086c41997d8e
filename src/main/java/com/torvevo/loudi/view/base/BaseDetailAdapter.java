package com.torvevo.loudi.view.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager of the tabs on a detail screen; the tab titles are handed in as a list.
 */
public abstract class BaseDetailAdapter extends FragmentStatePagerAdapter {

    public BaseDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract void setTabTitleList(List<String> tabList);
}
