package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's API server: each user's bills, custom categories and budget, so that
 * what one install sends another install fetches.
 *
 * Bills are the app's AccountDetails as sent, kept by data_id (the server gives one to a new
 * bill; a bill is the same bill when its cCrtTime is); a newer cUpdTime wins. Every change gets a
 * server stamp; a fetch returns the bills stamped after the given update_time, 100 a page, with
 * the stamp to ask from next (the last page's: the server's time now).
 * Categories are kept by accountId and cCrtTime; a category whose accountId is taken by another
 * gets the next free one (and the sender moves its bills to it). The budget with the newest updateTime wins.
 */
public class SyncApi implements ApiModule {

    static final int PAGE = 100;
    static final String STAMP = "serverStamp";

    @Override
    public void register(ApiServer server) {
        server.route("GET", "/async/account/get/v1", this::getBills);
        server.route("POST", "/async/account/post/v1", this::postBills);
        server.route("POST", "/async/catalog/async/v1", this::postCategories);
        server.route("POST", "/async/plane/async/v1", this::updateBudget);
    }

    Object getBills(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        long since = number(r.param("update_time"));
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject bill : r.store().bills(account.userCode).values()) {
            if (bill.get(STAMP).getAsLong() > since) {
                changed.add(bill);
            }
        }
        changed.sort(Comparator.comparingLong(b -> b.get(STAMP).getAsLong()));
        List<JsonObject> page = changed.subList(0, Math.min(PAGE, changed.size()));
        JsonArray accounts = new JsonArray();
        long updateTime = since;
        for (JsonObject bill : page) {
            JsonObject out = bill.deepCopy();
            out.remove(STAMP);
            accounts.add(out);
            updateTime = bill.get(STAMP).getAsLong();
        }
        boolean last = changed.size() <= PAGE;
        if (last) {
            // All sent: the next fetch starts from now, so a user with nothing new is not fetched from 0 again.
            updateTime = r.store().stamp();
        }
        JsonObject m = new JsonObject();
        m.addProperty("update_time", updateTime);
        m.addProperty("is_last", last);
        m.add("accounts", accounts);
        return m;
    }

    Object postBills(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        JsonArray posted = array(r.required("accountDetails"));
        Map<String, JsonObject> bills = r.store().bills(account.userCode);
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            long crt = number(in, "cCrtTime");
            JsonObject kept = bills.get(String.valueOf(number(in, "data_id")));
            if (kept == null) {
                for (JsonObject b : bills.values()) {
                    if (number(b, "cCrtTime") == crt) {
                        kept = b;
                    }
                }
            }
            long dataId;
            if (kept == null) {
                dataId = r.store().nextDataId();
                store(bills, in, account.userCode, dataId, r.store().stamp());
            } else {
                dataId = number(kept, "data_id");
                if (number(in, "cUpdTime") >= number(kept, "cUpdTime")) {
                    store(bills, in, account.userCode, dataId, r.store().stamp());
                }
            }
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("userCode", account.userCode);
            one.put("cCrtTime", crt);
            one.put("data_id", dataId);
            answer.add(one);
        }
        r.server.log("user " + account.userCode + " sent " + posted.size() + " bills");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accounts", answer);
        return m;
    }

    private static void store(Map<String, JsonObject> bills, JsonObject in, String userCode, long dataId, long stamp) {
        JsonObject bill = in.deepCopy();
        bill.remove("id");
        bill.addProperty("userCode", userCode);
        bill.addProperty("data_id", dataId);
        bill.addProperty("isSynchronized", 1);
        bill.addProperty(STAMP, stamp);
        bills.put(String.valueOf(dataId), bill);
    }

    /**
     * Merges the sent categories into the user's and answers all of them; a category the request
     * sent keeps the sender's local id, the others come with id 0 (new to that install).
     */
    Object postCategories(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        JsonArray posted = array(r.required("accountTypes"));
        List<JsonObject> kept = r.store().categories(account.userCode);
        Map<JsonObject, Long> localIds = new IdentityHashMap<>();
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            long accountId = number(in, "accountId");
            long crt = number(in, "cCrtTime");
            JsonObject same = null;
            boolean taken = false;
            for (JsonObject c : kept) {
                // One the sender has synced before (isSynchronized 1) is known by id and creation
                // time; a new one matches only its own resend (same name), not another install's
                // made in the same second.
                if (number(c, "cCrtTime") == crt && number(c, "accountType") == number(in, "accountType")
                        && (number(c, "accountId") == accountId || number(c, "originAccountId") == accountId)
                        && (number(in, "isSynchronized") == 1 || String.valueOf(c.get("accountName")).equals(String.valueOf(in.get("accountName"))))) {
                    same = c;
                } else if (number(c, "accountId") == accountId) {
                    taken = true;
                }
            }
            if (same == null) {
                same = in.deepCopy();
                same.addProperty("originAccountId", accountId);
                if (taken) {
                    long max = 0;
                    for (JsonObject c : kept) {
                        max = Math.max(max, number(c, "accountId"));
                    }
                    same.addProperty("accountId", max + 1);
                }
                kept.add(same);
            } else if (number(in, "cUpdTime") >= number(same, "cUpdTime")) {
                long keptAccountId = number(same, "accountId");
                long origin = number(same, "originAccountId");
                for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                    same.add(f.getKey(), f.getValue());
                }
                same.addProperty("accountId", keptAccountId);
                same.addProperty("originAccountId", origin);
            }
            localIds.put(same, number(in, "id"));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : kept) {
            JsonObject one = c.deepCopy();
            one.remove("originAccountId");
            one.addProperty("id", localIds.containsKey(c) ? localIds.get(c) : 0);
            one.addProperty("userCode", account.userCode);
            one.addProperty("isSynchronized", 1);
            out.add(one);
        }
        JsonObject m = new JsonObject();
        m.add("accountTypes", out);
        return m;
    }

    /** Keeps the sent budget when its updateTime is newer than the kept one; answers the kept one. */
    Object updateBudget(ApiRequest r) throws ApiException {
        Store.Account account = r.user();
        JsonObject kept = r.store().budget(account.userCode);
        long sentTime = number(r.param("updateTime"));
        if (kept == null || sentTime > number(kept, "updateTime")) {
            JsonObject b = new JsonObject();
            b.addProperty("userCode", account.userCode);
            b.addProperty("budgetAmount", decimal(r.param("budgetAmount")));
            b.addProperty("budgetTime", r.param("budgetTime"));
            b.addProperty("updateTime", String.valueOf(sentTime));
            b.addProperty("isClose", (int) number(r.param("isClose")));
            r.store().setBudget(account.userCode, b);
            kept = b;
        }
        JsonObject m = new JsonObject();
        m.add("budget", kept.deepCopy());
        return m;
    }

    private static JsonArray array(String json) throws ApiException {
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
        }
        throw new ApiException(Codes.BAD_PARAMETER, "数据格式不正确");
    }

    private static long number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        return number(e.getAsString());
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double decimal(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
