/*
 * Main screen with five bottom tabs over a pager whose pages come from an inner adapter. Tab
 * selection, not the pager, drives navigation: the listener switches pages, recolors the custom
 * tab views for the theme, and routes the back key to the first or second tab's fragment. The
 * third tab never becomes a page; it reselects the previous tab and opens a dialog. The download
 * service is bound in onCreate and unbound in onDestroy. A back press that no fragment consumes
 * exits only when it is repeated within two seconds.
 */
package com.torvevo.loudi.ui.basic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.download.DownloadService;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.composite.CompositeFragment;
import com.torvevo.loudi.ui.find.FindFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.home.HomeFragment;
import com.torvevo.loudi.ui.user.UserMainFragment;
import com.torvevo.loudi.ui.video.fragment.VideoFragment;
import com.torvevo.loudi.view.MyViewPager;
import com.torvevo.update.TorvevoUpdateAgent;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements AisenActivityHelper.EnableSwipeback {

    @ViewInject(R.id.main_view_pager)
    private MyViewPager viewPager;
    @ViewInject(R.id.main_tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.main_bottom_layout)
    private ViewGroup bottomLayout;

    private HomeFragment homeFragment;
    /** The download service, bound while this screen lives (null until connected). */
    public static DownloadService mDownloadService;
    /**
     * Binding is asynchronous: mDownloadService stays null from bindService until
     * onServiceConnected, and it is cleared again if the service disconnects.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mDownloadService = ((DownloadService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }
    };
    private CompositeFragment compositeFragment;
    private VideoFragment videoFragment;
    /**
     * TAB_COUNT must equal the length of tabTitles, and the TAB_ indexes 0 to 4 must follow its
     * order, because getPageTitle and getTabView index the array by page position.
     */
    public static final int TAB_COUNT = 5;
    private static final int TAB_NEW = 0;
    private static final int TAB_VIDEO = 1;
    private static final int TAB_BAOLIAO = 2;
    private static final int TAB_DISCOVER = 3;
    private static final int TAB_ME = 4;

    public static final String[] tabTitles = {
            "资讯",
            "视频",
            "爆料",
            "发现",
            "我",
    };

    /**
     * Position of the last tab that actually showed a page. The dialog tab never becomes this
     * value, so selection returns here when that tab is tapped.
     */
    private int lastSelectedTabPosition = 0;
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Only the first two tabs change the back-key listener; selecting any other tab leaves
            // the previous listener in place.
            bindBackEvent(tab);
            TabLayout.Tab lastTab = tabLayout.getTabAt(lastSelectedTabPosition);
            // Example: while on tab 0, tapping tab 2 selects tab 0 again and marks it checked, so
            // the tab bar and pager stay on tab 0 while the dialog opens.
            if (tab.getPosition() == TAB_BAOLIAO) {
                lastTab.select();
                setCheckedState(lastTab, true);
                OpenHandler.openBaoliaoHomeDialog(MainActivity.this);
            } else {
                // Order matters: the old tab is unchecked before lastSelectedTabPosition is
                // overwritten, the pager moves without a smooth scroll, and the new position is
                // stored last.
                setCheckedState(lastTab, false);
                viewPager.setCurrentItem(tab.getPosition(), false);
                setCheckedState(tab, true);
                lastSelectedTabPosition = tabLayout.getSelectedTabPosition();
                if (tab.getPosition() == TAB_NEW) {
                    if (compositeFragment != null) {
                        compositeFragment.setFirstPosition();
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Tapping the first tab while it is already selected calls setFirstPosition, just as
            // selecting it does.
            if (tab.getPosition() == TAB_NEW) {
                if (compositeFragment != null) {
                    compositeFragment.setFirstPosition();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init uses the @ViewInject fields, so it must come after super.onCreate, where
        // BaseActivity makes its inject call.
        super.onCreate(savedInstanceState);
        init();
        TorvevoUpdateAgent.update(this);
        // BIND_AUTO_CREATE starts the service if needed; the binding lasts until onDestroy.
        bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding and clearing the static reference before super.onDestroy keeps the static
        // field from pointing at a service this screen no longer holds.
        unbindService(downloadConnection);
        mDownloadService = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        viewPager.setCanScroll(false);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager attaches its own selection listener. Clearing the listeners next
        // leaves onTabSelectedListener as the only one, so the dialog tab can block its page
        // switch.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        // Each tab gets a custom view from getTabView. Only the first tab starts checked, matching
        // page 0 and lastSelectedTabPosition 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabPagerAdapter.getTabView(i));
            }
            if (i == TAB_NEW) {
                setCheckedState(tab, true);
            }
        }
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void bindBackEvent(TabLayout.Tab tab) {
        // Back events go to whatever the fragment field currently holds; if that field is still
        // null, the listener slot is cleared.
        if (tab.getPosition() == TAB_NEW) {
            setOnClickBackKeyListener(compositeFragment);
        } else if (tab.getPosition() == TAB_VIDEO) {
            setOnClickBackKeyListener(videoFragment);
        }
    }

    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        // A fresh holder is bound to the tab's custom view on every call, so the tab must already
        // have the view that init sets.
        View view = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder();
        x.view().inject(holder, view);
        holder.setChecked(isChecked, tab.getPosition());
    }

    @Override
    public boolean canSwipe() {
        return true;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onClickBackKeyListener != null) {
                boolean isIntercept = onClickBackKeyListener.onClickBackKey();
                if (isIntercept) {
                    return true;
                }
            }
            // Example: exitTime is 0, and a press at 10000 ms gives 10000 > 2000, so a toast shows
            // and exitTime becomes 10000. A press at 11500 gives 1500, so the screen finishes; a
            // press at 12500 instead would give 2500 and show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Adapter for the five fixed pages; it also records the two fragments that need direct access
     * for back handling and tab reselection.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Called only when the FragmentManager holds no fragment for this page. After a restore,
         * the existing fragments are reused and instantiateItem picks up compositeFragment.
         */
        @Override
        public Fragment getItem(int position) {
            // New fragments for the first two pages are stored so that bindBackEvent and the tab
            // listener can reach them. The final else is not reached for positions 0 to 4.
            BaseFragment fragment;
            if (position == TAB_NEW) {
                compositeFragment = new CompositeFragment();
                fragment = compositeFragment;
            } else if (position == TAB_VIDEO) {
                videoFragment = new VideoFragment();
                fragment = videoFragment;
            } else if (position == TAB_BAOLIAO) {
                fragment = new EmptyFragment();
            } else if (position == TAB_DISCOVER) {
                fragment = new FindFragment();
            } else if (position == TAB_ME) {
                fragment = new UserMainFragment();
            } else {
                fragment = new EmptyFragment();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a restored fragment or one from getItem. The casts
            // rely on pages 0 and 1 holding those fragment types, which getItem guarantees.
            Object item = super.instantiateItem(container, position);
            if (position == TAB_NEW) {
                compositeFragment = (CompositeFragment) item;
            } else if (position == TAB_VIDEO) {
                videoFragment = (VideoFragment) item;
            }
            return item;
        }

        public View getTabView(int position) {
            // Inflated without a parent; init attaches it through setCustomView. The icons set
            // here match the unchecked icons in setChecked.
            View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
            TabViewHolder holder = new TabViewHolder();
            x.view().inject(holder, view);
            holder.tabTitle.setText(tabTitles[position]);
            switch (position) {
                case TAB_NEW:
                    holder.tabIcon.setImageResource(R.mipmap.icon_home);
                    break;
                case TAB_VIDEO:
                    holder.tabIcon.setImageResource(R.mipmap.icon_video1);
                    break;
                case TAB_BAOLIAO:
                    holder.tabIcon.setImageResource(R.mipmap.icon_baoliao);
                    break;
                case TAB_DISCOVER:
                    holder.tabIcon.setImageResource(R.mipmap.icon_discover);
                    break;
                case TAB_ME:
                    holder.tabIcon.setImageResource(R.mipmap.icon_me);
                    break;
                default:
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the last page's fragment is handed to the superclass for removal when it leaves
            // the pager's range. The other pages stay attached, keeping their fragments.
            if (position == TAB_ME) {
                super.destroyItem(container, position, object);
            }
        }
    }

    /**
     * Inner class, so setChecked can read the activity's theme and resources. Its two fields are
     * filled from a tab item view before use.
     */
    public class TabViewHolder {
        @ViewInject(R.id.main_tab_title)
        public TextView tabTitle;
        @ViewInject(R.id.main_tab_icon)
        public ImageView tabIcon;

        public void setChecked(boolean isChecked, int position) {
            // The checked title color comes from the theme_color attribute of the current activity
            // theme, while the icon follows the stored theme style. A stored style other than the
            // three listed leaves the icon unchanged.
            if (isChecked) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.theme_color, typedValue, true);
                tabTitle.setTextColor(getResources().getColor(typedValue.resourceId));
                int theme = ConfigKeep.getThemeStyle(R.style.AppTheme_blue);
                switch (position) {
                    case TAB_NEW:
                        switch (theme) {
                            case R.style.AppTheme:
                                tabIcon.setImageResource(R.mipmap.icon_home_selected);
                                break;
                            case R.style.AppTheme_blue:
                                tabIcon.setImageResource(R.mipmap.icon_home_selected_blue);
                                break;
                            case R.style.AppTheme_yellow:
                                tabIcon.setImageResource(R.mipmap.icon_home_selected_yellow);
                                break;
                        }
                        break;
                    case TAB_VIDEO:
                        switch (theme) {
                            case R.style.AppTheme:
                                tabIcon.setImageResource(R.mipmap.icon_video_selected);
                                break;
                            case R.style.AppTheme_blue:
                                tabIcon.setImageResource(R.mipmap.icon_video_selected_blue);
                                break;
                            case R.style.AppTheme_yellow:
                                tabIcon.setImageResource(R.mipmap.icon_video_selected_yellow);
                                break;
                        }
                        break;
                    case TAB_BAOLIAO:
                        switch (theme) {
                            case R.style.AppTheme:
                                tabIcon.setImageResource(R.mipmap.icon_baoliao_selected);
                                break;
                            case R.style.AppTheme_blue:
                                tabIcon.setImageResource(R.mipmap.icon_baoliao_selected_blue);
                                break;
                            case R.style.AppTheme_yellow:
                                tabIcon.setImageResource(R.mipmap.icon_baoliao_selected_yellow);
                                break;
                        }
                        break;
                    case TAB_DISCOVER:
                        switch (theme) {
                            case R.style.AppTheme:
                                tabIcon.setImageResource(R.mipmap.icon_discover_selected);
                                break;
                            case R.style.AppTheme_blue:
                                tabIcon.setImageResource(R.mipmap.icon_discover_selected_blue);
                                break;
                            case R.style.AppTheme_yellow:
                                tabIcon.setImageResource(R.mipmap.icon_discover_selected_yellow);
                                break;
                        }
                        break;
                    case TAB_ME:
                        switch (theme) {
                            case R.style.AppTheme:
                                tabIcon.setImageResource(R.mipmap.icon_me_selected);
                                break;
                            case R.style.AppTheme_blue:
                                tabIcon.setImageResource(R.mipmap.icon_me_selected_blue);
                                break;
                            case R.style.AppTheme_yellow:
                                tabIcon.setImageResource(R.mipmap.icon_me_selected_yellow);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Unchecked tabs get the normal text color and the same default icons as
                // getTabView.
                tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
                switch (position) {
                    case TAB_NEW:
                        tabIcon.setImageResource(R.mipmap.icon_home);
                        break;
                    case TAB_VIDEO:
                        tabIcon.setImageResource(R.mipmap.icon_video1);
                        break;
                    case TAB_BAOLIAO:
                        tabIcon.setImageResource(R.mipmap.icon_baoliao);
                        break;
                    case TAB_DISCOVER:
                        tabIcon.setImageResource(R.mipmap.icon_discover);
                        break;
                    case TAB_ME:
                        tabIcon.setImageResource(R.mipmap.icon_me);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
