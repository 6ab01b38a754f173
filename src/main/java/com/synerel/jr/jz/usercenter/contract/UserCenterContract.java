package com.synerel.jr.jz.usercenter.contract;

import com.synerel.vf.android.api.model.session.VersionInfo;

import java.util.Map;

/**
 * User center screen: budget, profile, update check and secret toggle.
 */
public interface UserCenterContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        void onSubmit(Map<String, String> map);
        void onLoadBudget();
        void onCheckUpdate();
        void onToggleSecret();
    }

    interface UserCenterView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
        /**
         * The budget is passed as its numeric id and display name.
         */
        void refreshBudget(int budgetId, String budgetName);
        void refreshUserInfo(String name,String icon);
        void showAllRecordDayView(int day, int recordDay);
        void showUpdateDailog(VersionInfo versionInfo);
        /**
         * Each update check should end in one of these three view methods.
         */
        void showNoUpdailog();
        void showUpdateError();
        void showSecretview();
        void hiddenSecretView(boolean isChecked, boolean needSetStatus);
    }
}
