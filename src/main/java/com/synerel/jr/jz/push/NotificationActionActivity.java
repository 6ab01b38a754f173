/*
 * Short-lived screen opened when a push notification is tapped. On creation it reads the intent
 * extras, starts the screen the push asks for, reports the tap and finishes at once.
 * routeNotification parses the custom_property JSON into CustomProperty and switches on its type,
 * then passes push_id to PushRegistrar.reportMessageOpened. These are the extras that
 * PushNotifier.showNotification puts on the intent.
 */
package com.synerel.jr.jz.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.homepage.HomepageActivity;
import com.synerel.vf.android.util.GsonUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.push.PushRegistrar;

/**
 * 用于点击通知栏按钮，跳转到应用
 */
public class NotificationActionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeNotification();
    }

    /**
     * Target of the JSON parse of custom_property. It has no setters, so type and value hold only
     * what the parse put there.
     */
    class CustomProperty {
        private int type;

        private String value;

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Called for the "pushlog" entry after parsing, so the log shows the decoded type and
         * value.
         */
        @Override
        public String toString() {
            return "CustomProperty{" +
                    "type=" + type +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    protected void routeNotification() {
        // A null or empty custom_property counts as absent. Without it, MainActivity opens only when
        // the application is not already active.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("custom_property"))) {
            Logger.log("pushlog", "解析之前" + getIntent().getStringExtra("custom_property"));
            CustomProperty customProperty = (CustomProperty) GsonUtil.fromJson(getIntent().getStringExtra("custom_property"), CustomProperty.class);
            Logger.log("pushlog", "解析之后" + customProperty.toString());

            // Type 1 hands value as push_url to HomepageActivity, which opens it in a web view. Type 0
            // and every other type open MainActivity with no extras.
            switch (customProperty.getType()) {
                case 1:
                    Logger.log("pushlog", "url");

                    Intent intent = new Intent(this, HomepageActivity.class);
                    intent.putExtra("push_url", customProperty.getValue());
                    startActivity(intent);
                    break;
                case 0:
                    // normal, 跳转到APP默认界面
                    Logger.log("pushlog", "normal");
                    startActivity(new Intent(this, MainActivity.class));

                    break;
                default:
                    Logger.log("pushlog", "default");

                    startActivity(new Intent(this, MainActivity.class));
                    break;

            }
        } else {
            // With no custom_property, a tap while isActive() is true starts nothing, and this
            // screen just closes.
            if (!JZApplication.getInstance().isActive()) {
                Logger.log("pushlog", "go home");

                startActivity(new Intent(this, MainActivity.class));
            }
        }

        // The open report runs after routing in both branches, but only when push_id is on the
        // intent. Any exception from it is printed and swallowed, so finish still runs.
        if (getIntent().hasExtra("push_id")) {
            try {
                new PushRegistrar(this).reportMessageOpened(getIntent().getStringExtra("push_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Finishing right after starting the target keeps this screen out of the back stack.
        finish();
    }
}
