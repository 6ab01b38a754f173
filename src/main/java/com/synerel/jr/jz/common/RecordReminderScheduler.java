/*
 * Schedules a single daily reminder alarm at the user's stored hour and minute, but only when no
 * account details exist between the start of today and the next reminder time. getNextReminderTime
 * picks the moment. scheduleReminder stores the outcome under record_remind and arms
 * RecordReminderReceiver through AlarmManager. cancelReminder cancels it through a matching
 * PendingIntent with request code 0.
 */
package com.synerel.jr.jz.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.usercenter.receiver.RecordReminderReceiver;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.util.Calendar;

public class RecordReminderScheduler {

    private static int reminderState = 0;

    /**
     * Builds today's date at the stored time, defaulting to 20:00, with seconds zeroed. If that
     * time has already passed or a later day is forced, it moves one day on. At 21:30 with a 20:00
     * setting, the delta is negative and tomorrow 20:00 is returned.
     */
    public static long getNextReminderTime(boolean timeForcedAddOneDay){
        long nowTime = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.SECOND, 0);

        PrefsManager.getInstance(JZApplication.getInstance()).getString("record_remind_time");
        int reminderHour = PrefsManager.getInstance(JZApplication.getInstance()).getInt("record_remind_time_h",20);
        int reminderMinute = PrefsManager.getInstance(JZApplication.getInstance()).getInt("record_remind_time_m",0);

        cal.set(Calendar.HOUR_OF_DAY, reminderHour);
        cal.set(Calendar.MINUTE, reminderMinute);
        long doingReminderTime = cal.getTimeInMillis();
        long detaTime = doingReminderTime - nowTime;
        if (detaTime < 0 || timeForcedAddOneDay){
            cal.add(Calendar.DATE,1);
            doingReminderTime = cal.getTimeInMillis();
        }
        return doingReminderTime;
    }

    public static void scheduleReminder(Context context, boolean timeForcedAddOneDay){
        long triggerAtTime = getNextReminderTime(timeForcedAddOneDay);

        AccountDetailsDao accountDetailsDao = new AccountDetailsDao(context);
        AlarmManager AM = (AlarmManager) JZApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(JZApplication.getInstance(), RecordReminderReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(JZApplication.getInstance(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so one is added before asking DateUtil for the start of
        // today.
        long startTime = DateUtil.getDayStartTimestamp(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH));
        // The trigger time is divided by 1000 to turn milliseconds into seconds for the range
        // check. Any detail in range means no alarm is set.
        if (accountDetailsDao.hasDetails(getUserCode(),startTime,triggerAtTime / 1000L)){
            reminderState = 1;

        }else {
            reminderState = 0;
        }
        PrefsManager.getInstance(JZApplication.getInstance()).putInt("record_remind", reminderState);
        if (reminderState == 0){
            // From KitKat on, setExact fires once at the exact time; earlier versions use a daily
            // repeating alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AM.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            } else {
                AM.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, AlarmManager.INTERVAL_DAY, pi);
            }
        }
    }

    public static void cancelReminder(Context context){

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, RecordReminderReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        (  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
    }

    /**
     * Falls back to "0" when the application has no user info.
     */
    private static String getUserCode() {
        String userCode = "0";
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return userCode;
    }
}
