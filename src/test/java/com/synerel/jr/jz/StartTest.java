/*
 * Checks what the launcher does on a first start and on a later one. The first test saves two
 * bills and then checks the flash screen's counts, the move to the guide and, after the guide, the
 * main screen. The second test runs the app once to the main screen and then checks that a second
 * launch in the same test goes from flash straight to the main screen.
 */
package com.synerel.jr.jz;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsRecordsThenGuideThenMainScreen() {
        // Seconds since the epoch, the unit the bills are stored in.
        long now = System.currentTimeMillis() / 1000;
        addBill(now);
        // Two bills two days apart. The flash screen is then expected to show 2 for both the days
        // figure and the record count.
        addBill(now - 2 * 24 * 3600);

        FlashActivity flash = AppLauncher.launch();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.has_data_flash).getVisibility());
        assertEquals("2", ((TextView) flash.findViewById(R.id.days_textview)).getText().toString());
        assertEquals(flash.getString(R.string.record_amount_flash, 2),
                ((TextView) flash.findViewById(R.id.record_amonut)).getText().toString());

        // Letting 1600 ms pass on the main looper lets the flash screen's delayed start run.
        Activity guide = AppLauncher.next(flash, 1600);
        assertTrue(guide instanceof GuideActivity);
        // The flash screen finishes itself once it has started the guide.
        assertTrue(flash.isFinishing());

        assertTrue(AppLauncher.passGuide((GuideActivity) guide) instanceof MainActivity);
    }

    @Test
    public void laterStartSkipsTheGuide() {
        // The first run goes through the guide. The second launch, in the same test, is then
        // expected to skip it.
        AppLauncher.launchToMain();

        FlashActivity flash = AppLauncher.launch();
        // No bills were added in this test, so the no-data layout is shown.
        assertEquals(View.VISIBLE, flash.findViewById(R.id.no_data_flash).getVisibility());
        assertTrue(AppLauncher.next(flash, 1600) instanceof MainActivity);
    }

    private static void addBill(long costTime) {
        AccountDetails bill = new AccountDetails(1, 1, costTime, 12.5, costTime, costTime, "0", "", "");
        // The user code is set to "0" before the bill is inserted.
        bill.setUserCode("0");
        AccountDetailsDao.getInstance().insert(bill);
    }
}
