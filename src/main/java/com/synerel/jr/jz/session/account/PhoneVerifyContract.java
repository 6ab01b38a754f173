package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract for the phone check that comes before the next step. The presenter owns the session id
 * and the risk-pending flag.
 */
public interface PhoneVerifyContract {

    interface PhoneVerifyPresenter extends Startable {
        void setSessionId(String sessionId);
        void verifyPhone(String checkType, String mobile, boolean proceedWithoutCaptcha);
        void submitForm(Map<String, String> formData);
        void setRiskPending(boolean pending);
        boolean isRiskPending();
        String getSessionId();
    }

    /**
     * Errors come back to the view as a code plus a message. A send result comes back as a success
     * flag, the ssid and the session id.
     */
    interface PhoneVerifyView extends ActiveView<PhoneVerifyPresenter> {
        void noticeError(String errorCode, String errorMsg);
        void sendStatus(boolean success, String ssid, String sessionId);
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
