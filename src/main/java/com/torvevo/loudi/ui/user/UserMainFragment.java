/*
 * Builds the account screen. A header switches between logged-out and logged-in layouts, a set of
 * menu rows opens their activities, and the name, avatar and gold coin text are filled from the
 * object returned by User.getInstance(). The header is re-evaluated on every resume, after login
 * (request 1) or account (request 2) returns RESULT_OK, and when the custom broadcast registered
 * in onCreateView arrives. Two background tasks refresh data: GetUserInfo runs after login or the
 * broadcast, and GetUserInfoGold runs each time the fragment is shown again; its result rewrites
 * the coin text and is persisted through sharedUser.
 */
package com.torvevo.loudi.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Result;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.bean.User;
import com.torvevo.loudi.utils.Constants;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.SharedPreferencesHelper;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.view.download.MyDownLoadActivity;
import com.torvevo.loudi.view.histroy.HistoryActivity;
import com.torvevo.loudi.view.main.AboutActivity;
import com.torvevo.loudi.view.mycollect.MyCollectActivity;
import com.torvevo.loudi.view.user.AccountActivity;
import com.torvevo.loudi.view.user.GetUserInfo;
import com.torvevo.loudi.view.user.MyGoldCoinsActivity;
import com.torvevo.loudi.view.user.MyPrizeActivity;
import com.torvevo.loudi.view.user.MySettingActivity;
import com.torvevo.loudi.view.user.PrizeShowActivity;
import com.torvevo.loudi.view.user.ReservationActivity;

/**
 * 账户管理
 */
public class UserMainFragment extends BaseFragment implements
        View.OnClickListener, ImageLoaderInterface {
    private SharedPreferencesHelper sp;
    private String phoneIsExit;
    private RelativeLayout unLoginLayout, loginedLayout;
    private TextView loginButton;
    private ImageView photo;
    private TextView userName;
    private ImageView photo2;
    private Context mContext;
    /**
     * Menu rows. Each is registered with this fragment as its click listener, and onClick tells
     * them apart by comparing references.
     */
    private RelativeLayout collectView, downloadView, settingView, reservationView, goldView, helpView, aboutView, applyView,
            accountView, historyView, prizeShowView, myPrizeView;
    private TextView tvGoldCoins;
    /**
     * Public and replaced by every GetUserInfoGold constructor, so the instance created in
     * onCreateView does not survive the first time the fragment is shown again.
     */
    public SharedUser sharedUser;
    private User user;
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext keeps the activity, because onDestroyView must unregister the receiver on the
        // same context it was registered on.
        mContext = getActivity();

        // Inflated with a null parent, so the root layout parameters of activity_myinfo are not
        // applied against the container.
        View v = layoutInflater.inflate(R.layout.activity_myinfo, null);
        sp = new SharedPreferencesHelper(getActivity(), Constants.SP_NAME);
        // 我的页面头部布局
        unLoginLayout = (RelativeLayout) v.findViewById(R.id.unlogin);
        loginButton = (TextView) v.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);
        photo = (ImageView) v.findViewById(R.id.photo);
        loginedLayout = (RelativeLayout) v.findViewById(R.id.logined);
        photo2 = (ImageView) v.findViewById(R.id.photo2);
        userName = (TextView) v.findViewById(R.id.userName);
        // 我的页面收藏布局
        historyView = (RelativeLayout) v.findViewById(R.id.historyRecord);
        collectView = (RelativeLayout) v.findViewById(R.id.myCollect);
        downloadView = (RelativeLayout) v.findViewById(R.id.myDownload);
        // 我的页面设置布局
        settingView = (RelativeLayout) v.findViewById(R.id.mySetting);
        accountView = (RelativeLayout) v.findViewById(R.id.messageManager);

        reservationView = (RelativeLayout) v.findViewById(R.id.myYuyue);
        goldView = (RelativeLayout) v.findViewById(R.id.myPrize);
        helpView = (RelativeLayout) v.findViewById(R.id.myhelp);


        aboutView = (RelativeLayout) v.findViewById(R.id.about);
        applyView = (RelativeLayout) v.findViewById(R.id.apply);

        tvGoldCoins = (TextView) v.findViewById(R.id.tv_gold);
        prizeShowView = (RelativeLayout) v.findViewById(R.id.prize_show);
        myPrizeView = (RelativeLayout) v.findViewById(R.id.prize_My);

        accountView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        reservationView.setOnClickListener(this);
        goldView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        prizeShowView.setOnClickListener(this);
        myPrizeView.setOnClickListener(this);

        // Registered once per view creation and paired with unregisterReceiver in onDestroyView,
        // so each created view holds exactly one registration of the same receiver object.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.abel.action.broadcast");
        mContext.registerReceiver(myBroadcastReciver, intentFilter);
        // 获取用户信息
        user = User.getInstance();
        sharedUser = new SharedUser(getActivity());
        initUserState();
        return v;
    }

    /**
     * A field initializer, so it is created with the fragment and the same receiver object is
     * reused across view recreations.
     */
    MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();

    @Override
    public void onDestroyView() {
        // Must use the context the receiver was registered on; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        mContext.unregisterReceiver(myBroadcastReciver);

        super.onDestroyView();
    }

    /**
     * 初始化用户状态，是否登录，作不同的显示
     */
    private void initUserState() {
        // When logged in, the logged-in header and the account, gold and prize rows are shown;
        // otherwise they are hidden. Both branches still call initUserInfo, so name, avatar and
        // coin text are filled from whatever the user object holds, even when logged out.
        if (user.isLogined()) {
            unLoginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.VISIBLE);
            goldView.setVisibility(View.VISIBLE);
            myPrizeView.setVisibility(View.VISIBLE);
            initUserInfo();
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            goldView.setVisibility(View.GONE);
            myPrizeView.setVisibility(View.GONE);
            initUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on every resume picks up login state changed while another activity was in
        // front.
        initUserState();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so each row must be the exact instance stored in its
        // field; a view matching none of the branches starts nothing.
        Intent intent = new Intent();
        if (v == loginButton) {
            intent.setClass(getActivity(), UserLoginActivity.class);
            // Request code 1 makes onActivityResult treat a RESULT_OK return as a completed login.
            startActivityForResult(intent, 1);
        } else if (v == accountView) {
            intent.setClass(getActivity(), AccountActivity.class);
            // Request code 2 makes onActivityResult redraw the header when the account screen
            // returns RESULT_OK, so changes made there are picked up.
            startActivityForResult(intent, 2);
        } else if (v == settingView) {
            intent.setClass(getActivity(), MySettingActivity.class);
            startActivity(intent);
        } else if (v == collectView) {

            Intent intentcollect = new Intent(getActivity(),
                    MyCollectActivity.class);
            startActivity(intentcollect);

        } else if (v == historyView) {

            Intent intenthistroy = new Intent(getActivity(),
                    HistoryActivity.class);
            startActivity(intenthistroy);

        } else if (v == downloadView) {
            Intent intentdownload = new Intent(getActivity(),
                    MyDownLoadActivity.class);
            startActivity(intentdownload);
        } else if (v == reservationView) {
            Intent intentyuYue = new Intent(getActivity(),
                    ReservationActivity.class);
            startActivity(intentyuYue);
        } else if (v == goldView) {
            Intent intentgoldcoins = new Intent(getActivity(),
                    MyGoldCoinsActivity.class);
            startActivity(intentgoldcoins);
        } else if (v == helpView) {

        } else if (v == aboutView) {
            Intent intentAbout = new Intent(getActivity(),
                    AboutActivity.class);
            startActivity(intentAbout);
        } else if (v == applyView) {

        } else if (v == myPrizeView) {
            Intent myPrize = new Intent(getActivity(), MyPrizeActivity.class);
            startActivity(myPrize);
            
        } else if (v == prizeShowView) {
            Intent prizeShow = new Intent(getActivity(), PrizeShowActivity.class);
            startActivity(prizeShow);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled screen, leaves the header unchanged until
        // the next onResume.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The login screen keeps the logged-in user in the singleton and only returns
                // RESULT_OK. Its user id is used, and the header is refreshed from the singleton.
                User user = User.getInstance();
                onLoginSuccess(user);
            } else if (requestCode == 2) {
                initUserState();// 刷新界面
            }
        }
    }

    // 登录成功
    private void onLoginSuccess(User user) {
        // Shows the logged-in header and the account and gold rows directly, then starts
        // GetUserInfo for the user's id. It fills the header from the current user values at once,
        // without waiting for that task.
        unLoginLayout.setVisibility(View.GONE);
        loginedLayout.setVisibility(View.VISIBLE);
        accountView.setVisibility(View.VISIBLE);
        goldView.setVisibility(View.VISIBLE);
        GetUserInfo userInfo = new GetUserInfo(user.getUserId(), getActivity());
        userInfo.execute();
        initUserInfo();

    }

    /**
     * 初始化用户头像、用户名和金币信息
     */
    private void initUserInfo() {
        // Tags the avatar view with its URL, then requests the image asynchronously with
        // optionsPhoto.
        photo2.setTag(user.getPhotoUrl());
        imageLoader.displayImage(user.getPhotoUrl(), photo2, optionsPhoto, new AnimateFirstDisplayListener());

        userName.setText(user.getUsername());
        // The coin count is concatenated with the 金币 label without formatting; for example, 35
        // becomes "35金币".
        tvGoldCoins.setText(user.getGoldcoins() + "金币");
        phoneIsExit = user.getPhone();
    }

    /**
     * 页面显示时刷新用户金币信息
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a change to visible starts a fetch, so showing this fragment again after a hide
        // refreshes the coin count; hiding it does nothing.
        if (!hidden) {
            GetUserInfoGold uer = new GetUserInfoGold(user.getUserId(), getActivity());
            uer.execute();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Fetches the latest profile for one user id off the main thread. On status "000" it updates
     * the coin text and persists the profile through sharedUser.writeUserInfo.
     */
    public class GetUserInfoGold extends MyAsyncTask {

        /**
         * muser keeps the parsed profile so that onPostExecute can still reach it after
         * doInBackground returns.
         */
        private int userId;
        private User muser;

        public GetUserInfoGold(int userId, Context mContext) {
            this.userId = userId;
            // Overwrites the fragment's sharedUser field instead of holding its own; the Context
            // parameter shadows the fragment's mContext.
            sharedUser = new SharedUser(mContext);

        }

        @Override
        protected Object doInBackground() {
            // The local stays null if the request or parsing throws, so the task returns null and
            // onPostExecute does nothing.
            User muser = null;
            try {
                // 获取最新用户信息
                String result = CisApi.getLastestInfo(userId);
                // 解析请求到的用户信息数据
                this.muser = JsonParser.getuserinfo(result);
                Log.d("idLogin", result);
                muser = this.muser;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return muser;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                User userresult = (User) result;
                Result r = userresult.getResult();
                // Only "000" counts as success; any other status leaves the coin text and the
                // stored profile unchanged.
                if (r.getStatus().equals("000")) {
                    tvGoldCoins.setText(userresult.getGoldcoins() + "金币");
                    // Copies the profile onto muser field by field; writeUserInfo then persists it
                    // through sharedUser.
                    muser.setUserId(userresult.getUserId());
                    muser.setUsername(userresult.getUsername());
                    muser.setUsernikename(userresult.getUsernikename());
                    muser.setGender(userresult.getGender());
                    muser.setPhone(userresult.getPhone());
                    muser.setPhotoUrl(userresult.getPhotoUrl());
                    muser.setName(userresult.getName());
                    muser.setQq(userresult.getQq());
                    muser.setEmail(userresult.getEmail());
                    muser.setLevel(userresult.getLevel());
                    muser.setIntegral(userresult.getIntegral());
                    muser.setGoldcoins(userresult.getGoldcoins());
                    sharedUser.writeUserInfo(muser);
                }
            }
        }
    }

    /**
     * Listens for the action registered in onCreateView. On receipt it starts GetUserInfo for the
     * current user id and redraws the header from the user object immediately, before that task
     * finishes.
     */
    class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            // Repeats the filter's check, so only this action string reaches the refresh.
            if (action.equals("cn.abel.action.broadcast")) {

                GetUserInfo uer = new GetUserInfo(user.getUserId(), getActivity());
                uer.execute();
                initUserInfo();
            }
        }
    }
}
