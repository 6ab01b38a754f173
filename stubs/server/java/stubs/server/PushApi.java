package stubs.server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's push registration server (it can't be had): the two paths that the
 * app's PushRegistrar calls through PushHttpClient, answered as {"result": "ok"} or
 * {"result": "fail", "message": ...}, unsigned and outside the API envelope.
 *
 * GET /apns/device_reg keeps the device (app_name, app_version, vipruid, device_token, mid,
 * status) and sets up its delivery on the MQTT broker: the app connects with its device token as
 * client id and a kept session (clean session off) and never subscribes itself, so this server
 * subscribes that session, at QoS 1, to the app's topic (the app_name, e.g. vipjz_android) and
 * to the device's own topic (app_name/device_token). A message published there reaches the app,
 * or waits on the broker until it connects. GET /apns/message_open keeps the opened push_id.
 *
 * Setting (system property): push.broker (tcp://127.0.0.1:18080, the broker the app's host name
 * gw.mp.shop.example:18080 points at).
 */
public class PushApi implements ApiModule {

    /** Registered devices by device token: the parameters of their last registration. */
    public final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** The push ids reported opened, in order. */
    public final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(ApiServer server) {
        server.routeUnsigned("GET", "/apns/device_reg", this::deviceReg);
        server.routeUnsigned("GET", "/apns/message_open", this::messageOpen);
    }

    Object deviceReg(ApiRequest r) {
        String app = r.param("app_name");
        String token = r.param("device_token");
        if (app == null || app.isEmpty() || token == null || token.isEmpty()) {
            return result("fail", "app_name and device_token are needed");
        }
        if (!devices.containsKey(token)) {
            try {
                subscribe(token, app, app + "/" + token);
            } catch (Exception e) {
                r.server.log("push: broker not reachable for " + token + ": " + e);
                return result("fail", "broker not reachable");
            }
        }
        devices.put(token, new LinkedHashMap<>(r.params));
        r.server.log("push: device " + token + " of " + app + " subscribed to " + app + " and " + app + "/" + token);
        return result("ok", null);
    }

    Object messageOpen(ApiRequest r) {
        String pushId = r.param("push_id");
        if (pushId == null || pushId.isEmpty()) {
            return result("fail", "push_id is needed");
        }
        opened.add(pushId);
        r.server.log("push: message " + pushId + " opened");
        return result("ok", null);
    }

    /** Subscribes the kept session of client id token, then leaves it for the app to take up. */
    static void subscribe(String token, String... topics) throws Exception {
        MqttClient client = new MqttClient(System.getProperty("push.broker", "tcp://127.0.0.1:18080"), token, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(false);
        options.setConnectionTimeout(5);
        client.connect(options);
        int[] qos = new int[topics.length];
        Arrays.fill(qos, 1);
        client.subscribe(topics, qos);
        client.disconnect();
        client.close();
    }

    private static ApiServer.Raw result(String result, String message) {
        String body = "{\"result\":\"" + result + "\"" + (message == null ? "" : ",\"message\":\"" + message + "\"") + "}";
        return new ApiServer.Raw(200, "application/json; charset=utf-8", body);
    }
}
