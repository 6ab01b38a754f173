package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's API server: phone bind and rebind, password change, feedback and the
 * version check.
 */
public class AccountApi implements ApiModule {

    static final long REBIND_WINDOW_MS = 10 * 60 * 1000L;
    static final long RESEND_MS = 60 * 1000L;

    @Override
    public void register(ApiServer server) {
        server.route("GET", "/user/mobile/get_binduser/v1", this::bindUser);
        server.route("GET", "/user/mobile/get_bind_verification_code/v1", this::bindCode);
        server.route("POST", "/user/mobile/bind_number/v1", this::bind);
        server.route("GET", "/user/mobile/get_check_verification_code/v1", this::oldPhoneCode);
        server.route("POST", "/user/mobile/check_number/v1", this::checkOldPhone);
        server.route("GET", "/user/mobile/get_rebind_verification_code/v1", this::rebindCode);
        server.route("POST", "/user/mobile/rebind_number/v1", this::rebind);
        server.route("POST", "/user/password/modifyPass/v1", this::modifyPassword);
        server.route("POST", "/user/feedback/v1", this::feedback);
        server.route("GET", "/common/version/v1", this::version);
    }

    /** The (masked) login name of the account the number is bound to, or "". */
    Object bindUser(ApiRequest r) throws ApiException {
        Store.Account owner = r.store().accountByMobile(r.phone("mobile"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", owner == null ? "" : Store.mask(owner.username));
        return m;
    }

    Object bindCode(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String phone = r.phone("mobile");
        String sessionId = r.required("sessionId");
        r.server.verification().requireCheck(sessionId, "BINDPHONE", phone);
        if (account.mobile != null && !account.mobile.isEmpty()) {
            throw new ApiException(Codes.ACCOUNT_HAS_PHONE, "该账号已绑定手机号，请使用更换手机号");
        }
        return phoneCode(r.server.verification().sendCode("BINDPHONE", phone, sessionId));
    }

    Object bind(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String phone = r.phone("mobile");
        Verification.Slot slot = r.server.verification().verify(r.param("token"), "BINDPHONE", phone, r.param("verify"), Codes.WRONG_BIND_CODE);
        if (account.mobile != null && !account.mobile.isEmpty()) {
            throw new ApiException(Codes.ACCOUNT_HAS_PHONE, "该账号已绑定手机号，请使用更换手机号");
        }
        Store.Account other = r.store().accountByUsername(phone);
        if (other != null && other != account) {
            throw new ApiException(Codes.PHONE_TAKEN_BIND, "该手机号已被其他账号使用");
        }
        Store.Account bound = r.store().accountByMobile(phone);
        if (bound != null) {
            bound.mobile = "";
        }
        r.server.verification().consume(slot);
        account.mobile = phone;
        r.server.log("user " + account.userCode + " bound " + phone);
        return null;
    }

    /** A code to the number the account is bound to, to prove it before a rebind. */
    Object oldPhoneCode(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String sessionId = r.required("sessionId");
        r.server.verification().requireCheck(sessionId, "VERIFYMODIFYPHONE", null);
        if (account.mobile == null || account.mobile.isEmpty()) {
            throw new ApiException(Codes.BAD_PARAMETER, "该账号未绑定手机号");
        }
        return phoneCode(r.server.verification().sendCode("VERIFYMODIFYPHONE", account.mobile, sessionId));
    }

    Object checkOldPhone(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        Verification.Slot slot = r.server.verification().verify(r.param("token"), "VERIFYMODIFYPHONE", account.mobile, r.param("verify"), Codes.WRONG_BIND_CODE);
        r.server.verification().consume(slot);
        account.oldPhoneVerifiedUntil = System.currentTimeMillis() + REBIND_WINDOW_MS;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("checkMobileToken", Crypto.randomHex(12));
        m.put("userToken", r.param("userToken"));
        return m;
    }

    /** A code to the new number; the old one must have been proven in the last ten minutes. */
    Object rebindCode(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String phone = r.phone("mobile");
        String sessionId = r.required("sessionId");
        r.server.verification().requireCheck(sessionId, "BINDPHONE", phone);
        if (account.oldPhoneVerifiedUntil < System.currentTimeMillis()) {
            throw new ApiException(Codes.OLD_PHONE_NOT_VERIFIED, "请先验证原手机号");
        }
        if (phone.equals(account.mobile)) {
            throw new ApiException(Codes.PHONE_TAKEN_REBIND, "新手机号不能与原手机号相同");
        }
        Store.Account other = r.store().accountByUsername(phone);
        if (other == null) {
            other = r.store().accountByMobile(phone);
        }
        if (other != null && other != account) {
            throw new ApiException(Codes.PHONE_TAKEN_REBIND, "该手机号已被其他账号绑定");
        }
        if (r.server.verification().sinceLastCode("REBIND", phone) < RESEND_MS) {
            throw new ApiException(Codes.TOO_SOON, "一分钟内验证码只能发送一次");
        }
        return phoneCode(r.server.verification().sendCode("REBIND", phone, sessionId));
    }

    /** The new number becomes the bound number and the login name. */
    Object rebind(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String phone = r.phone("mobile");
        if (account.oldPhoneVerifiedUntil < System.currentTimeMillis()) {
            throw new ApiException(Codes.OLD_PHONE_NOT_VERIFIED, "请先验证原手机号");
        }
        Verification.Slot slot = r.server.verification().verify(r.param("token"), "REBIND", phone, r.param("verify"), Codes.WRONG_REBIND_CODE);
        Store.Account other = r.store().accountByUsername(phone);
        if (other != null && other != account) {
            throw new ApiException(Codes.PHONE_TAKEN_REBIND, "该手机号已被其他账号绑定");
        }
        r.server.verification().consume(slot);
        account.mobile = phone;
        account.username = phone;
        account.oldPhoneVerifiedUntil = 0;
        r.server.log("user " + account.userCode + " rebound to " + phone);
        return null;
    }

    /** Ends every session of the account once the password is changed. */
    Object modifyPassword(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        String oldPassword = SessionApi.password(r, "oldPassword");
        String newPassword = SessionApi.password(r, "newPassword");
        if (!r.store().passwordMatches(account, oldPassword)) {
            throw new ApiException(Codes.WRONG_OLD_PASSWORD, "原密码错误");
        }
        r.store().setPassword(account, newPassword);
        r.store().revokeAll(account.userCode);
        r.server.log("password changed for user " + account.userCode);
        return null;
    }

    /** Kept with the sender when logged in; user name and contact come encrypted. */
    Object feedback(ApiRequest r) throws ApiException {
        String text = r.required("userOption");
        Store.Feedback f = new Store.Feedback();
        f.time = System.currentTimeMillis();
        if (r.param("userToken") != null) {
            f.userCode = r.user().userCode;
        }
        f.userName = r.param("userName") == null ? null : Crypto.decryptPhone(r.param("userName"));
        f.contact = r.param("contact") == null || r.param("contact").isEmpty() ? "" : Crypto.decryptPhone(r.param("contact"));
        f.text = text;
        r.store().addFeedback(f);
        r.server.log("feedback #" + r.store().feedback().size() + " from " + (f.userCode == null ? "guest" : "user " + f.userCode) + ": " + text);
        return null;
    }

    /** The newest release when there is one to offer (update_type "1" or "2"), else an empty record. */
    Object version(ApiRequest r) {
        Store.Version v = r.store().version();
        if ("0".equals(v.update_type) || v.app_version == null || v.app_version.isEmpty()) {
            return new LinkedHashMap<String, Object>();
        }
        return v;
    }

    static Map<String, Object> phoneCode(String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("verify", "");
        return m;
    }
}
