/*
 * The top home screen: a weather header and a tab pager of the columns the user subscribes to. On
 * view creation it registers for EventBus and city-change broadcasts and requests weather and
 * columns; both registrations are undone in onDestroyView. The column flow is fetch from the
 * server, prepend two local columns, merge with subscriptions stored in the database, sort, keep
 * the subscribed ones and hand them to the adapter. The subscribe sheet edits the same list and
 * reports back through onSubFinishListener, which refilters and refreshes the tabs.
 */
package com.torvevo.loudi.ui.composite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.api.Api;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.api.WeatherApi;
import com.torvevo.loudi.api.WeatherPaser;
import com.torvevo.loudi.bean.Column;
import com.torvevo.loudi.bean.Weather;
import com.torvevo.loudi.common.ConfigKeep;
import com.torvevo.loudi.db.ColumnDao;
import com.torvevo.loudi.event.MainTabEvent;
import com.torvevo.loudi.listener.CallBack;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.base.OnClickBackKeyListener;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.torvevo.loudi.ui.home.HomeFragment;
import com.torvevo.loudi.ui.search.activity.SearchActivity;
import com.torvevo.loudi.ui.weather.activity.WeatherActivity;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 最外层首页Fragment
 */
@ContentView(R.layout.fragment_composite)
public class CompositeFragment extends BaseFragment implements OnClickBackKeyListener {
    public static final String TAG = CompositeFragment.class.getSimpleName();
    /**
     * Negative ids mark the two columns added locally in injectFixedColumn.
     */
    public static final int HOME_RECOMED = -1;
    public static final int LIVE_ROOT_ID = -2;

    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.column_tab_layout)
    private TabLayout tabLayout;
    /**
     * 所有栏目
     */
    private List<Column> columns;
    /**
     * 标签适配器
     */
    private ColumnPagerAdapter columnPagerAdapter;
    /**
     * 栏目节点Code
     */
    private String nodeCode;

    @ViewInject(R.id.home_weather)
    private ImageView wea_img;
    @ViewInject(R.id.home_W_info)
    private TextView wea_info;
    @ViewInject(R.id.home_w_tempeture)
    private TextView wea_tem;

    /**
     * 城市切换后刷新栏目
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.i(TAG, "onReceive CityChange " + intent + " " + ConfigKeep.getNode().getName());
            requestData();
        }
    };

    /**
     * init must run first: it creates columnPagerAdapter, which the requestData callback uses.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getHomeWeather(Constants.DEFAULT_WEATHER_CITY_CODE);
        requestData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registered with the view in init(), so a view built again registers again
        EventBus.getDefault().unregister(this);
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }


    /**
     * Temperature shows as min/current, for example "12/20°". The icon is looked up by name in
     * mipmap; getIdentifier gives 0 when no such name exists.
     */
    private void getHomeWeather(String city_code) {
        try {
            WeatherApi.getCurrentWeatherByCityCode(city_code, new CallBack<String>() {
                @Override
                public void onSuccess(String str) {
                    Weather weather = WeatherPaser.parseWeatherData(str);
                    wea_tem.setText(weather.getMintemp1() + "/" + weather.getTemp1() + "°");
                    wea_info.setText(weather.getNow_text());
                    wea_img.setImageResource(getResources().getIdentifier("torvevo" + weather.getCode1(), "mipmap", getContext().getPackageName()));
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到第一个Tab
     */
    public void setFirstPosition() {
        // Moves only when there is at least one subscribed column.
        if (viewPager != null && getSubColumns() != null) {
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * 初始化
     */
    private void init() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        columnPagerAdapter = new ColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(columnPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        registerReceiver();
    }

    /**
     * Registered only while attached to an activity; onDestroyView unregisters under the same
     * check.
     */
    private void registerReceiver() {
        Activity activity = getActivity();
        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.CITY_CHANGE");
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Three cases. With database rows and server columns, local state is copied onto server
     * columns with the same id, the node's rows are replaced, and the server list is used. With
     * database rows but no server columns, the rows are kept. With no rows, the server list is
     * used and saved.
     */
    private void integrateColumns(List<Column> httpColumns) {
        ColumnDao columnDao = new ColumnDao();
        List<Column> dbColumns = columnDao.finalAllByNodeCode(nodeCode);
        if (!isEmptyList(dbColumns)) {
            //本地已订阅
            if (!isEmptyList(httpColumns)) {
                for (Column dbColumn : dbColumns) {
                    for (Column httpColumn : httpColumns) {
                        // Ids are compared with ==, so getId must return a primitive for this
                        // match to hold.
                        if (dbColumn.getId() == httpColumn.getId()) { //找到本地已订阅栏目
                            httpColumn.syncData(dbColumn);
                        }
                    }
                }
                //刷新数据库
                columnDao.deleteByNodeCode(nodeCode);
                this.columns = httpColumns;
                columnDao.saveOrUpdate(this.columns);
            } else {
                //服务器数据为空，那么不采用
                this.columns = dbColumns;
            }
        } else {
            //本地未订阅
            this.columns = httpColumns;
            //插入数据库
            columnDao.saveOrUpdate(this.columns);
        }

        // Nothing to sort; columns may stay null here.
        if(columns == null || columns.size() == 0){
            return;
        }
        Collections.sort(columns, new Comparator<Column>() {
            @Override
            public int compare(Column lhs, Column rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * 获取订阅栏目
     *
     * @return 已订阅或默认订阅的栏目，没有栏目时为null
     */
    private List<Column> getSubColumns() {
        // Gives null rather than an empty list when there are no columns; the adapter counts that
        // as zero pages. A column is kept if either the user or the defaults subscribe to it.
        List<Column> subColumns = null;
        if (isEmptyList(columns)) {
            subColumns = null;
        } else {
            subColumns = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (column.isUserSubscribe()) {
                    subColumns.add(column);
                } else if (column.isDefaultSubscribe()) {
                    subColumns.add(column);
                }
            }
        }
        return subColumns;
    }


    /**
     * Inserts the recommend and live room columns at positions 0 and 1, before merging, so they
     * pass through the database sync and sort like server columns.
     */
    private void injectFixedColumn(List<Column> httpColumns) {
        if (httpColumns == null) {
            httpColumns = new ArrayList<>();
        }
        Column column = new Column();
        column.setId(HOME_RECOMED);
        column.setType(Column.Type.HOME_RECOMMEND);
        column.setName("推荐");
        column.setIsDefaultSubscribe(true);
        column.setNodeCode(nodeCode); //默认插入栏目推荐，直播
        column.setSort(1);
        httpColumns.add(0, column);
        Column column2 = new Column();
        column2.setId(LIVE_ROOT_ID);
        column2.setName("直播");
        column2.setType(Column.Type.LIVEROOM);
        column2.setIsDefaultSubscribe(true);
        column2.setNodeCode(nodeCode);
        column2.setSort(0);
        httpColumns.add(1, column2);
    }

    private boolean isEmptyList(List<Column> list) {
        return list == null || list.isEmpty();
    }

    /**
     * An empty node code skips the request. Errors, cancels and parse failures leave the current
     * tabs as they are.
     */
    private void requestData() {
        nodeCode = ConfigKeep.getNodeCode();
        if (TextUtils.isEmpty(nodeCode)) {
            L.w(TAG, "nodeCode is empty");
            return;
        }
        Api.listSubscribeColumn("0,6", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<Column> httpColumns = null;
                try {
                    httpColumns = JsonParser.listSubscribeColumn(result, nodeCode);
                    // Order matters: fixed columns first, then the merge, then the subscription
                    // filter.
                    injectFixedColumn(httpColumns);
                    integrateColumns(httpColumns);
                    columnPagerAdapter.setTabColumns(getSubColumns());
                    columnPagerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Event(R.id.id_sub_column)
    private void onClickSub(View view) {
        showSubLayout();
    }


    /**
     * Opens weather for the same default city the header shows.
     */
    @Event(value = R.id.id_home_weather)
    private void onWeatherSearch(View view){
        Intent intent = new Intent(getActivity(), WeatherActivity.class);
        intent.putExtra("cityCode", Constants.DEFAULT_WEATHER_CITY_CODE);
        getActivity().startActivity(intent);
    }

    @Event(value = R.id.search)
    private void onClickSearch(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The last subscribe sheet opened; back presses go to it.
     */
    private SubscribeFragment fragment;
    /**
     * With the tab name, this id identifies the local news tab in onEventMainThread.
     */
    private int newsID = 1;//在娄底

    /**
     * 显示订阅界面
     */
    private void showSubLayout() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.base_slide_up_in, R.anim.base_slide_up_out, R.anim.base_slide_up_in, R.anim.base_slide_up_out);
        fragment = new SubscribeFragment();
        fragment.setOnSubFinishListener(onSubFinishListener);
        fragment.setColumns(columns);
        ft.add(R.id.sub_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
        hideMainBottomLayout();

    }

    /**
     * Replaces the column list with the sheet's result and rebuilds the tabs; the database is not
     * touched here.
     */
    private SubscribeFragment.OnSubFinishListener onSubFinishListener = new SubscribeFragment.OnSubFinishListener() {

        @Override
        public void onSubFinish(List<Column> columns) {
            CompositeFragment.this.columns = columns;
            columnPagerAdapter.setTabColumns(getSubColumns());
            columnPagerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * False until a subscribe sheet has been opened; after that the sheet decides.
     */
    @Override
    public boolean onClickBackKey() {
        return fragment != null && fragment.onClickBackKey();
    }

    private void hideMainBottomLayout() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.hideBottomLayout();
        }
    }


    @Subscribe
    public void onEventMainThread(MainTabEvent event) {
        int posId = -1;
        // Only the local-news event is handled. The scan keeps the last match: tabs [recommend,
        // live, a column with id 1] give posId 2.
        if (event.id == HomeFragment.localNewsId) {
            if (columnPagerAdapter != null) {
                List<Column> columnsList = columnPagerAdapter.getTabColumns();
                if (columnsList != null) {
                    for (int i = 0; i < columnsList.size(); i++) {
                        if (columnsList.get(i).getId()==newsID || columnsList.get(i).getName().equals("在娄底")) {
                            posId = i;
                        }
                    }
                }
            }
            // With no matching tab, the current page stays.
            if (posId != -1) {
                viewPager.setCurrentItem(posId);
            }
        }
    }
}
