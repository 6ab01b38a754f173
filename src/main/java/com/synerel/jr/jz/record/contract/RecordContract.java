package com.synerel.jr.jz.record.contract;

import com.synerel.jr.jz.common.BaseView;
import com.synerel.jr.jz.common.Startable;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

public interface RecordContract {

    interface RecordView extends BaseView<Presenter> {
        void showCalcuView();
        void showTopTypeView();

        /**
         * isOverTime, fromCalendar and timeMillis arrive here exactly as RecordPresenter received
         * them in its constructor.
         */
        void showModifyPage(AccountDetails accountDetails, int recordType, boolean isOverTime, boolean fromCalendar, long timeMillis);
    }

    interface Presenter extends Startable {
        String checkUnlockState();
        void openModifyPage();
    }
}
