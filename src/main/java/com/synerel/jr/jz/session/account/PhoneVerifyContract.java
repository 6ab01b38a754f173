package com.synerel.jr.jz.session.account;

import android.graphics.drawable.Drawable;

import com.synerel.jr.jz.common.ActiveView;
import com.synerel.jr.jz.common.Startable;

import java.util.Map;

/**
 * Contract for the phone check that comes before the next step. The presenter owns phone validity
 * and the enabled state of Next.
 */
public interface PhoneVerifyContract {

    interface PhoneVerifyPresenter extends Startable {
        void onPhoneChanged(String number);
        void verifyPhone(String checkType, String mobile, boolean proceedWithoutCaptcha);
        void submitForm(Map<String, String> formData);
        void setNextEnabled(boolean enable);
        boolean isPhoneValid();
        String getPhone();
    }

    /**
     * Errors and send results come back to the view as a code plus a message.
     */
    interface PhoneVerifyView extends ActiveView<PhoneVerifyPresenter> {
        void noticeError(String errorCode, String errorMsg);
        void sendStatus(boolean sendStatus, String errorCode, String message);
        void showRiskContainer(boolean show, Drawable backgroud);
    }
}
