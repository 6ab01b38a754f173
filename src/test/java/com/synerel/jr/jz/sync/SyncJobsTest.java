package com.synerel.jr.jz.sync;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.PrefsManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.Store;
import stubs.server.TestApiServer;

import static com.synerel.jr.jz.sync.Install.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Bills, custom categories and the budget go to the API server stand-in and come to a
 * second install of the app, through the homepage's login link and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    private static int next = (int) (System.nanoTime() % 100000);

    private Store store;
    private String phone;
    private Store.Account account;

    @Before
    public void serverAndAccount() throws Exception {
        store = TestApiServer.start().store();
        phone = String.format("1370%07d", ++next);
        account = Install.account(phone, "abc12345");
    }

    @AfterClass
    public static void stopServer() {
        TestApiServer.stop();
    }

    /** Bills recorded while logged out become the user's at login and go up on pull to refresh. */
    @Test
    public void loggedOutBillsAreTakenOverAndSent() throws Exception {
        bill("0", 2, 2, 30.5, 1000);
        bill("0", 1, 11, 5000, 2000);
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        assertEquals(2, AccountDetailsDao.getInstance().countAll(account.userCode));

        a.pullToRefresh();
        waitUntil("the bills sent", () -> unsynced() == 0);
        Map<String, JsonObject> sent = store.bills(account.userCode);
        assertEquals(2, sent.size());
        for (AccountDetails local : AccountDetailsDao.getInstance().queryByUserCode(account.userCode)) {
            JsonObject kept = sent.get(String.valueOf(local.getData_id()));
            assertEquals(local.getCostAmount(), kept.get("costAmount").getAsDouble(), 0);
            assertEquals(local.getcCrtTime(), kept.get("cCrtTime").getAsLong());
        }
    }

    /** A second install (a fresh data folder) logs in as the user and gets the bills the first sent. */
    @Test
    public void secondInstallGetsTheBills() throws Exception {
        firstInstallSends().putAway();
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        waitUntil("the bills fetched", () -> b.amounts().size() == 2);
        assertEquals(Arrays.asList("30.50", "5000.00"), b.amounts());
        assertEquals(0, unsynced());
    }

    /** One install changes a bill and deletes another; the other sees both after a pull to refresh. */
    @Test
    public void changedAndDeletedBillsShowOnTheOtherSide() throws Exception {
        Install a = firstInstallSends().putAway();
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        waitUntil("the bills fetched", () -> b.amounts().size() == 2);
        Install.changeAmount(b.openBill("30.50"), "8");
        Install.delete(b.openBill("5000.00"));
        b.pullToRefresh();
        waitUntil("the changes sent", () -> unsynced() == 0);

        b.putAway();
        a.bringBack();
        a.launch();
        assertEquals(Arrays.asList("30.50", "5000.00"), a.amounts());
        a.pullToRefresh();
        waitUntil("the changes fetched", () -> a.amounts().equals(Arrays.asList("8.00")));
        assertEquals(1, AccountDetailsDao.getInstance().countDeleted(account.userCode));
    }

    /** A custom category and the budget go up on pull to refresh and come to the second install at login. */
    @Test
    public void customCategoryAndBudgetTravel() throws Exception {
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        AccountCategoryDao.getInstance().insertFromTopImage(account.userCode,
                new TopImageInfo("外卖", R.drawable.release_icon_three_big, 0), 2);
        prefs().putString("budget" + account.userCode, "1500.00");
        prefs().putString("sp_budget_update_time" + account.userCode, String.valueOf(System.currentTimeMillis() / 1000));
        a.pullToRefresh();
        waitUntil("the category and budget sent", () -> store.categories(account.userCode).size() == 1
                && store.budget(account.userCode) != null && store.budget(account.userCode).get("budgetAmount").getAsDouble() == 1500);

        a.putAway();
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        waitUntil("the category fetched", () -> AccountCategoryDao.getInstance().queryByUserCode(account.userCode).size() == 1);
        TopImageInfo category = TopImageProvider.getTopImage(100, 2);
        assertEquals("外卖", category.getTitle());
        assertEquals(R.drawable.release_icon_three_big, category.getImageId());
        assertEquals("1500.00", prefs().getString("budget" + account.userCode));
    }

    /** With the server down, a pull to refresh says the sync failed and the local bills stay. */
    @Test
    public void serverDownKeepsLocalBills() throws Exception {
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        // the first sync that login starts, and the 1.5 s its result stays in the title, end before the server goes
        waitUntil("the first sync", () -> "数据已同步".contentEquals(((TextView) a.main.findViewById(R.id.tv_title_message)).getText()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        bill(account.userCode, 2, 2, 30.5, 1000);
        TestApiServer.stop();
        a.pullToRefresh();
        waitUntil("the failure shown", a::saysSyncFailed);
        assertEquals("同步失败，请稍后重试", ((TextView) a.main.findViewById(R.id.tv_title_message_error)).getText().toString());
        assertEquals(Arrays.asList("30.50"), a.amounts());
        assertEquals(1, unsynced());
    }

    /** The first install: two bills recorded while logged out, login, pull to refresh until sent. */
    private Install firstInstallSends() throws Exception {
        bill("0", 2, 2, 30.5, 1000);
        bill("0", 1, 11, 5000, 2000);
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        a.pullToRefresh();
        waitUntil("the bills sent", () -> unsynced() == 0 && store.bills(account.userCode).size() == 2);
        return a;
    }

    private int unsynced() {
        return AccountDetailsDao.getInstance().queryUnsynced(account.userCode).size();
    }

    static PrefsManager prefs() {
        return PrefsManager.getInstance(JZApplication.getInstance());
    }

    /** A bill as the record screen saves it (user "0" while logged out), made some seconds ago. */
    static void bill(String userCode, int type, int accountId, double amount, long secondsAgo) {
        long t = System.currentTimeMillis() / 1000 - secondsAgo;
        AccountDetailsDao.getInstance().insert(new AccountDetails.Builder(type).accountId(accountId).userCode(userCode)
                .costAmount(amount).costTime(t).createTime(t).updateTime(t).build());
    }
}
