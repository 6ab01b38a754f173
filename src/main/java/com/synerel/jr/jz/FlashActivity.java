/*
 * Shows a full-screen splash that reports how many days and records the current user has, then
 * moves on after 1.5 seconds. onCreate sets up the window, loads the labels, fills the stats
 * panel, starts logging and background services, and posts the delayed navigation. onDestroy drops
 * that post. The stats queries use user code "0" when no user is logged in.
 */
package com.synerel.jr.jz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import com.synerel.jr.jz.common.JzCMService;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.RecordReminderScheduler;
import com.synerel.jr.jz.common.ServiceStarter;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.core.util.NotificationUtil;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.push.util.PushConfig;
import com.vipshop.sdk.viplog.CpClient;
import com.vipshop.sdk.viplog.LogConfig;
import com.vipshop.sdk.viplog.mechanism.LogService;

public class FlashActivity extends BaseActivity implements ServiceStarter {

    @Bind(R.id.no_data_flash)
    View noDateFlash;
    @Bind(R.id.has_data_flash)
    View hasDataflsh;
    @Bind(R.id.record_amonut)
    TextView flashRecordAmonut;
    @Bind(R.id.days_textview)
    TextView recordDays;
    @Bind(R.id.record_day)
    TextView flashRecordDay;
    private String recordDaysLabel = "";
    private String recordAmountLabel = "";
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. The full-screen flag hides the
        // status bar while the splash shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);
        hideToolbar();
        // Loaded before showRecordStats, which formats recordAmountLabel.
        recordDaysLabel = getResources().getString(R.string.record_days_flash);
        recordAmountLabel = getString(R.string.record_amount_flash);
        showRecordStats();
        startLogging();
        // Clears the isUpdateShow flag on every launch.
        PrefsHelper.remove(this, "isUpdateShow");
        startServices();
        scheduleNextScreen();
    }

    private void startLogging() {
        // 开启log
        Context context = JZApplication.getInstance();
        // LogService starts only when the log switch is on; CpClient and page tracking run either
        // way.
        if (LogConfig.self().isLog_switch()) {
            context.startService(new Intent(context, LogService.class));
        }
        CpClient.summit(this);
        PageTracker.enterPage("page_jz_function");
    }

    public void showRecordStats() {
        AccountDetailsDao instance = AccountDetailsDao.getInstance();
        // Both counts query the record store with the same user code, but only the day count
        // decides which panel shows.
        final int allDays = instance.countDaysByUser(resolveUserCode());
        final int allCountByUserId = instance.countByUserCode(resolveUserCode());
        if (allDays > 0) {
            recordDays.setText(allDays + "");
            // recordAmountLabel is a format string filled with the record count; with 12 records
            // the label shows 12 in that place.
            flashRecordAmonut.setText(String.format(recordAmountLabel, allCountByUserId));
            noDateFlash.setVisibility(View.GONE);
            hasDataflsh.setVisibility(View.VISIBLE);
        } else {
            noDateFlash.setVisibility(View.VISIBLE);
            hasDataflsh.setVisibility(View.GONE);
        }
    }


    void scheduleNextScreen() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide flag is read when the delay expires, not when the callback is posted.
                if (hasSeenGuide()) {//判断是否第一次使用
                    Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FlashActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
                // finish removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
            }
        }, 1500);

    }

    private boolean hasSeenGuide() {
        return PrefsManager.getInstance(this).getBoolean(GuideActivity.guideVersionKey, false);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing every pending callback keeps the delayed navigation from opening a screen
            // after the splash is gone, for example when the user leaves during the 1.5 seconds.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }



    @Override
    public void startServices() {
        // Push is set up with the user's token when a user is logged in, and without an identity
        // otherwise.
        if (JZApplication.getInstance().getUserInfo() != null) {
            // 进入首页开启push
            PushConfig.getInstance().initWithUserId(this, JZApplication.getInstance().getUserInfo().getUserToken());
        } else {
            PushConfig.getInstance().init(this);
        }
        // 通知按钮权限判断 && 关闭
        boolean open = PrefsHelper.getBoolean(this, "notification_enabled", true);
        // JzCMService starts only if system notifications are allowed and the notification_enabled
        // preference (default true) is set.
        if (NotificationUtil.areNotificationsEnabled(this) && open) {
            startService(new Intent(JZApplication.getInstance(), JzCMService.class));
        }
        RecordReminderScheduler.scheduleReminder(this, false);
    }


    /**
     * Returns "0" when no user is logged in, the same fallback AlarmClockService uses for its
     * record check.
     */
    private String resolveUserCode() {
        String userCode;
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        } else {
            userCode = "0";
        }
        return userCode;
    }
}
