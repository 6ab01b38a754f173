package stubs.server;

import com.synerel.vf.android.api.HttpConstants;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the API server stand-in on the port the app dials (HttpConstants.API_HOST_HTTPS),
 * with its log in a temporary file; reads the SMS codes from that log as a user reads them from the
 * phone. A test class starts it when needed and stops it in its @AfterClass, so that other
 * classes can bind the port.
 */
public final class TestApiServer {

    private static ApiServer server;
    private static File log;

    private TestApiServer() {
    }

    public static synchronized ApiServer start() throws IOException {
        if (server == null) {
            log = File.createTempFile("api-server", ".log");
            log.deleteOnExit();
            server = new ApiServer(URI.create(HttpConstants.API_HOST_HTTPS).getPort(), null, log);
            server.start();
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The server's log, where it writes the SMS codes. */
    public static File logFile() {
        return log;
    }

    /** The last code the server sent to the phone, or null. */
    public static String smsCode(String phone) throws IOException {
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("SMS code for " + Pattern.quote(phone) + ": (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
