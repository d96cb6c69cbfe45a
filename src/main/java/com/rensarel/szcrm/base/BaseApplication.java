/*
 * Process-wide application object that keeps session state: login flags, the password, the last
 * location and an ordered list of open activities. It stores the user through UserUtil. onCreate
 * records the instance, empties the persistent cookie store, builds one OkHttpClient, hands it to
 * OkHttpUtils and creates a cached Retrofit builder on the same client, so both HTTP paths share
 * cookies, timeouts and the logging interceptor. Storage paths are static constants fixed when the
 * class loads.
 */
package com.rensarel.szcrm.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.rensarel.szcrm.activity.information_reporting.LogInterceptor;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.SDCardUtils;
import com.rensarel.szcrm.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApplication extends Application {
    private boolean isFirstLoginOn = false;
    private Boolean isActive = false;

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public BDLocation getmBDLocation() {
        return mBDLocation;
    }

    public void setmBDLocation(BDLocation mBDLocation) {
        this.mBDLocation = mBDLocation;
    }

    private BDLocation mBDLocation;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }


    public boolean isFirstLoginOn() {
        return isFirstLoginOn;
    }

    public void setFirstLoginOn(boolean firstLoginOn) {
        isFirstLoginOn = firstLoginOn;
    }

    /**
     * Fallback root when SDCardUtils reports no usable SD card; the choice between this and the SD
     * card is made once, when the class loads.
     */
    public final static String PHONE_DIRECTORY = Environment.getDataDirectory().getAbsolutePath();

    // SdCard目录
    public final static String SDCARD_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath();
    // SmartTrade文件夹路径
    public final static String SMART_TRADE_FOLDER = (SDCardUtils.isSDCardEnable() ? SDCARD_DIRECTORY : PHONE_DIRECTORY) + "/SmartTrade/";
    // SmartTrade的存放图片目录
    public final static String SMART_TRADE_IMG_FOLDER = SMART_TRADE_FOLDER + "/img/";

    private static BaseApplication instance;

    private String Pwd;

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public User getUser_2() {
        // Reads through the static instance, so it depends on onCreate having stored it.
        return UserUtil.getUser(instance);
    }

    public void setUser(User user) {
        // A null user clears the stored user rather than saving null.
        if (user == null) {
            UserUtil.cleanUser(instance);
        } else {
            UserUtil.putUser(instance, user);
        }
    }

    public static String pushUID = "";
    public static String pushChanelId = "";

    public static final String TAG = "BaseApplication";

    public static boolean DEBUG = false;

    private List<Activity> activityList = new LinkedList<Activity>();

    private User user = null;

    public static int width;

    public static int height;

    public static String language;
    public static String userAccount = "";


    public static BaseApplication getInstance() {
        // Normally returns the object stored by onCreate; the lazy branch runs only when nothing
        // has been stored yet.
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null)
                    instance = new BaseApplication();
            }
        }
        return instance;
    }


    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activityList.add(activity);
        }

    }

    /**
     * Besides dropping the activity from the list, this finishes it.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity in the order they were added; an exception from one stops
     * the loop and is only logged.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Log.e("退出错误：", e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isTopActivity(Activity activity) {
        if (activityList != null && activityList.size() > 0)
            Log.e("---isTopActivity", activityList.get(activityList.size() - 1).getClass().getSimpleName());
        // Top means the most recently added entry, compared by reference with the given activity;
        // an empty list gives false.
        if (activityList != null && activityList.size() > 0 && activityList.get(activityList.size() - 1) == activity)
            return true;
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    static Retrofit.Builder retrofitInstance;

    public Retrofit.Builder getretrofitInstance() {
        // Built once and kept in a static field; the okHttpClient given on the first call stays in
        // the cached builder, so this must run after onCreate has built the client.
        if (retrofitInstance == null) {
            retrofitInstance = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient);
        }
        return retrofitInstance;
    }

    OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PersistentCookieStore cookieStore = new PersistentCookieStore(getApplicationContext());
        // Cookies saved on earlier runs are dropped, so every launch starts a fresh cookie
        // session.
        cookieStore.removeAll();
        CookieJarImpl cookieJar = new CookieJarImpl(cookieStore);
        // 50000 ms gives 50-second connect and read timeouts, and LogInterceptor sees every
        // request made on this client.
        okHttpClient = new OkHttpClient.Builder().cookieJar(cookieJar)
                .connectTimeout(50000L, TimeUnit.MILLISECONDS)
                .readTimeout(50000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
        OkHttpUtils.initClient(okHttpClient);
        SDKInitializer.initialize(getApplicationContext());//地图SDK在应用启动时初始化
        // Created after okHttpClient is assigned so the cached builder carries this client.
        retrofitInstance = getretrofitInstance();
    }


}
