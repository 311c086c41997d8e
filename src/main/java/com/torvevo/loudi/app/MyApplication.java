/*
 * Sets up the whole app process and its location service. onCreate initialises the database
 * helper, the map engine, the location client, the image loader, the push service and the bitmap
 * loader, then loads the saved user, and getInstance exposes the instance. Location fixes go from
 * the client callback in initBaiduMap into the static alat, alng and mLocation fields, then on to
 * the one listener last passed to requestLocation. requestLocation answers from that cached fix
 * when it is under ten seconds old; otherwise it starts the client, which stays started until
 * stopLocationClient is called.
 */
package com.torvevo.loudi.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torvevo.loudi.bean.SharedUser;
import com.torvevo.loudi.database.SQLiteOpenHelper;

import net.tsz.afinal.FinalBitmap;

import org.xutils.x;

public class MyApplication extends Application {

    public static final String strKey = "YOUR_BAIDU_MAP_KEY";

    private static final String TAG = "MyApplication";
    public static String CURRENT_CITY = "娄底";
    public BMapManager mBMapManager = null;
    /**
     * Written from MyGeneralListener.onGetPermissionState whenever the map engine reports its key
     * check.
     */
    public boolean m_bKeyRight = true;    //授权Key正确，验证通过

    public LocationClient mLocationClient = null;
    public LocationClientOption option = null;
    /**
     * Holds a single caller listener, and each requestLocation call replaces it, so earlier
     * callers stop receiving fixes.
     */
    private BDLocationListener bdLocationListener;
    private int refreshInterval = 10 * 1000;// 10秒以内过期的定位使用缓存位置
    /**
     * Stays 0 until the first accepted fix, so the first requestLocation always starts the client.
     */
    private long lastRefreshTime;// 最近一次定位时间

    private static MyApplication mInstance = null;
    private static SQLiteOpenHelper dbHelper = null;

    /**
     * Latitude and longitude of the last accepted fix, 0 until one arrives.
     */
    public static double alat = 0;
    public static double alng = 0;
    public static BDLocation mLocation = null;
    public static FinalBitmap finalBitMap = null;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Set before initEngineManager so that MyGeneralListener's getInstance() calls find this
        // object when permission callbacks arrive.
        mInstance = this;
        x.Ext.init(this);
        initDatabase();
        initEngineManager(getApplicationContext());
        initBaiduMap();
        initImageLoader();
        FrontiaApplication.initFrontiaApplication(this);
        PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        finalBitMap = FinalBitmap.create(this);
        new SharedUser(this).readUserInfo();
        super.onCreate();
    }

    public void initBaiduMap() {
        option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");//坐标系 百度加密经纬度坐标系
        option.setAddrType("all");// 设置返回地址，""为无地址
        option.setScanSpan(3000);// 3秒发送一次
        option.disableCache(true);// 禁止启用缓存定位

        mLocationClient = new LocationClient(getApplicationContext());// （注意Application内的参数）
        mLocationClient.setLocOption(option);// 设置参数
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceivePoi(BDLocation location) {
            }

            @Override
            public void onReceiveLocation(BDLocation bdLocation) { //定位回调
                // A rejected fix leaves the cached fields untouched and is not forwarded to the
                // caller.
                if (bdLocation != null && isAvailableLocation(bdLocation)) {
                    mLocation = bdLocation;
                    alat = bdLocation.getLatitude();
                    alng = bdLocation.getLongitude();
                    lastRefreshTime = System.currentTimeMillis();
                    Log.i(TAG, "使用最新位置  " + lastRefreshTime + " " + bdLocation);
                    if (bdLocationListener != null) {
                        bdLocationListener.onReceiveLocation(bdLocation);
                    }
                }
            }
        });
    }

    public void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        } else Log.i("wh", "BMapManager  不为空!");

        // If init returns false the manager is never started, and the failure is only logged.
        if (!mBMapManager.init(strKey, new MyGeneralListener())) {
            Log.i("wh", "BMapManager  初始化错误!");
        } else {
            mBMapManager.start();
            Log.i("wh", "BMapManager  初始化正确!");
        }
    }

    /**
     * 定位使用回调
     *
     * @param listener
     */
    public void requestLocation(BDLocationListener listener) {
        bdLocationListener = listener;
        // The cache is used when the last fix is under refreshInterval old, e.g. lastRefreshTime
        // 100000 and now 105000 gives 95000 < 100000, so the cache is used, while now 111000 gives
        // 101000, so a new fix is requested.
        if (System.currentTimeMillis() - refreshInterval < lastRefreshTime
                && isAvailableLocation(mLocation)) {
            // Called directly, so in this case the listener runs inside requestLocation on the
            // caller's thread.
            bdLocationListener.onReceiveLocation(mLocation);
            Log.i("wh", "使用缓存位置" + lastRefreshTime + " " + mLocation);
        } else {
            mLocationClient.start();
            mLocationClient.requestLocation();// 定位请求
        }

    }

    public void stopLocationClient() {
        if (mLocationClient.isStarted())
            mLocationClient.stop();
    }

    /**
     * A usable fix needs a non-zero latitude, a non-zero longitude and a non-empty address string,
     * so a fix without an address is treated like no fix.
     */
    private boolean isAvailableLocation(BDLocation bdLocation) {
        return bdLocation != null && bdLocation.getLongitude() != 0
                && bdLocation.getLatitude() != 0
                && !TextUtils.isEmpty(bdLocation.getAddrStr());
    }

    public static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetNetworkState(int iError) {
            // Only codes 2 and 3 are logged, and every other code is ignored.
            if (iError == 2) {
                Log.i(TAG, "您的网络出错啦！");
            } else if (iError == 3) {
                Log.i(TAG, "输入正确的检索条件！");
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            // Any non-zero code clears m_bKeyRight and zero sets it again, so the flag follows the
            // latest report.
            if (iError != 0) {
                getInstance().m_bKeyRight = false;
            } else {
                getInstance().m_bKeyRight = true;
            }
        }

    }

    private void initImageLoader() {

        // Thread priority is NORM_PRIORITY 5 minus 2, so 3. Three threads share a memory cache of
        // 10 × 1024 × 1024 = 10,485,760 bytes, and disc files are named by MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(10 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * 封装SQLiteOpenHelper
     */
    public static SQLiteOpenHelper getDatabaseHelper() {
        return dbHelper;
    }

    private void initDatabase() {
        try {
            // If the constructor throws, dbHelper stays null and getDatabaseHelper returns null.
            dbHelper = new SQLiteOpenHelper(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
