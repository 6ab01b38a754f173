/*
 * Register screen contract: the presenter takes string-map form data for a verify step and a
 * register step, and the view hears each step's success, or its failure with an error code and
 * message.
 */
package com.synerel.jr.jz.session.account;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

public interface RegisterContract {

    interface RegisterPresenter extends Startable {
        void submitRegister(Map<String, String> formData);
        void submitVerify(Map<String, String> formData);
    }

    interface RegisterView extends ActiveView<RegisterPresenter> {
        void verifySuccess();
        void registerSuccess();
        void vefifyFail(String errorCode, String errorMsg);
        void registerFail(String errorCode, String errorMsg);
    }
}
