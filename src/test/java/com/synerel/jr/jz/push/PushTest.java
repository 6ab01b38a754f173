/*
 * Tests of the push path from registration through the MQTT service to notifications and taps, and
 * of PushNotifier's rules. Class setup starts a local MQTT broker process if none answers on port
 * 18080. It also starts an ApiServer with PushApi registered and routes plain HTTP through it with
 * proxy system properties. Teardown undoes all three. Most tests either go through the service and
 * broker and poll with waitFor(), or call handle() directly. They then inspect the notifications
 * held by the shadow NotificationManager and the intents behind them.
 */
package com.synerel.jr.jz.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.common.JzCMService;
import com.synerel.jr.jz.common.activity.BaseWebViewActivity;
import com.synerel.jr.jz.homepage.HomepageActivity;
import com.synerel.vf.android.push.PushRegistrar;
import com.synerel.vf.android.push.mqtt.MQTTService;
import com.synerel.vf.android.push.mqtt.PushTokenProvider;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;
import stubs.server.PushApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, receive over MQTT (mosquitto on 127.0.0.1:18080, where stubs/hosts points
 * gw.mp.shop.example), notify, open; then rules of PushNotifier. The registration host
 * mp.shop.example is reached through an HTTP proxy setting that points at the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Shared by every test in the class. push records registered devices and reported opens for
     * the assertions to read.
     */
    static ApiServer server;
    static PushApi push;
    /**
     * Set only when this class started the broker itself, so teardown does not stop a broker that
     * was already running.
     */
    static Process broker;
    /**
     * The MQTT service started by a test. It is disconnected after each test.
     */
    MQTTService mqtt;

    @BeforeClass
    public static void startServers() throws Exception {
        // Waits up to 50 × 100 ms, or 5 seconds, for a new broker to accept connections. If it
        // never does, setup carries on and the broker tests fail later.
        if (!brokerUp()) {
            broker = new ProcessBuilder("mosquitto", "-p", "18080").start();
            for (int i = 0; i < 50 && !brokerUp(); i++) {
                Thread.sleep(100);
            }
        }
        // Port 0 lets the server take any free port, which is then read back with port() for the
        // proxy setting.
        server = new ApiServer(0, null, null);
        push = new PushApi();
        push.register(server);
        server.start();
        // The http.proxyHost and http.proxyPort properties send the app's plain HTTP requests
        // through the test server, which is how the registration request reaches it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @AfterClass
    public static void stopServers() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        if (broker != null) {
            broker.destroy();
        }
    }

    @After
    public void disconnect() {
        if (mqtt != null) {
            mqtt.disconnectBroker();
        }
    }

    @Test
    public void startRegistersDeviceThenStartsMqtt() throws Exception {
        // The service registers the device and then stops itself. Waiting for that stop means
        // registration has finished before the device list is read.
        ServiceController<JzCMService> service = Robolectric.buildService(JzCMService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        String token = PushTokenProvider.getToken(app(), "vipjz_android");
        assertEquals("1.2.1", push.devices.get(token).get("app_version"));
        // After registering, the service starts MQTTService next.
        assertEquals(MQTTService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void messageOnAppTopicBecomesNotification() throws Exception {
        // The device is registered before the MQTT service starts, and the test requires
        // registration to report success.
        assertTrue(new PushRegistrar(app()).registerDevice());
        mqtt = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1).get();
        // The message is a JSON array published on the app's topic. The broker delivers it on
        // another thread, so waitFor() polls for the notification.
        publish("[{\"push_id\":\"m1\",\"group_id\":\"g-m1\",\"msg_type\":10,\"title\":\"记账提醒\",\"content\":\"今天还没记账哦\"}]");
        waitFor(() -> !notifications().isEmpty());
        Notification n = notifications().get(0);
        assertEquals("记账提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今天还没记账哦", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tapOpensNamedScreenAndReportsOpen() throws Exception {
        // msg_type 11 then 10: type plus running count is the same number for both.
        handle("[{\"push_id\":\"t0\",\"group_id\":\"g-t0\",\"msg_type\":11,\"title\":\"提醒\",\"content\":\"c\"}]");
        handle("[{\"push_id\":\"t1\",\"group_id\":\"g-t1\",\"msg_type\":10,\"title\":\"活动\",\"content\":\"c\","
                + "\"custom_property\":\"{\\\"type\\\":1,\\\"value\\\":\\\"http://127.0.0.1/act\\\"}\"}]");
        // The older notification keeps its own target: with no custom_property, the main screen.
        Robolectric.buildActivity(NotificationActionActivity.class, tapOn("提醒")).setup();
        // getNextStartedActivity consumes each started intent, so the next call sees only what the
        // following tap starts.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        Intent tap = tapOn("活动");
        Robolectric.buildActivity(NotificationActionActivity.class, tap).setup();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the notification also reports its push_id to the push server as opened.
        assertTrue(push.opened.contains("t1"));
        // Creating and starting HomepageActivity with the forwarded intent is enough for it to
        // open the web page named by the custom property.
        Robolectric.buildActivity(HomepageActivity.class, next).create().start();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act", page.getStringExtra(BaseWebViewActivity.EXTRA_URL));
    }

    @Test
    public void malformedMessageIsDropped() {
        // A payload that is an object rather than an array is sent by broadcast. No notification
        // may come of it after the looper idles.
        app().sendBroadcast(new Intent("com.synerel.vf.jz.android.push.messageArrived").setPackage(app().getPackageName())
                .putExtra("push_message", "{\"push_id\":\"x1\",\"title\":\"not an array\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().isEmpty());
    }

    // Rules of PushNotifier

    @Test
    public void emptyTitleTakesDefaultAndCustomPropertyGivesType() {
        // The top-level type is 1 but custom_property's type is 0. The tap intent's type extra
        // must be 0, so custom_property wins.
        handle("[{\"push_id\":\"d1\",\"group_id\":\"g-d1\",\"msg_type\":20,\"type\":1,\"title\":\"\",\"content\":\"c\","
                + "\"custom_property\":\"{\\\"type\\\":0,\\\"value\\\":\\\"v\\\"}\"}]");
        // A second message in the same group, g-d1, adds no notification, so the count stays at 1.
        handle("[{\"push_id\":\"d2\",\"group_id\":\"g-d1\",\"msg_type\":20,\"title\":\"same group\"}]");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        // An empty title is replaced by the default title.
        assertEquals("小账本", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("type", -1));
    }

    @Test
    public void expiredIsDroppedAndLaterWaitsForItsTime() {
        long now = System.currentTimeMillis();
        // Expired one second ago: handle returns true and nothing is shown.
        assertTrue(handle("[{\"push_id\":\"e1\",\"group_id\":\"g-e1\",\"title\":\"old\",\"showTime\":" + (now - 9000) + ",\"expiredTime\":" + (now - 1000) + "}]"));
        // Due 60 seconds from now: handle returns false and the message waits. Advancing the
        // looper 61 seconds then shows it.
        assertFalse(handle("[{\"push_id\":\"e2\",\"group_id\":\"g-e2\",\"title\":\"later\",\"showTime\":" + (now + 60000) + "}]"));
        assertTrue(notifications().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("later", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void type98CancelsAPendingGroup() {
        long later = System.currentTimeMillis() + 60000;
        handle("[{\"push_id\":\"c1\",\"group_id\":\"g-c1\",\"title\":\"later\",\"showTime\":" + later + "}]");
        // A type 98 message names the group to cancel in its value field. The pending g-c1 message
        // never shows, and the stored message map is left empty ("{}").
        handle("[{\"push_id\":\"c2\",\"group_id\":\"g-c2\",\"type\":98,\"value\":\"g-c1\"}]");
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertTrue(notifications().isEmpty());
        assertEquals("{}", app().getSharedPreferences("com.synerel.vf.android.push", Context.MODE_PRIVATE)
                .getString("com.synerel.vf.android.push.message.store.key", null));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static boolean handle(String message) {
        // Goes straight to PushNotifier, skipping MQTT and the broadcast, and returns its
        // handlePush result.
        return PushNotifier.getInstance(app()).handlePush(app(), message);
    }

    static Intent tapOn(String title) {
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                // The saved intent behind the notification's content PendingIntent, which is what
                // a tap would deliver.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void publish(String message) throws Exception {
        // A unique client id from nanoTime keeps publishers in different tests from clashing on
        // the broker. Memory persistence leaves no files behind.
        MqttClient client = new MqttClient("tcp://127.0.0.1:18080", "push-test-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        // UTF-8 bytes keep the Chinese titles and text intact on the wire.
        client.publish("vipjz_android", new MqttMessage(message.getBytes("UTF-8")));
        client.disconnect();
        client.close();
    }

    static boolean brokerUp() {
        // Any failure to connect counts as no broker. try-with-resources closes the probe socket
        // right away.
        try (Socket s = new Socket("127.0.0.1", 18080)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 times, 50 ms apart, for about 10 seconds, idling the main looper each
        // round so results posted from other threads get run. The final assert fails the test if
        // the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
