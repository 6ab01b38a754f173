/*
 * Forwards the "push_message" string extra of a received broadcast to the shared PushNotifier
 * instance, which handles the message.
 */
package com.synerel.jr.jz.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.jr.jz.push.PushNotifier;

public class PushMessageArrivedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts without the key are ignored, so handlePush is only called when the intent
        // carries a message.
        if (intent.hasExtra("push_message")) {
            String message = intent.getStringExtra("push_message");
            // 处理收到的消息
            PushNotifier.getInstance(context).handlePush(context, message);
        }
    }
}
