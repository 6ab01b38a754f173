/*
 * Decides for each push payload whether to show it now, show it later or drop it, and keeps its
 * state in one SharedPreferences file so it can resume after a restart. handlePush parses the
 * payload, runs control types 98 and 99, then compares the show and expiry times with the clock.
 * Due pushes go through showIfNew, which checks and sets per-push and per-group shown flags before
 * showNotification posts them. Future pushes are posted to the Handler with what set to the group
 * id's hash code, and their raw text is saved under that group id. This lets resendStoredMessages
 * replay them and lets cancellation find them.
 */
package com.synerel.jr.jz.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.synerel.vf.android.push.PushModel;
import com.synerel.vf.android.push.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH消息中心[单例]
 */
public class PushNotifier {

    /**
     * Created lazily by getInstance under the class lock. The constructor ignores its context, so
     * every method takes the Context it needs as an argument.
     */
    private static PushNotifier instance = null;

    /**
     * 延时处理器，用于实现消息延时显示
     */
    private Handler handler = new Handler() {
        // Runs on the Looper of the thread that first called getInstance, because new Handler()
        // binds to that thread, so that thread must have one. A due push is shown if new, then its
        // stored text is removed so a later replay skips it.
        @Override
        public void handleMessage(Message message) {
            try {
                ScheduledPush scheduledPush = (ScheduledPush) message.obj;
                showIfNew(scheduledPush.getContext(), scheduledPush.getModel());
                storeMessage(scheduledPush.getContext(), scheduledPush.getModel().getGroup_id(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private int notificationCount;//通知栏的条数

    HashMap<Integer, String> typeToGroupId = new HashMap<Integer, String>();

    private PushNotifier(Context context) {

    }

    public synchronized static PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context);
        }
        return instance;
    }

    /**
     * 处理推送，确定是显示、延迟或丢弃
     *
     * @return 是否已处理完毕、无需再缓存(过期、已显示或内容为空时为true)
     */
    public boolean handlePush(Context context, String message) {
        // Any exception, such as malformed JSON or a custom_property without type or value, is
        // caught below and returns false, so a replayed entry stays stored.
        try {
            PushModel model = parseModel(message);
            // null means the payload was empty, "{}" or "[]"; returning true lets a replaying
            // caller delete it.
            if (model == null) {
                return true;
            }

            // 特殊动作
            switch (model.getType()) {
                // Type 98 carries a group id in value. That group's pending Handler message is
                // cancelled and its stored text removed; the control push itself is neither shown
                // nor stored.
                case 98:
                    // 撤销一个已发消息，二次启动不再恢复
                    String groupId = model.getValue();
                    handler.removeMessages(groupId.hashCode());
                    storeMessage(context, groupId, null);
                    return false;
                // Type 99 clears every pending delayed push and the whole stored map. The shown
                // flags and the type-to-group map stay as they are.
                case 99:
                    // 取消所有已发消息
                    handler.removeCallbacksAndMessages(null);
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE).edit();
                    editor.remove("com.synerel.vf.android.push.message.store.key");
                    editor.commit();
                    return false;
                default:
                    // 正常PUSH消息处理
                    break;
            }

            long now = System.currentTimeMillis();

            // Times are epoch milliseconds. Expiry is checked first, so an expired push is dropped
            // even when due; an expiry of 0 means none.
            if (now >= model.getExpiredTime() && model.getExpiredTime() != 0) {// 过期(不为0为有效值)
                return true;
            } else if (now >= model.getShowTime()) {// 立即显示
                showIfNew(context, model);
                return true;
            } else {// 延时处理
                // Example: now 1000, showTime 5000 and expiredTime 0 give a 4000 ms delay. The raw
                // text is stored for reparsing after a restart, and false keeps it stored.
                scheduleMessage(context, model.getShowTime() - now, model);
                storeMessage(context, model.getGroup_id(), message);
                updateTypeGroup(context, model.getMsg_type(), model.getGroup_id());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 如果这条Push消息不重复/没有显示过，就显示。
     */
    private void showIfNew(Context context, PushModel model) throws JSONException {
        // Marking comes before showing. If showNotification throws, for example on an unparsable
        // colour, the push stays marked and the swallowed exception means it is not tried again.
        if (!isAlreadyShown(context, model)) {
            markShown(context, model);
            try {
                showNotification(context, model);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 根据时间延时处理
     */
    private void scheduleMessage(Context context, long delay, PushModel model) {
        Message message = handler.obtainMessage();
        ScheduledPush scheduledPush = new ScheduledPush();
        scheduledPush.model = model;
        scheduledPush.context = context;
        message.obj = scheduledPush;
        // The group id's hash code is the handle that removeMessages uses for type 98 and in
        // updateTypeGroup.
        message.what = model.getGroup_id().hashCode();
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * 解析PUSH数据
     */
    private PushModel parseModel(String message) throws Exception {
        // Any text other than these must be a JSON array, or the JSONArray constructor throws.
        if (message == null || "".equals(message) || message.trim().equals("{}") || message.trim().equals("[]")) {
            return null;
        }
        // 数据是一个数组
        org.json.JSONArray jsonArray = new org.json.JSONArray(message);
        // Only the first array element is read.
        PushModel model = (PushModel) JsonUtil.fromJson(jsonArray.get(0).toString(), PushModel.class);
        // A present custom_property must be a JSON object with type and value keys, or getInt or
        // getString throws. Its values overwrite the model's, and handlePush switches on that
        // type.
        if (!TextUtils.isEmpty(model.getCustom_property())) {
            org.json.JSONObject json = new org.json.JSONObject(model.getCustom_property());
            model.setType(json.getInt("type"));
            model.setValue(json.getString("value"));
        }
        return model;
    }

    /**
     * 存储PUSH消息，十分简单，只存储json文本
     * {"[group_id]":{消息文本},...}
     */
    private void storeMessage(Context context, String key, String pushContent) throws JSONException {
        // Read-modify-write of the whole map with a synchronous commit. A null pushContent removes
        // the key, since org.json drops keys put with null; for example {"g1":"[...]"} with key g1
        // and null becomes {}.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE);
        String messages = sharedPreferences.getString("com.synerel.vf.android.push.message.store.key", "{}");
        JSONObject messageObj = new JSONObject(messages);
        messageObj.put(key, pushContent);
        messages = messageObj.toString();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("com.synerel.vf.android.push.message.store.key", messages);
        editor.commit();
    }

    /**
     * 判断PUSH消息是否已显示
     *
     * @return true 是，false 否
     */
    private boolean isAlreadyShown(Context context, PushModel model) {
        String pushId = model.getPush_id();
        String groupId = model.getGroup_id();

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE);

        // Either flag suppresses the push, so one shown push hides later pushes of its group. A
        // null id concatenates as "null", so all pushes lacking that id share one flag. This class
        // never clears these flags.
        boolean alreadyExist = sharedPreferences.getBoolean("push_id_" + pushId, false) || sharedPreferences.getBoolean("group_id_" + groupId, false);
        return alreadyExist;
    }

    /**
     * 标记PUSH消息已显示
     */
    private static void markShown(Context context, PushModel model) {
        String pushId = model.getPush_id();
        String groupId = model.getGroup_id();
        SharedPreferences.Editor editor = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE).edit();
        editor.putBoolean("push_id_" + pushId, true);
        editor.putBoolean("group_id_" + groupId, true);
        editor.commit();
    }

    /**
     * 更新类型对应的组
     */
    private void updateTypeGroup(Context context, int msgType, String groupId) throws JSONException {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE);
        // Keeps at most one pending group per msg type, with msgType appended directly to the key
        // prefix. Example: type 3 maps to g1 and a delayed type-3 push of group g2 arrives. g1's
        // message is cancelled and its text removed, and type 3 now maps to g2. A repeated group
        // id cancels nothing.
        String oldGroupId = sharedPreferences.getString("com.synerel.vf.android.push.message.type.map.group.id" + msgType, null);
        if (oldGroupId != null && !oldGroupId.equals(groupId)) {
            handler.removeMessages(oldGroupId.hashCode());
            storeMessage(context, oldGroupId, null);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("com.synerel.vf.android.push.message.type.map.group.id" + msgType, groupId);
        editor.commit();
    }

    /**
     * 缓存重发
     */
    public void resendStoredMessages(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE);
            // Each stored payload goes through handlePush again. Due pushes are shown and expired
            // ones dropped; both return true, so their entry is removed. Future ones are
            // rescheduled with the remaining delay and stay stored, and unparsable entries also
            // stay.
            String messages = sharedPreferences.getString("com.synerel.vf.android.push.message.store.key", "{}");
            JSONObject messageObj = new JSONObject(messages);
            // The iterator walks this local object. storeMessage and handlePush re-read
            // preferences on each call, so their writes do not change the keys being walked.
            Iterator<String> messageMap = messageObj.keys();
            while (messageMap.hasNext()) {
                String key = messageMap.next();
                String pushModelText = (String) messageObj.get(key);

                boolean discard = handlePush(context, pushModelText);
                if (discard) {// 丢弃了
                    storeMessage(context, key, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示通知栏消息。
     * 集成 content_color、title_color、bg_color
     */
    public void showNotification(Context context, PushModel model) throws ClassNotFoundException {
        // custom_property and push_id are the extras NotificationActionActivity reads to route the
        // tap and report it.
        Intent intent = new Intent(context, NotificationActionActivity.class);
        intent.putExtra("type", model.getType());
        intent.putExtra("custom_property", model.getCustom_property());
        intent.putExtra("push_id", model.getPush_id());
        intent.putExtra("msg_type", model.getMsg_type());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification's id, so each notification keeps its own extras.
        notificationCount++;
        int notificationId = (int) (System.currentTimeMillis() + notificationCount);
        PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder = new Notification.Builder(context);
        // With one argument, isNoneEmpty is false for a null or empty title, which then falls back
        // to the default.
        String notificationTitle = StringUtils.isNoneEmpty(model.getTitle()) ? model.getTitle() : "小账本";
        mBuilder.setSmallIcon(com.synerel.jr.jz.R.mipmap.ic_launcher)
                .setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(model.getContent())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), com.synerel.jr.jz.R.layout.notification_push);
        mRemoteViews.setImageViewResource(com.synerel.jr.jz.R.id.notification_image, com.synerel.jr.jz.R.mipmap.ic_launcher);
        mRemoteViews.setTextViewText(com.synerel.jr.jz.R.id.notification_content, model.getContent());
        // Each colour applies only when present. Color.parseColor throws IllegalArgumentException
        // on text it cannot parse, which ends this method before notify.
        if (model.getContent_color() != null) {
            mRemoteViews.setTextColor(com.synerel.jr.jz.R.id.notification_content, Color.parseColor(model.getContent_color()));
        }
        if (model.getTitle_color() != null) {
            mRemoteViews.setTextColor(com.synerel.jr.jz.R.id.notification_title, Color.parseColor(model.getTitle_color()));
        }
        mRemoteViews.setTextViewText(com.synerel.jr.jz.R.id.notification_title, notificationTitle);
        if (model.getBg_color() != null) {
            mRemoteViews.setInt(com.synerel.jr.jz.R.id.notification_root, "setBackgroundColor", Color.parseColor(model.getBg_color()));
        }

        mBuilder.setContent(mRemoteViews);
        Notification notification = mBuilder.build();
        notification.contentIntent = pIntent;
        notification.defaults = Notification.DEFAULT_ALL;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time plus a running count, so it differs between pushes, also
        // after the count starts again from 0 in a new process.
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * 推送内容
     */
    public static class ScheduledPush {
        /**
         * scheduleMessage sets these fields directly, and handleMessage reads them back through
         * the getters.
         */
        private PushModel model;
        private Context context;

        public PushModel getModel() {
            return model;
        }

        public Context getContext() {
            return context;
        }
    }

}
