package com.synerel.jr.jz.usercenter.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.jr.jz.FlashActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.RecordReminderScheduler;

/**
 * Receives the alarm that RecordReminderScheduler (or AlarmClockService) sets at the saved
 * reminder time: posts the record reminder notification, which opens the app, and schedules the
 * next day's reminder.
 */
public class RecordReminderReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 0x7e01;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, FlashActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.record_remind_title))
                .setContentTitle(context.getString(R.string.record_remind_title))
                .setContentText(context.getString(R.string.record_remind_content))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build();
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
        // The alarm fires once: the next one is tomorrow at the same time.
        RecordReminderScheduler.scheduleReminder(context, true);
    }
}
