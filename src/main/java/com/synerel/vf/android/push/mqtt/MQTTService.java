/*
 * An Android service that keeps an MQTT connection to the push broker and rebroadcasts each
 * incoming message inside the app. onStartCommand connects on a background thread when there is no
 * live client, and the client then reports back through the MqttCallback methods. connectBroker,
 * disconnectBroker and the reconnect loop in connectionLost share the connected flag and the lock
 * object. Clearing the flag and notifying the lock wakes a waiting loop so it can stop retrying. A
 * broadcast with the shutdown action stops the service, and onDestroy disconnects and ends the
 * process.
 */
package com.synerel.vf.android.push.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.push.net.PushEnvironment;
import com.synerel.vf.android.push.util.PushLog;

import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MQTTService extends Service implements MqttCallback {


    private MqttClient client;
    private boolean connected = false;

    /**
     * This object is used only for wait/notify between the reconnect loop and connectBroker or
     * disconnectBroker.
     */
    private Object lock = new Object();
    /**
     * The path is computed once, when the class loads.
     */
    private static final String persistenceDir = Environment.getExternalStorageDirectory() + "/jz/mqtt";
    private MqttClientPersistence persistence;

    private long startTime = -1l;
    private Random random;

    public MQTTService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        random = new Random();
        persistence = new MqttDefaultFilePersistence(persistenceDir);
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        IntentFilter filter = new IntentFilter("com.synerel.vf.jz.android.push.shutdown");
        registerReceiver(shutdownReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The connection is made on a new thread because onStartCommand runs on the main thread,
        // where Android forbids network access. The check stops a second connect when the client
        // is already connected.
        if (client == null || !client.isConnected()) {
            new Thread() {
                @Override
                public void run() {

                    try {
                        final String url = PushEnvironment.isTestServer()?"tcp://10.199.144.48:18080":"tcp://gw.mp.shop.example:18080";
                        connectBroker(url,
                                PushTokenProvider.getToken(MQTTService.this, "vipjz_android"), persistence);
                    } catch (MqttException ex) {
                        // A failed first connect is only logged. connectionLost fires only after
                        // an established connection drops, so nothing retries this attempt.
                        Logger.log("PushDev", "Push --> Connect failed");
                    }

                }
            }.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }



    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MQTTService.this.stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void connectionLost(Throwable throwable) {
        Logger.log("PushDev", "Push --> push connection lost");
        // Up to 20 attempts are made, each after a random wait of 0 to just under 180000 ms. The
        // loop ends early when a connect succeeds or the connected flag is cleared.
        int success = -1;
        int retryCount = 0;

        while (success == -1
                && connected && retryCount < 20) {
            retryCount++;
            PushLog.logInfo(retryCount + "");
            synchronized (lock) {
                try {
                    //随机等待一段时间后再重连
                    long time = random.nextInt(180000);
                    // connectBroker and disconnectBroker notify this lock, which can cut the wait
                    // short.
                    lock.wait(time);
                } catch (InterruptedException e) {
                    PushLog.logInfo(e.getMessage());
                    e.printStackTrace();
                }
            }
            Logger.log("PushDev", "Push --> push while "+connected);
            // The flag is checked again after the wait because disconnectBroker may have cleared
            // it in the meantime.
            if (connected) {
                try {
                    Logger.log("PushDev", "Push --> push try "+connected);
                    connectBroker(PushTokenProvider.brokerUrl,
                            PushTokenProvider.getToken(MQTTService.this, "vipjz_android"), persistence);
                    success = 0;
                } catch (MqttException e) {
                    e.printStackTrace();
                    PushLog.logInfo(e.getMessage());
                    success = -1;
                    // connectBroker cleared the flag before it failed. Setting it back to true
                    // keeps the retry loop running.
                    connected = true;

                } catch (Exception ex) {
                    PushLog.logInfo(ex.getMessage());
                    ex.printStackTrace();
                    connected = true;

                }
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String messageContent = new String(message.getPayload(), "UTF-8");
        Log.d("PushDev", "Push --> push arrived");
        Log.d("PushDev ", "Push --> push message is " + messageContent);
        Logger.log("PushDev", "Push --> push arrived");
        Logger.log("PushDev ", "Push --> push message is " + messageContent);

        Intent intent = new Intent();
        intent.setAction("com.synerel.vf.jz.android.push.messageArrived");
        // setPackage limits delivery to receivers in this app's package. The payload is carried as
        // UTF-8 text in the "push_message" extra.
        intent.setPackage(getPackageName());
        intent.putExtra("push_message", messageContent);

        sendBroadcast(intent);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        Logger.log("PushDev", "Push --> push mqtt");
    }

    /**
     * Clears the flag and wakes any waiting reconnect loop, then closes the old client before
     * creating a new one on the same persistence. The options are a 300 s keep-alive, a 5 s
     * connect timeout, and cleanSession false so the broker keeps this client id's session. The
     * flag becomes true only after connect returns, so if an MqttException is thrown it stays
     * false.
     */
    public void connectBroker(String brokerUrl, String clientID, MqttClientPersistence persistence) throws MqttException {
        Logger.log("PushDev", "Push --> push mqtt connect");
        connected = false;
        synchronized (lock) {
            //怕其它的线程不停的重连，先停止。
            lock.notify();
        }

        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (MqttException e) {
                PushLog.logInfo(e.getMessage());
            }
        }
        client = new MqttClient(brokerUrl, clientID, persistence);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(300);
        options.setCleanSession(false);
        options.setConnectionTimeout(5);
        client.setCallback(this);
        client.connect(options);
        connected = true;
        Logger.log("PushDev", "Push --> push mqtt success");
    }

    /**
     * Clearing the flag stops any reconnect loop. Disconnect errors are ignored, and the client is
     * neither closed nor set to null, so a later onStartCommand sees it as not connected and
     * connects again.
     */
    public void disconnectBroker() {
        if (client != null) {
            //停止所有的重连线程
            connected = false;
            synchronized (lock) {
                //怕其它的线程不停的重连，先停止。
                lock.notify();
            }
            try {
                client.disconnect();
            } catch (MqttException e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        disconnectBroker();
        unregisterReceiver(shutdownReceiver);
        super.onDestroy();
        // After the service is torn down, the whole app process exits.
        System.exit(0);
    }


}
