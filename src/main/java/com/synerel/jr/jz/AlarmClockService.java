/*
 * Runs a daily bookkeeping reminder. On creation the service registers with EventBus and schedules
 * an alarm that broadcasts to RecordReminderReceiver at the preferred time. scheduleReminder reads
 * the on/off flag, hour and minute from preferences and picks the next occurrence of that time. It
 * sets the alarm only when the store's hasDetails returns false for the current user, and saves
 * that result to the record_remind preference. KeyValue events delivered on the main thread cancel
 * or reschedule the alarm, and onDestroy unregisters from EventBus.
 */
package com.synerel.jr.jz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.synerel.jr.jz.common.model.KeyValue;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.usercenter.receiver.RecordReminderReceiver;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmClockService extends Service {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    boolean reminderPending = false;
    boolean reminderDisabled = false;
    private int reminderState = 0;
    private AccountDetailsDao reminderStore = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service works only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        scheduleReminder();
        Log.d("lucy", "onCreate: 开启了");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciveRecordEvent(KeyValue value) {
        Log.d("lucy", "onEvent: 来了没");
        if ("record_close".equals(value.getValue())) {
            if (alarmManager != null) {
                // The cancel matches the PendingIntent built in scheduleReminder, since both use
                // the same receiver intent and request code 0.
                alarmManager.cancel(pendingIntent);
            }
        }else if("record_open".equals(value.getValue())){
            if (alarmManager != null) {
                // The manager is cleared before rescheduling; scheduleReminder fetches it again
                // only if the reminder preference is on.
                alarmManager.cancel(pendingIntent);
                alarmManager = null;
            }
            scheduleReminder();
        }

    }

    private void scheduleReminder() {
        reminderStore = new AccountDetailsDao(this);
        boolean record_remind_open = PrefsManager.getInstance(this).getBoolean("record_remind_open", true);
        if (record_remind_open) {
            alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

            long nowTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
        /* 设置定时的时间 */
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Seconds are zeroed, but milliseconds keep their current value.
            calendar.set(Calendar.SECOND, 0);
            PrefsManager.getInstance(this).getString("record_remind_time");
            // Defaults to 20:00 when no time has been stored.
            int h = PrefsManager.getInstance(this).getInt("record_remind_time_h", 20);
            int m = PrefsManager.getInstance(this).getInt("record_remind_time_m", 0);
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);
            long saveTime = calendar.getTimeInMillis();
            Log.d("lucy时间", "saveTime: " + saveTime);
            long delayTime = saveTime - nowTime;
            Log.d("lucy时间", "delayTime1: " + delayTime);
            // If the time has already passed today, the alarm moves to tomorrow. For example, at
            // 21:30 with the default 20:00 the delay is negative, so the alarm is set for 20:00
            // the next day.
            if (delayTime < 0) {
                calendar.add(Calendar.DATE, 1);
                saveTime = calendar.getTimeInMillis();
            }
            Log.d("lucy时间", "saveTime2: " + saveTime);
            Intent intent = new Intent(this, RecordReminderReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            // The check uses the alarm's own date: user code "0" when no user is logged in, the
            // day-start value DateUtil returns for that date, and saveTime.
            if (reminderStore.hasDetails(JZApplication.getInstance().getUserInfo() == null ? "0": JZApplication.getInstance().getUserInfo().getUserCode(), DateUtil.getDayStartTimestamp(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)), saveTime)) {
                reminderState = 1;
            } else {
                reminderState = 0;
            }
            PrefsManager.getInstance(this).putInt("record_remind", reminderState);
            // When hasDetails returned true, this call sets no alarm.
            if (reminderState == 0) {
                // From KitKat on, a one-shot exact alarm is set, and a later scheduleReminder call
                // is needed for the next day. Older versions repeat the alarm every day.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, saveTime, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, saveTime, AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            }
        }else {
            // Set when preferences turn the reminder off; no alarm is scheduled in that case.
            reminderDisabled = true;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
