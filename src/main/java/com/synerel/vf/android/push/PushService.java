/*
 * Registers the device for push messages on a background thread started when the service is
 * created. The thread retries after each failure until registration succeeds or the service is
 * destroyed. On success it broadcasts a start action, starts MQTTService and stops this service.
 * onDestroy sets the shared destroyed flag and interrupts the thread so that any wait ends early.
 * Binding is not supported.
 */
package com.synerel.vf.android.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.push.mqtt.MQTTService;

public class PushService extends Service {
    boolean registered = false;
    PushRegistrar registrar;
    RegisterRetryThread registerRetryThread;
    /**
     * Volatile so the retry thread sees the write made by onDestroy on the main thread.
     */
    volatile boolean destroyed = false;


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        registrar = new PushRegistrar(PushService.this);
        registerRetryThread = new RegisterRetryThread();
        registerRetryThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The registration work starts in onCreate, not per start command. If the system kills the
        // service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (registerRetryThread != null) {
            registerRetryThread.interrupt();
        }
        super.onDestroy();
    }

    class RegisterRetryThread extends Thread {
        /**
         * Remaining one-minute waits before the long wait. The first 20 failures each wait 60 000
         * ms, and the 21st failure waits six hours.
         */
        int retryCount = 20;

        @Override
        public void run() {
            super.run();
            while (!destroyed) {
                try {
                    if (!registered) {
                        Logger.log("Rowan", "Push --> Register Device");
                        // An exception here skips to catch, and finally still applies the retry
                        // wait.
                        registered = registrar.registerDevice();
                        // Checks destroyed again so that a service destroyed during the
                        // registration call does not broadcast or start MQTTService.
                        if (registered && !destroyed) {
                            Intent intent = new Intent();
                            Logger.log("Rowan", "Push --> Registered Device");
                            intent.setAction("com.synerel.vf.jz.android.push.start");
                            PushService.this.sendBroadcast(intent);
                            Intent intent1 = new Intent(PushService.this, MQTTService.class);
                            startService(intent1);
                            PushService.this.stopSelf();
                            // Success or destruction of the service ends the loop.
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Also runs after the return on success, but registered is then true, so no
                    // wait happens.
                    if (!registered) {
                        try {
                            if (retryCount > 0) {
                                retryCount--;
                                Thread.sleep(60 * 1000);
                            } else {
                                // Reached once the count hits 0. The reset gives another 20
                                // one-minute retries after the 21 600 000 ms wait.
                                retryCount = 20;
                                // every 6 hours, to retry again.
                                Thread.sleep(6 * 60 * 60 * 1000);
                            }
                        } catch (InterruptedException ex) {
                            // An interrupt is swallowed; the loop ends once the service is destroyed.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
