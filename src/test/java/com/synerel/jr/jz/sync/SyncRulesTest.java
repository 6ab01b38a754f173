package com.synerel.jr.jz.sync;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.Store;
import stubs.server.TestApiServer;

import static com.synerel.jr.jz.sync.Install.waitUntil;
import static com.synerel.jr.jz.sync.SyncJobsTest.bill;
import static org.junit.Assert.assertEquals;

/**
 * The sync's own rules, app and stand-in server together: more than a page of bills,
 * the newer change of a bill winning, a custom category id taken on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    /**
     * Seeded from the clock so the phone numbers differ from run to run; each test's setup bumps
     * it before use.
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private Store store;
    private String phone;
    private Store.Account account;

    @Before
    public void serverAndAccount() throws Exception {
        store = TestApiServer.start().store();
        // Ten digits of the number with the counter zero-padded to seven, e.g. next 42 becomes 43
        // and gives "13710000043".
        phone = String.format("1371%07d", ++next);
        account = Install.account(phone, "abc12345");
    }

    @AfterClass
    public static void stopServer() {
        TestApiServer.stop();
    }

    /** 150 bills go up in packs of 100 and come down to another install in pages of 100. */
    @Test
    public void moreThanAPageGoesUpInPacksAndComesDownInPages() throws Exception {
        // The bills are written under user code "0", with no one logged in; the wait below shows
        // that login attaches all 150 to the account and uploads them.
        for (int i = 0; i < 150; i++) {
            bill("0", 2, 2, i + 1, 60L * (i + 1));
        }
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        a.pullToRefresh();
        // Both halves are needed: nothing left unsent locally, and the server's store holding
        // exactly 150 bills for the account.
        waitUntil("150 bills sent", () -> unsynced() == 0 && store.bills(account.userCode).size() == 150);

        a.putAway();
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        // The second install starts empty, so reaching 150 active rows means every page of the
        // account's bills was fetched.
        waitUntil("150 bills fetched", () -> AccountDetailsDao.getInstance().countActive(account.userCode) == 150);
    }

    /** A change made earlier but sent later loses to the newer one, which then comes to that install. */
    @Test
    public void newerChangeWins() throws Exception {
        bill("0", 2, 2, 30.5, 1000);
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        a.pullToRefresh();
        waitUntil("the bill sent", () -> unsynced() == 0);
        Install.settle();
        // The one bill install a just sent, now changed locally to stand for an offline edit that
        // has not been sent yet.
        AccountDetails offline = AccountDetailsDao.getInstance().queryByUserCode(account.userCode).get(0);
        offline.setCostAmount(9);
        // Update time is in seconds here, set 100 s in the past so it is older than the edit
        // install b makes next.
        offline.setcUpdTime(System.currentTimeMillis() / 1000 - 100);
        // Marked unsent so that install a tries to upload this older change when it comes back.
        offline.setIsSynchronized(0);
        AccountDetailsDao.getInstance().update(offline);

        a.putAway();
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        waitUntil("the bill fetched", () -> b.amounts().size() == 1);
        // The newer change: the bill shown as 30.50 on install b is set to 8 and sent at once.
        Install.changeAmount(b.openBill("30.50"), "8");
        b.pullToRefresh();
        waitUntil("the change sent", () -> unsynced() == 0);

        b.putAway();
        a.bringBack();
        a.launch();
        a.pullToRefresh();
        // Install a must show only the server's 8.00 and have nothing left unsent, so its older 9
        // was dropped rather than uploaded.
        waitUntil("the newer change fetched", () -> a.amounts().equals(Arrays.asList("8.00")) && unsynced() == 0);
        // The account has one bill on the server, and its amount is still 8, so the late upload
        // did not overwrite it; the delta 0 asks for an exact match.
        assertEquals(8, store.bills(account.userCode).values().iterator().next().get("costAmount").getAsDouble(), 0);
    }

    /**
     * A category made before login whose id another install's category already holds on the
     * server gets the next id, and so do its bills.
     */
    @Test
    public void takenCategoryIdMovesWithItsBills() throws Exception {
        Install a = new Install();
        a.launch();
        a.logIn(phone, "abc12345");
        // The first custom category, made while logged in on install a, so it is the one that
        // reaches the server with id 100.
        AccountCategoryDao.getInstance().insertFromTopImage(account.userCode, new TopImageInfo("外卖", R.drawable.release_icon_three_big, 0), 2);
        a.pullToRefresh();
        waitUntil("the category sent", () -> store.categories(account.userCode).size() == 1);

        a.putAway();
        // Made under user code "0" after install a is put away, i.e. before any login on install
        // b.
        int taxi = AccountCategoryDao.getInstance().insertFromTopImage("0", new TopImageInfo("打车", R.drawable.release_icon_one_big, 0), 2);
        // It gets the first custom id, 100, which the server already holds for the other install's
        // category.
        assertEquals(100, taxi);
        // A bill filed under the colliding id, so the merge must move it along with its category.
        bill("0", 2, taxi, 25, 500);
        Install b = new Install();
        b.launch();
        b.logIn(phone, "abc12345");
        // Both categories now belong to the account: the server's one keeps 100, and the local one
        // is expected to move.
        waitUntil("the categories merged", () -> AccountCategoryDao.getInstance().queryByUserCode(account.userCode).size() == 2);
        assertEquals("外卖", TopImageProvider.getTopImage(100, 2).getTitle());
        assertEquals("打车", TopImageProvider.getTopImage(101, 2).getTitle());
        // The bill now points at 101, where its category went, not at the 100 it was filed under.
        assertEquals(101, AccountDetailsDao.getInstance().queryByUserCode(account.userCode).get(0).getAccountId());
    }

    private int unsynced() {
        return AccountDetailsDao.getInstance().queryUnsynced(account.userCode).size();
    }
}
