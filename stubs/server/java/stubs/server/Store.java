package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's API server: what it keeps. Accounts, login sessions, feedback, the
 * version record and each user's bills, categories and budget live in memory and, when a data
 * file is set (system property api.data), in that JSON file, written after every request and read
 * at start. Callers hold the server's lock.
 */
public class Store {

    public static class Account {
        public String userCode;
        /** The login name: the phone number the account was registered with (or rebound to). */
        public String username;
        /** The bound phone number. */
        public String mobile;
        public String salt;
        public String passwordHash;
        public String nickName;
        public String avatarImg = "";
        public long created;
        public int failedLogins;
        public long lockedUntil;
        /** Until when the old phone counts as verified for a rebind. */
        public long oldPhoneVerifiedUntil;
    }

    public static class Session {
        public String token;
        public String userCode;
        public String secret;
        public long created;
    }

    public static class Feedback {
        public long time;
        public String userCode;
        public String userName;
        public String contact;
        public String text;
    }

    /** The newest release of the app, as the version check answers it. */
    public static class Version {
        public String app_version = "";
        /** "0" none, "1" optional, "2" forced. */
        public String update_type = "0";
        public String update_info = "";
        public String official_address = "";
        public String updateURL = "";
    }

    static class Data {
        long nextUserCode = 100001;
        long nextDataId = 1;
        long lastStamp;
        Map<String, Account> accounts = new LinkedHashMap<>();
        Map<String, Session> sessions = new LinkedHashMap<>();
        List<Feedback> feedback = new ArrayList<>();
        Version version = new Version();
        /** userCode -> data_id -> bill as the app sent it. */
        Map<String, Map<String, JsonObject>> bills = new LinkedHashMap<>();
        /** userCode -> categories. */
        Map<String, List<JsonObject>> categories = new LinkedHashMap<>();
        /** userCode -> budget. */
        Map<String, JsonObject> budgets = new LinkedHashMap<>();
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File file;
    Data data = new Data();

    public Store(File file) throws IOException {
        this.file = file;
        if (file != null && file.isFile()) {
            Data loaded = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Data.class);
            if (loaded != null) {
                data = loaded;
            }
        }
    }

    public void save() throws IOException {
        if (file == null) {
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- accounts and sessions ----

    public Account account(String userCode) {
        return data.accounts.get(userCode);
    }

    /** The account that logs in with this phone number, or null. */
    public Account accountByUsername(String phone) {
        for (Account a : data.accounts.values()) {
            if (phone.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    /** The account this phone number is bound to, or null. */
    public Account accountByMobile(String phone) {
        for (Account a : data.accounts.values()) {
            if (phone.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    public Account newAccount(String phone, String passwordMd5) {
        Account a = new Account();
        a.userCode = String.valueOf(data.nextUserCode++);
        a.username = phone;
        a.mobile = phone;
        setPassword(a, passwordMd5);
        a.nickName = mask(phone);
        a.created = System.currentTimeMillis();
        data.accounts.put(a.userCode, a);
        return a;
    }

    public void setPassword(Account a, String passwordMd5) {
        a.salt = Crypto.randomHex(8);
        a.passwordHash = Crypto.hashPassword(a.salt, passwordMd5);
    }

    public boolean passwordMatches(Account a, String passwordMd5) {
        return a.passwordHash.equals(Crypto.hashPassword(a.salt, passwordMd5));
    }

    public Session session(String token) {
        return data.sessions.get(token);
    }

    public Iterable<Session> sessions() {
        return data.sessions.values();
    }

    public Session newSession(String userCode) {
        Session s = new Session();
        s.token = Crypto.randomHex(16);
        s.secret = Crypto.randomHex(16);
        s.userCode = userCode;
        s.created = System.currentTimeMillis();
        data.sessions.put(s.token, s);
        return s;
    }

    public void revoke(String token) {
        data.sessions.remove(token);
    }

    public void revokeAll(String userCode) {
        data.sessions.values().removeIf(s -> userCode.equals(s.userCode));
    }

    // ---- feedback and version ----

    public void addFeedback(Feedback f) {
        data.feedback.add(f);
    }

    public List<Feedback> feedback() {
        return data.feedback;
    }

    public Version version() {
        return data.version;
    }

    // ---- sync data ----

    /** A strictly increasing server time (milliseconds) that orders every sync change. */
    public long stamp() {
        data.lastStamp = Math.max(System.currentTimeMillis(), data.lastStamp + 1);
        return data.lastStamp;
    }

    public long nextDataId() {
        return data.nextDataId++;
    }

    public Map<String, JsonObject> bills(String userCode) {
        return data.bills.computeIfAbsent(userCode, k -> new LinkedHashMap<>());
    }

    public List<JsonObject> categories(String userCode) {
        return data.categories.computeIfAbsent(userCode, k -> new ArrayList<>());
    }

    public JsonObject budget(String userCode) {
        return data.budgets.get(userCode);
    }

    public void setBudget(String userCode, JsonObject budget) {
        data.budgets.put(userCode, budget);
    }

    /** "13800138000" gives "138****8000", as the app shows a bound number. */
    public static String mask(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
