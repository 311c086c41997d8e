/*
 * Builds one pager page per column in the tab list, choosing the fragment kind from the column's
 * flags, with the column name as the tab title. The list is swapped in through setTabColumns, and
 * after a swap the caller must call notifyDataSetChanged. getItemPosition then makes the pager
 * drop and rebuild every page.
 */
package com.torvevo.loudi.ui.composite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.ui.gallery.fragment.GalleryListFragment;
import com.torvevo.loudi.ui.home.HomeFragment;
import com.torvevo.loudi.ui.liveroom.LiveNewsGellyFragment;
import com.torvevo.loudi.ui.news.NewsListFragment;
import com.torvevo.loudi.ui.television.fragment.TVListFragment;
import com.torvevo.loudi.ui.video.fragment.ChildTabFragment;
import com.torvevo.loudi.ui.video.fragment.VideoListFragment;
import com.torvevo.loudi.utils.L;

import java.util.List;

public class ColumnPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null until first set; getCount then reports 0 pages.
     */
    private List<Column> tabColumns;
    public static final String TAG = ColumnPagerAdapter.class.getSimpleName();

    public void setTabColumns(List<Column> tabColumns) {
        this.tabColumns = tabColumns;
    }

    public ColumnPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The checks run in order, so subcolumns win over type: a news column with subcolumns gets
     * ChildTabFragment. Any column matching no type falls back to a news list.
     */
    @Override
    public Fragment getItem(int position) {
        //如果有二级栏目则显示ChildTabFragment
        Column column = tabColumns.get(position);
        L.i(TAG, "getItem " + column.getName() + " : " + column.getId());
        Fragment fragment;
        if (column.isExistSubcolumn()) {

            fragment = ChildTabFragment.newInstance(column.getId());
        } else if (column.isHomeRecommend()) {
            //推荐栏目显示HomeFragment
            fragment = new HomeFragment();
        } else if (column.isNewsType()) {
            //新闻类型
            fragment = NewsListFragment.newInstance(column.getId());
        } else if (column.isVideoType()) {
            fragment = VideoListFragment.newInstance(column.getId());
        } else if (column.isLiveType()) {
            // TV and live room pages take no column id, so each such column shows the same
            // content.
            fragment = new TVListFragment();
        } else if (column.isLiveRoomType()) {
            fragment = new LiveNewsGellyFragment();
        } else if (column.isGalleryType()) {
            fragment = GalleryListFragment.newInstance(column.getId());
        } else {
            fragment = NewsListFragment.newInstance(column.getId());
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabColumns != null ? tabColumns.size() : 0;
    }

    /**
     * Supplies tab text through TabLayout.setupWithViewPager.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabColumns.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * POSITION_NONE marks every existing page as removed, so a changed list rebuilds all pages,
     * including unchanged ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns the same list object, which CompositeFragment scans to find a tab.
     */
    public List<Column> getTabColumns() {
        return tabColumns;
    }
}
