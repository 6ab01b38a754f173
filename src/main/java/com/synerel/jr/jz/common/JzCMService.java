/*
 * An Android service that registers the device for push delivery on a background RegisterThread,
 * retrying until it succeeds. On success the thread broadcasts a push-start action, starts
 * MQTTService and stops this service. The main thread checks the volatile registered flag before
 * starting a thread, and the worker sets it; once it is true, later start commands do nothing.
 */
package com.synerel.jr.jz.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.push.PushRegistrar;
import com.synerel.vf.android.push.mqtt.MQTTService;

public class JzCMService extends Service {

    private PushRegistrar pushManager;
    /**
     * Volatile so a result written by RegisterThread is seen by onStartCommand on the main thread.
     */
    volatile boolean registered = false;
    private RegisterThread registerThread;

    public JzCMService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pushManager = new PushRegistrar(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command spawns a RegisterThread only if none is running. With START_NOT_STICKY,
        // the system does not recreate the service after a kill, so retries last only while the
        // process lives.
        if (!registered && (registerThread == null || !registerThread.isAlive())) {
            registerThread = new RegisterThread();
            registerThread.start();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登録が完了するまで1分ごとに再試行し、20回失敗したら6時間待つ
     */
    class RegisterThread extends Thread{
        /**
         * Failures left before the long wait. Failures one to twenty each sleep one minute and
         * decrement this; the twenty-first sleeps six hours and resets it to 20.
         */
        int retryCount = 20;

        @Override
        public void run() {
            super.run();
            while (!registered) {
                try{
                    // まだ登録完了していない場合
                    if ( !registered) {
                        Logger.log("PushTrace", "Push --> Register Device");
                        // デバイス登録
                        registered = pushManager.registerDevice();
                        // デバイス登録が成功した場合
                        if (registered) {
                            // Success path: announce registration, hand off to MQTTService, then
                            // stop this service. The loop then ends because registered is true.
                            Intent registIntent = new Intent();
                            Logger.log("PushTrace", "Push --> Registered Device");
                            registIntent.setAction("com.synerel.vf.jz.android.push.start");
                            sendBroadcast(registIntent);

                            Intent serviceIntent = new Intent(JzCMService.this, MQTTService.class);
                            startService(serviceIntent);

                            stopSelf();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // An exception from registerDevice leaves registered false, so it is counted
                    // and waited out like any other failure.
                    if( !registered) {
                        try {
                            if (retryCount > 0) {
                                retryCount--;
                                sleep(60L * 1000L);
                            }else {
                                retryCount = 20;
                                sleep(6 * 60L * 60L * 1000L);
                            }
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged, and the loop retries at once.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
