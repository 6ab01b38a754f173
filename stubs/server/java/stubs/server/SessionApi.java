package stubs.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's API server: risk check, register, login, logout, base info and
 * find password.
 */
public class SessionApi implements ApiModule {

    static final List<String> CHECK_TYPES = Arrays.asList("LOGIN", "REGISTER", "RESETPASSWORD", "BINDPHONE", "VERIFYMODIFYPHONE");
    static final Pattern MD5 = Pattern.compile("^[0-9a-fA-F]{32}$");
    static final int MAX_FAILED_LOGINS = 5;
    static final long LOCK_MS = 15 * 60 * 1000L;

    @Override
    public void register(ApiServer server) {
        server.route("POST", "/user/secure_check/v1", this::secureCheck);
        server.route("POST", "/user/get_register_verification/v1", this::registerCode);
        server.route("POST", "/user/register/v1", this::registerUser);
        server.route("POST", "/user/login/v1", this::login);
        server.route("GET", "/user/revoke_token/v1", "token", this::logout);
        server.route("GET", "/user/get_user_baseinfo/v1", this::baseInfo);
        server.route("GET", "/user/password/get_reset_verification_code/v1", this::resetCode);
        server.route("POST", "/user/password/reset/v1", this::resetPassword);
    }

    /** Opens a check session; a number, when given, binds the session to it. No captcha is asked. */
    Object secureCheck(ApiRequest r) throws ApiException {
        String type = r.required("checkType");
        if (!CHECK_TYPES.contains(type)) {
            throw new ApiException(Codes.BAD_PARAMETER, "checkType无效");
        }
        String phone = r.param("username") == null ? null : r.phone("username");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sessionId", r.server.verification().newCheck(type, phone));
        m.put("captchaPic", "");
        return m;
    }

    Object registerCode(ApiRequest r) throws ApiException {
        String phone = r.phone("mobile");
        String sessionId = r.required("sessionId");
        r.server.verification().requireCheck(sessionId, "REGISTER", phone);
        if (r.store().accountByUsername(phone) != null || r.store().accountByMobile(phone) != null) {
            throw new ApiException(Codes.PHONE_REGISTERED, "该手机号已注册，可直接登录");
        }
        return token(r.server.verification().sendCode("REGISTER", phone, sessionId));
    }

    Object registerUser(ApiRequest r) throws ApiException {
        String phone = r.phone("mobile");
        Verification.Slot slot = r.server.verification().verify(r.param("ssid"), "REGISTER", phone, r.param("verifyCode"), Codes.WRONG_CODE);
        String password = password(r, "password");
        if (r.store().accountByUsername(phone) != null || r.store().accountByMobile(phone) != null) {
            throw new ApiException(Codes.PHONE_REGISTERED, "该手机号已注册，可直接登录");
        }
        r.server.verification().consume(slot);
        Store.Account account = r.store().newAccount(phone, password);
        Store.Session session = r.store().newSession(account.userCode);
        r.server.log("registered user " + account.userCode + " for " + phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", user(account));
        m.put("userToken", session.token);
        m.put("userSecret", session.secret);
        return m;
    }

    /**
     * Wrong user name and wrong password answer alike (10005). Five wrong passwords lock the
     * account for 15 minutes (10008).
     */
    Object login(ApiRequest r) throws ApiException {
        String phone = r.phone("username");
        r.server.verification().requireCheck(r.required("sessionId"), "LOGIN", phone);
        String password = password(r, "password");
        Store.Account account = r.store().accountByUsername(phone);
        if (account == null) {
            throw new ApiException(Codes.WRONG_PASSWORD, "用户名或密码错误");
        }
        long now = System.currentTimeMillis();
        if (account.lockedUntil > now) {
            throw new ApiException(Codes.EXPIRED, "密码错误次数过多，请15分钟后再试");
        }
        if (!r.store().passwordMatches(account, password)) {
            account.failedLogins++;
            if (account.failedLogins >= MAX_FAILED_LOGINS) {
                account.failedLogins = 0;
                account.lockedUntil = now + LOCK_MS;
            }
            throw new ApiException(Codes.WRONG_PASSWORD, "用户名或密码错误");
        }
        account.failedLogins = 0;
        Store.Session session = r.store().newSession(account.userCode);
        r.server.log("login of user " + account.userCode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", session.token);
        m.put("access_token_secret", session.secret);
        m.put("userCode", account.userCode);
        return m;
    }

    Object logout(ApiRequest r) throws ApiException {
        Store.Account account = r.user("token");
        r.store().revoke(r.param("token"));
        r.server.log("logout of user " + account.userCode);
        return null;
    }

    Object baseInfo(ApiRequest r) throws ApiException {
        return user(r.user());
    }

    Object resetCode(ApiRequest r) throws ApiException {
        String phone = r.phone("username");
        String sessionId = r.required("sessionId");
        r.server.verification().requireCheck(sessionId, "RESETPASSWORD", phone);
        if (r.store().accountByUsername(phone) == null) {
            throw new ApiException(Codes.NOT_REGISTERED, "该账号尚未注册");
        }
        return token(r.server.verification().sendCode("RESETPASSWORD", phone, sessionId));
    }

    /** Sets the new password and ends every session of the account. */
    Object resetPassword(ApiRequest r) throws ApiException {
        String phone = r.phone("username");
        Verification.Slot slot = r.server.verification().verify(r.param("token"), "RESETPASSWORD", phone, r.param("verify"), Codes.WRONG_CODE);
        String password = password(r, "newPassword");
        Store.Account account = r.store().accountByUsername(phone);
        if (account == null) {
            throw new ApiException(Codes.NOT_REGISTERED, "该账号尚未注册");
        }
        if (r.store().passwordMatches(account, password)) {
            throw new ApiException(Codes.SAME_PASSWORD, "新密码不能与原密码相同");
        }
        r.server.verification().consume(slot);
        r.store().setPassword(account, password);
        account.failedLogins = 0;
        account.lockedUntil = 0;
        r.store().revokeAll(account.userCode);
        r.server.log("password reset for user " + account.userCode);
        return null;
    }

    /** The app sends the MD5 (hex) of the password. */
    static String password(ApiRequest r, String name) throws ApiException {
        String password = r.required(name);
        if (!MD5.matcher(password).matches()) {
            throw new ApiException(Codes.BAD_PASSWORD_FORMAT, "密码格式不正确");
        }
        return password;
    }

    static Map<String, Object> user(Store.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userCode", a.userCode);
        m.put("nickName", a.nickName);
        m.put("avatarImg", a.avatarImg);
        m.put("bindmobile", Store.mask(a.mobile));
        return m;
    }

    static Map<String, Object> token(String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        return m;
    }
}
