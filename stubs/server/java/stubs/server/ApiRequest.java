package stubs.server;

import com.sun.net.httpserver.Headers;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's API server: one request, with the query and form values merged
 * (form values win), the headers and the raw body.
 */
public class ApiRequest {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public final ApiServer server;
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Headers headers;
    public final String body;

    ApiRequest(ApiServer server, String method, String path, Map<String, String> params, Headers headers, String body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    public Store store() {
        return server.store();
    }

    /** The value, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The value; absent or empty is refused with 10003. */
    public String required(String name) throws ApiException {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiException(Codes.BAD_PARAMETER, "缺少参数 " + name);
        }
        return value;
    }

    /** A phone number the app sent through ThreeDES (native DESede + Base64), decrypted and checked. */
    public String phone(String name) throws ApiException {
        String phone = Crypto.decryptPhone(required(name));
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiException(Codes.BAD_PARAMETER, "手机号格式不正确");
        }
        return phone;
    }

    /** The account of the user token in the given parameter; unknown or revoked is refused with 10017. */
    public Store.Account user(String tokenParam) throws ApiException {
        String token = param(tokenParam);
        Store.Session session = token == null ? null : store().session(token);
        Store.Account account = session == null ? null : store().account(session.userCode);
        if (account == null) {
            throw new ApiException(Codes.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return account;
    }

    public Store.Account user() throws ApiException {
        return user("userToken");
    }
}
