/*
 * Verify-code screen contract: the presenter requests a code or resets the password from
 * string-map parameters, and the view gets each result as a success flag, an error code and a
 * message.
 */
package com.synerel.jr.jz.session.account;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

public interface VerifyCodeContract {

    interface VerifyCodePresenter extends Startable {

        void resetPassword(Map<String, String> params);
        void requestVerifyCode(Map<String, String> params);
    }

    interface VerifyCodeView extends ActiveView<VerifyCodePresenter> {

        void getVerifyCodeStatus(boolean success, String errorCode, String message);
        void resetPassStatus(boolean success, String errorCode, String message);
    }
}
