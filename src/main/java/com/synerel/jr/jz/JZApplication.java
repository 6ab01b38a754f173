/*
 * Holds process-wide state for the app. onCreate stores the singleton and then sets up the HTTP
 * config, restores any saved login, and initializes the logger, image loader, default preferences
 * and the tracking SDK, in that order. Login state lives in userInfo and user, and is mirrored
 * into preferences and into HttpConfig's login flag and user secret. setUserInfo and logout keep
 * those three stores in step. getInstance returns null until onCreate has run.
 */
package com.synerel.jr.jz;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.vf.android.api.HttpConstants;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.User;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.config.UrlConstants;
import com.synerel.vf.android.imageloader.ImageLoaderUtil;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DeviceIdProvider;
import com.synerel.vf.android.util.GsonUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;
import com.vipshop.sdk.util.SdkConfig;
import com.vipshop.sdk.viplog.CpClient;
import com.vipshop.sdk.viplog.CpFrontBack;
import com.vipshop.sdk.viplog.LogConfig;
import com.vipshop.sdk.viplog.mechanism.DataStrategy;
import com.vipshop.sdk.viplog.mechanism.data.Get_DB_Strategy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JZApplication extends Application{

    /**
     * Assigned in onCreate; static fields elsewhere that call getInstance, such as
     * GuideActivity.guideVersionKey, need the application to exist first.
     */
    private static JZApplication instance;
    
    private HttpConfig httpConfig;
    private UserInfo userInfo;
    private User user;


    /**
     * Preference keys for the boolean mission locks that GuideActivity.saveFirstLaunchFlags
     * writes.
     */
    public static String missionThreeRecordLockKey = "mission_three_record_lock";
    public static String missionFiveDaysLockKey = "mission_five_days_lock";
    public static String missionThreeRecordUnlockKey = "mission_three_record_unlock_with_MANUAL";
    public static String missionFiveDaysUnlockKey = "mission_five_days_unlock_with_MANUAL";

    /**
     * 是否活动
     */
    private boolean active;

    public static JZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initComponents so that any component calling getInstance during setup sees
        // this object.
        instance = this;
        initComponents();

        active = false;

    }

    private void initComponents() {
        // initHttpConfig must run before restoreUserInfo, which writes to httpConfig.
        ApiServiceFactory.init(initHttpConfig());
        restoreUserInfo();
        Logger.init(this); //初始化日志工具
        ImageLoaderUtil.initImageLoader(this);//初始化图片加载工具

        //初始化默认值设置
        initDefaultSettings();
        initSdkConfig();

    }

    /**
     * 初始化默认值设置
     */
    private void initDefaultSettings() {
        //设置默认预算
        if (PrefsManager.getInstance(this).getStringWithDefault("budget", null) == null) {
            // Written only when no budget is stored, so an existing budget is kept.
            PrefsManager.getInstance(this).putString("budget", "0");
        }
        //设置默认记账提醒时间
        if (PrefsManager.getInstance(this).getStringWithDefault("record_remind_time", null) == null) {
            // The default reminder is 20:00; "kk" prints hours 1–24, so 20 formats as "20", and
            // Locale.US fixes the digit style.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 20);
            c.set(Calendar.MINUTE, 0);

            SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm", Locale.US);

            PrefsManager.getInstance(this).putString("record_remind_time",
                    dateFormat.format(c.getTime()));
        }
    }

    /**
     * Keeps the shared HttpConfig in the field that setUserInfo, logout and restoreUserInfo
     * update.
     */
    private HttpConfig initHttpConfig() {
        httpConfig = HttpConfig.getInstance();
        // 设置上下文
        httpConfig.setApplication(this);
        // 设置host
        httpConfig.setBaseUrl(HttpConstants.API_HOST_HTTPS);
        return httpConfig;
    }

    /**
     * userInfo must be non-null; it is saved as JSON under "userInfo" so that restoreUserInfo and
     * getUserInfo can rebuild it later.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        httpConfig.setLogin(true);
        httpConfig.setUserSecret(userInfo.getUserSecret());
        PrefsHelper.putString(this, "userInfo", GsonUtil.toJson(userInfo));

    }

    /**
     * Reads userInfo's code before clearing it, so a logged-in userInfo is required; for code
     * "123" the removed key is "sp_update_time_sync_bill123".
     */
    public void logout() {
        //登出后移除上一个用户的上次同步时间
        PrefsManager.getInstance(this).remove("sp_update_time_sync_bill" + userInfo.getUserCode());
        userInfo = null;
        user = null;
        httpConfig.setLogin(false);
        httpConfig.setUserSecret("");
        PrefsManager.getInstance(this).remove("user_name");
        PrefsManager.getInstance(this).remove("user_img");//自定义头像

        PrefsManager.getInstance(this).remove("gesture_pwd_sp_key");
        PrefsHelper.remove(this, "userInfo");
    }

    /**
     * Lazily reloads from the saved JSON when the field is empty; returns null when nothing is
     * stored.
     */
    public UserInfo getUserInfo() {
        if (AppUtil.isEmpty(userInfo)) {
            String userInfoJsonStr = PrefsHelper.getString("userInfo");
            if (!AppUtil.isEmpty(userInfoJsonStr)) {
                userInfo = GsonUtil.fromJson(userInfoJsonStr, UserInfo.class);
            }
        }

        return userInfo;
    }

    public User getLoginUser() {
        return user;
    }

    /**
     * user must be non-null; the nickname and avatar go under "user_name" and "user_img", the same
     * keys logout removes.
     */
    public void setUser(User user) {
        this.user = user;
        PrefsManager.getInstance(getInstance().getApplicationContext()).putString("user_name", user.getNickName());
        PrefsManager.getInstance(getInstance().getApplicationContext()).putString("user_img", user.getAvatarImg());
    }

    /**
     * Runs at startup so a saved login is restored into both userInfo and the HTTP config.
     */
    private void restoreUserInfo() {
        String userInfoJsonStr = PrefsHelper.getString(this, "userInfo");
        if (!AppUtil.isEmpty(userInfoJsonStr)) {
            userInfo = GsonUtil.fromJson(userInfoJsonStr, UserInfo.class);
            httpConfig.setLogin(true);
            httpConfig.setUserSecret(userInfo.getUserSecret());
        }
    }
    //CpClient
    public String appId = "example_jz_android";
    public String appVersion = "1.0";
    private String mid;
    public String standbyId = "0";
    public String youmengId = "test";
    /**
     * All SDK setup sits in one try, so an exception at any step is logged and the remaining
     * steps, including initLogConfig, are skipped.
     */
    private void initSdkConfig() {
        try {
            appVersion = "1.2.1";

            DeviceIdProvider deviceIdProvider=new DeviceIdProvider(this);
            mid = deviceIdProvider.getDeviceId().toString();
            // Falls back to the system ANDROID_ID when the provider gives no id.
            if (mid == null) {
                mid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            youmengId="示例记账_360手机助手";

            standbyId="15rn040nt:al80ssgp:wz6wvw80:15rn041in";
            //sdk初始化
            SdkConfig.self()
                    .setApi_key(HttpConstants.API_KEY_PRIVATE)     //api_key
                    .setApiUrlPrefix(UrlConstants.mapiUrl)                             //mapi prefix
                    .setApihttpsUrlPrefix(UrlConstants.secureApiUrl)          //https prefix
                    .setCartUrlPrefix(UrlConstants.mcartUrl)                    //cart prefix
                    .setApiVipLogUrlPrefix(UrlConstants.trackerUrl)                          //vplog prefix
                    .setApiUrlSuffix(UrlConstants.routerPath)                          //routerPath
                    .setApp_version(appVersion)                              //appVersion
                    .setMid(mid)                                    //mid

                    .setNewcustomer("1")                                        //newcustomer
                    .setStandbyId(standbyId)
                    .setWarehouse(this, "VIP_SH")
                    .setAppName(UrlConstants.appId); //appName
            //前后台切换
            CpFrontBack.setFrontBackKey("active_jz_switching_back","active_jz_backstage_wake");
            //log 初始化
            initLogConfig();
        } catch (Exception e) {
            Log.e("exception: ", e.toString());
        }
    }
    /**
     * The session id joins the SDK's mid, the app id and the current time in milliseconds with
     * underscores, so each process start gets a new session.
     */
    private void initLogConfig() {
        LogConfig.self().setLog_switch(true);
        LogConfig.self().setApp_version(appVersion);
        LogConfig.self().setSessionId(SdkConfig.self().getMid() + "_" + UrlConstants.appId + "_" + System.currentTimeMillis());
        LogConfig.self().setProvinceID("");
        LogConfig.self().setYoumengID(youmengId);
        DataStrategy.setStrategy(new Get_DB_Strategy(this));
        LogConfig.self().setChannel("1");
        CpClient.AppName(UrlConstants.appId);
    }

    /**
     * 获取PackageInfo
     * @return PackageInfo
     */
    public PackageInfo getPackageInfo() {
        // Returns null if the package lookup fails; GuideActivity.guideVersionKey reads
        // versionCode from this result.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Reset to false in onCreate; other code changes it through setActive.
     */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
