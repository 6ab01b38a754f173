package com.synerel.jr.jz.usercenter.contract;

public interface StatusContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        /**
         * Carries a result with its message; onCancel handles cancellation.
         */
        void onResult(String result, String message);
        void onCancel();
    }

    interface StatusView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
        void showContainer(int value, String message);
        void saveStatus(boolean result, String message);
    }
}
