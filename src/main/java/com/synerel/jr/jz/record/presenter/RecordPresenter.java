/*
 * Presenter for the record screen. It keeps the entry arguments given to its constructor and
 * passes them back unchanged to the view when the modify page opens. start asks the view to draw
 * its top type area and then its calculator. checkUnlockState reads two lock flags from
 * PrefsManager, counts this user's records through AccountDetailsDao, and clears a flag once its
 * threshold is reached.
 */
package com.synerel.jr.jz.record.presenter;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.record.contract.RecordContract;
import com.synerel.jr.jz.record.fragment.RecordFragment;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

public class RecordPresenter implements RecordContract.Presenter {
    /**
     * Boxed Booleans, assigned from PrefsManager on each checkUnlockState call; true means that
     * mission is still waiting to unlock.
     */
    private Boolean recordUnlockFlag, budgetUnlockFlag;
    private int recordCount, budgetCount;

    private RecordContract.RecordView view;

    private AccountDetails accountDetails;
    private int recordType;
    private boolean isOverTime = true;
    private boolean fromCalendar = false;
    private long timeMillis;


    /**
     * Registers itself with the view, so building the presenter is all a fragment needs to do to
     * wire the two together.
     */
    public RecordPresenter(RecordFragment view, AccountDetails accountDetails, int recordType, boolean isOverTime, boolean fromCalendar, long timeMillis) {
        this.view = view;
        this.accountDetails = accountDetails;
        this.recordType = recordType;
        this.isOverTime = isOverTime;
        this.fromCalendar = fromCalendar;
        this.timeMillis = timeMillis;
        view.setPresenter(this);
    }



    @Override
    public String checkUnlockState() {
        // A missing preference defaults to true, so on a fresh install both missions count as
        // pending.
        recordUnlockFlag = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey, true);
        budgetUnlockFlag = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionFiveDaysLockKey, true);
        // At most one unlock is reported per call. If the record mission unlocks here, the
        // five-day check waits for the next call.
        if (recordUnlockFlag) {
            recordCount = AccountDetailsDao.getInstance().countAll(getUserCode());
            // For example, three saved records give recordCount 3, the flag is stored as false and
            // "THREE_UNLOCK" is returned; later calls skip this block.
            if (recordCount >= 3) {
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
                return "THREE_UNLOCK";
            }
        }
        if (budgetUnlockFlag) {
            // Counts distinct days with records, not records; five days also mark the budget page
            // as opened.
            budgetCount = AccountDetailsDao.getInstance().countDistinctDays(getUserCode());
            if (budgetCount >= 5) {
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
                BudgetActivity.saveBudgetOpened();
                return "FIVE_UNLOCK";
            }
        }
        // An empty string means nothing unlocked on this call.
        return "";
    }

    public String getUserCode() {
        // "0" is used when no user info is present, so the counts then cover whatever the DAO
        // stores under that code.
        String userCode = "0";
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return userCode;
    }

    @Override
    public void openModifyPage() {
        view.showModifyPage(accountDetails, recordType, isOverTime, fromCalendar, timeMillis);
    }

    @Override
    public void start() {
        view.showTopTypeView();
        view.showCalcuView();
    }
}
