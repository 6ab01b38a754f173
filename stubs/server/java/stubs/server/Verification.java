package stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's API server: risk-check sessions and SMS verification codes, kept in
 * memory. The SMS gateway is the server's log: each code is written there as
 * "SMS code for <phone>: <code>". A code lives sms.code.ttl seconds (300 by default), allows five
 * wrong tries and is used once; a new code for the same phone and session replaces the old one
 * under the same token.
 */
public class Verification {

    static final long CHECK_TTL_MS = 30 * 60 * 1000L;
    static final int MAX_TRIES = 5;

    static class Check {
        String id;
        String type;
        String phone;
        long created;
    }

    public static class Slot {
        String token;
        String purpose;
        String phone;
        String sessionId;
        String code;
        long issued;
        int tries;
        boolean used;
    }

    private final ApiServer server;
    private final long codeTtlMs;
    private final Map<String, Check> checks = new HashMap<>();
    private final Map<String, Slot> slots = new HashMap<>();

    Verification(ApiServer server) {
        this.server = server;
        this.codeTtlMs = Long.parseLong(System.getProperty("sms.code.ttl", "300")) * 1000L;
    }

    /** Opens a risk-check session; phone may be null when the check names no number. */
    public String newCheck(String type, String phone) {
        Check c = new Check();
        c.id = Crypto.randomHex(12);
        c.type = type;
        c.phone = phone;
        c.created = System.currentTimeMillis();
        checks.put(c.id, c);
        return c.id;
    }

    /** Refuses (10008) a session that is unknown, stale, of another type or for another number. */
    public void requireCheck(String sessionId, String type, String phone) throws ApiException {
        Check c = sessionId == null ? null : checks.get(sessionId);
        if (c == null || System.currentTimeMillis() - c.created > CHECK_TTL_MS
                || !type.equals(c.type) || (phone != null && c.phone != null && !phone.equals(c.phone))) {
            throw new ApiException(Codes.EXPIRED, "会话已过期，请重新获取验证码");
        }
    }

    /** Sends a new code to the phone (writes it to the log) and returns the token that goes with it. */
    public String sendCode(String purpose, String phone, String sessionId) {
        String key = purpose + "|" + phone + "|" + sessionId;
        Slot slot = null;
        for (Slot s : slots.values()) {
            if (key.equals(s.purpose + "|" + s.phone + "|" + s.sessionId) && !s.used) {
                slot = s;
            }
        }
        if (slot == null) {
            slot = new Slot();
            slot.token = Crypto.randomHex(12);
            slot.purpose = purpose;
            slot.phone = phone;
            slot.sessionId = sessionId;
            slots.put(slot.token, slot);
        }
        slot.code = Crypto.sixDigits();
        slot.issued = System.currentTimeMillis();
        slot.tries = 0;
        server.log("SMS code for " + phone + ": " + slot.code);
        return slot.token;
    }

    /** Milliseconds since the last code for this purpose and phone, or Long.MAX_VALUE. */
    public long sinceLastCode(String purpose, String phone) {
        long last = 0;
        for (Slot s : slots.values()) {
            if (purpose.equals(s.purpose) && phone.equals(s.phone)) {
                last = Math.max(last, s.issued);
            }
        }
        return last == 0 ? Long.MAX_VALUE : System.currentTimeMillis() - last;
    }

    /**
     * Checks a code against its token. Unknown, used or stale gives 10008; a wrong code gives
     * wrongCode, and the fifth wrong try voids the code (10016). The caller marks the slot used
     * once its work is done.
     */
    public Slot verify(String token, String purpose, String phone, String code, String wrongCode) throws ApiException {
        Slot s = token == null ? null : slots.get(token);
        if (s == null || s.used || !purpose.equals(s.purpose) || (phone != null && !phone.equals(s.phone))
                || System.currentTimeMillis() - s.issued > codeTtlMs) {
            throw new ApiException(Codes.EXPIRED, "验证码已失效，请重新获取");
        }
        if (code == null || !code.trim().equals(s.code)) {
            s.tries++;
            if (s.tries >= MAX_TRIES) {
                s.used = true;
                throw new ApiException(Codes.TOO_MANY_TRIES, "验证码错误次数过多，请重新获取");
            }
            throw new ApiException(wrongCode, "验证码有误，请重新输入");
        }
        return s;
    }

    public void consume(Slot slot) {
        slot.used = true;
    }
}
