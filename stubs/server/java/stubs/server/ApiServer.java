package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synerel.vf.android.api.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's API server (it can't be had): a plain JDK HTTP server on 127.0.0.1
 * that serves the paths of the app's UserService and does their work (accounts, sessions, SMS
 * codes written to this server's log, password reset and change, phone bind and rebind, feedback,
 * the version record and each user's bills, categories and budget).
 *
 * Every answer is the app's HttpResponse envelope: {"resultCode": "0" or an error code,
 * "message": text, "results": object}. The app's paths must carry the api key and the sign that
 * its RestRequestInterceptor adds.
 *
 * Settings (system properties): api.port (18090), api.data (JSON data file, none by default:
 * memory only), api.log (a file that gets a copy of the log), sign.key (see
 * HttpConstants.SIGN_KEY), sms.code.ttl (seconds, 300).
 *
 * Start: java -cp <test classes, classes, gson> stubs.server.ApiServer
 */
public class ApiServer {

    /** Every group of paths the server serves. A new group is one more entry here. */
    static final List<ApiModule> MODULES = Arrays.asList(
            new SessionApi(),
            new AccountApi(),
            new SyncApi(),
            new PushApi());

    /** Handles one request; the returned object becomes "results" (a {@link Raw} is sent as it is). */
    public interface Handler {
        Object handle(ApiRequest request) throws Exception;
    }

    /** An answer sent as given, outside the envelope. */
    public static class Raw {
        public final int status;
        public final String contentType;
        public final String body;

        public Raw(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static class Route {
        Handler handler;
        boolean signed;
        String tokenParam;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Object lock = new Object();
    private final Map<String, Route> routes = new HashMap<>();
    private final int requestedPort;
    private final File logFile;
    private final Store store;
    private final Verification verification;
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer(int port, File dataFile, File logFile) throws IOException {
        this.requestedPort = port;
        this.logFile = logFile;
        this.store = new Store(dataFile);
        this.verification = new Verification(this);
        for (ApiModule module : MODULES) {
            module.register(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("api.port", "18090"));
        String data = System.getProperty("api.data");
        String log = System.getProperty("api.log");
        ApiServer server = new ApiServer(port, data == null ? null : new File(data), log == null ? null : new File(log));
        server.start();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        log("API server stand-in listening on http://127.0.0.1:" + port() + "/");
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public Verification verification() {
        return verification;
    }

    /** An app path: the request must carry the api key and a valid sign. */
    public void route(String method, String path, Handler handler) {
        route(method, path, "userToken", handler);
    }

    /**
     * An app path whose user token (if any) is in the given parameter; the sign must then be made
     * with that session's secret.
     */
    public void route(String method, String path, String tokenParam, Handler handler) {
        Route r = new Route();
        r.handler = handler;
        r.signed = true;
        r.tokenParam = tokenParam;
        routes.put(method + " " + path, r);
    }

    /** A path that needs no sign (for clients other than the app's UserService). */
    public void routeUnsigned(String method, String path, Handler handler) {
        Route r = new Route();
        r.handler = handler;
        routes.put(method + " " + path, r);
    }

    public void log(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " [api-server] " + line;
        System.out.println(stamped);
        if (logFile != null) {
            synchronized (this) {
                try (FileOutputStream out = new FileOutputStream(logFile, true)) {
                    out.write((stamped + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Object answer;
        int status = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                status = 404;
                throw new ApiException(Codes.NOT_FOUND, "no such path: " + method + " " + path);
            }
            ApiRequest request = new ApiRequest(this, method, path, params, ex.getRequestHeaders(), body);
            synchronized (lock) {
                if (route.signed) {
                    checkSign(request, route.tokenParam);
                }
                Object results = route.handler.handle(request);
                store.save();
                answer = results instanceof Raw ? results : envelope(Codes.OK, "success", results == null ? new JsonObject() : results);
            }
        } catch (ApiException e) {
            answer = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            log("error on " + method + " " + path + ": " + trace);
            answer = envelope(Codes.SERVER_ERROR, "服务器繁忙，请稍后重试", null);
        }
        byte[] out;
        String contentType;
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            status = raw.status;
            contentType = raw.contentType;
            out = raw.body.getBytes(StandardCharsets.UTF_8);
        } else {
            contentType = "application/json; charset=utf-8";
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            log(method + " " + path + " -> " + ((Map<?, ?>) answer).get("resultCode"));
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> envelope(String code, String message, Object results) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("message", message);
        m.put("results", results);
        return m;
    }

    /**
     * The api key must be the app's; the sign is checked as RestRequestInterceptor makes it: with
     * the secret of the session whose token the request carries, else with the api key or the
     * secret of some live session (the app signs with its secret while logged in). A request with
     * an unknown token is left to its handler, which refuses it with 10017.
     */
    private void checkSign(ApiRequest request, String tokenParam) throws ApiException {
        String apiKey = request.headers.getFirst("api_key");
        if (!HttpConstants.API_KEY_PRIVATE.equals(apiKey)) {
            throw new ApiException(Codes.API_KEY_INVALID, "api_key无效");
        }
        String timestamp = request.headers.getFirst("timestamp");
        String sign = request.headers.getFirst("sign");
        if (timestamp == null || sign == null) {
            throw new ApiException(Codes.SIGN_INVALID, "签名错误");
        }
        TreeMap<String, String> signed = new TreeMap<>(request.params);
        signed.put("api_key", apiKey);
        signed.put("timestamp", timestamp);

        String token = tokenParam == null ? null : request.param(tokenParam);
        if (token != null && !token.isEmpty()) {
            Store.Session session = store.session(token);
            if (session == null) {
                return;
            }
            if (sign.equals(Crypto.sign(signed, session.secret, request.method))) {
                return;
            }
            // Logout is sent while the app is dropping its session, so it may come signed with
            // the api key.
            if ("token".equals(tokenParam) && sign.equals(Crypto.sign(signed, apiKey, request.method))) {
                return;
            }
            throw new ApiException(Codes.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (sign.equals(Crypto.sign(signed, apiKey, request.method))) {
            return;
        }
        for (Store.Session session : store.sessions()) {
            if (sign.equals(Crypto.sign(signed, session.secret, request.method))) {
                return;
            }
        }
        throw new ApiException(Codes.SIGN_INVALID, "签名错误");
    }

    private static void parse(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
