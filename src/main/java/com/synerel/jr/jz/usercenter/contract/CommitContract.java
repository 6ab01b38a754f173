/*
 * Pairs a presenter that submits a string map with a view to which it reports success, a failure
 * code, or the lack of a network.
 */
package com.synerel.jr.jz.usercenter.contract;

import java.util.Map;

public interface CommitContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
        void onSubmit(Map<String, String> map);
    }

    interface CommitView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
        void showCommitSuccess();
        void showCommitFail(String errorCode);
        void showNoNetWork();

    }
}
