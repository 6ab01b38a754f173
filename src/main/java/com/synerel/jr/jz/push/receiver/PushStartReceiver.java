/*
 * On every broadcast it receives, asks the shared PushNotifier to resend its stored messages; the
 * intent itself is never examined.
 */
package com.synerel.jr.jz.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.jr.jz.push.PushNotifier;

public class PushStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
    	PushNotifier.getInstance(context).resendStoredMessages(context);
    }
}
