/*
 * Pairs the user-center presenter with the view it drives. The presenter checks for updates, logs
 * out, checks record days and refreshes a secret view. It answers through the view with budget and
 * user info, record totals, update results, and the showing or hiding of the secret view.
 */
package com.synerel.jr.jz.usercenter.contract;

import com.synerel.vf.android.api.model.session.VersionInfo;

import java.util.Map;

public interface UserCenterContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        void checkVersion(Map<String, String> map);
        void logout();
        void refreshSecretView();
        void checkRecordDays();
    }

    interface UserCenterView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
        /**
         * The budget is passed as its state (0 off, 1 unset, 2 set) and amount.
         */
        void refreshBudget(int status, String text);
        void refreshUserInfo(String avatarUrl,String name);
        void showAllRecordDayView(int recordDays, int recordCount);
        void showUpdateDailog(VersionInfo versionInfo);
        void showNoUpdailog();
        void showUpdateError();
        void showSecretview();
        /**
         * When the secret view is hidden, these flags tell whether to show the new logos for
         * budget and remind.
         */
        void hiddenSecretView(boolean showBudgetNewLogo, boolean showRemindNewLogo);
    }
}
