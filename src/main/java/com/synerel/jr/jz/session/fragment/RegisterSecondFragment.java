/*
 * Runs the second registration step: the user enters a verification code and a password twice, and
 * the screen submits them through a RegisterPresenter. init reads the phone number, ssid and
 * sessionId from the arguments written by newInstance, shows a masked phone prompt, and starts a
 * 60-tick countdown on the resend button at once. Text and focus handlers keep the clear buttons,
 * the inline error rows and the submit button in step with the three inputs. Resend and submit
 * build parameter maps that carry the ThreeDES-encrypted phone, and the presenter answers through
 * the verify and register callbacks, which update views, show a toast or finish the activity. The
 * countdown shares handler and the isNeedRecoverVerifyBtn flag with those callbacks, and
 * onDestroyView removes pending ticks before the views are unbound.
 */
package com.synerel.jr.jz.session.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.synerel.vf.android.base.util.ValidateUtil;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseWebViewActivity;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.account.RegisterContract;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.utils.EnctryptUtils;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.WeakActivityHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterSecondFragment extends BaseFragment implements RegisterContract.RegisterView {

    /**
     * These are the bundle keys that newInstance writes and init reads back; both must use the
     * same values.
     */
    public static String PHONE_NUMBER = "phone_number";
    public static String SSID = "ssid";
    public static String SESSION_ID = "sessionId";


    @Bind(R.id.phone_tip_tv)
    TextView phoneTipTv;
    @Bind(R.id.label_verti_img)
    ImageView labelVertiImg;
    @Bind(R.id.label_verti_et)
    EditText labelVertiEt;
    @Bind(R.id.verti_btn)
    TextView vertiBtn;
    @Bind(R.id.verify_error_img)
    ImageView verifyErrorImg;
    @Bind(R.id.verify_error_tv)
    TextView verifyErrorTv;
    @Bind(R.id.label_pass_img)
    ImageView labelPassImg;
    @Bind(R.id.pass_et)
    EditText passEt;
    @Bind(R.id.new_pass_close_btn)
    ImageView newPassCloseBtn;
    @Bind(R.id.iv_set_pass_show)
    ImageView ivSetPassShow;
    @Bind(R.id.label_pass_again_img)
    ImageView labelPassAgainImg;
    @Bind(R.id.pass_again_et)
    EditText passAgainEt;
    @Bind(R.id.pass_again_close_btn)
    ImageView passAgainCloseBtn;
    @Bind(R.id.iv_confirm_pass_show)
    ImageView ivConfirmPassShow;
    @Bind(R.id.accept_rule)
    TextView accepetRule;
    @Bind(R.id.register_second_step_submit_btn)
    TextView registerSecondStepSubmitBtn;
    @Bind(R.id.error_pass_img)
    ImageView errorPassImg;
    @Bind(R.id.error_pass_tip_tv)
    TextView errorPassTipTv;
    @Bind(R.id.error_pass_again_img)
    ImageView errorPassAgainImg;
    @Bind(R.id.error_pass_again_tip_tv)
    TextView errorPassAgainTipTv;

    /**
     * Posts the countdown ticks. A new handler is created each time a countdown starts, and its
     * pending work is cleared in onDestroyView.
     */
    private WeakActivityHandler handler;

    private RegisterContract.RegisterPresenter presenter;

    private String phoneNumber, sessionId, ssid;
    /**
     * Whether each password field currently shows plain text. Both start false, so the first
     * toggle reveals the text.
     */
    private boolean setPassIsShow, confirmPassIsShow;
    /**
     * Set by vefifyFail so that a running countdown resets the button on its next tick. It is
     * cleared whenever a new countdown starts.
     */
    private boolean isNeedRecoverVerifyBtn = false;

    /**
     * The three values travel in the fragment arguments, so init can read them back when the view
     * is built.
     */
    public static RegisterSecondFragment newInstance(String phoneNumber, String ssid, String sessionId) {
        RegisterSecondFragment fragment = new RegisterSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUMBER, phoneNumber);
        bundle.putString(SSID, ssid);
        bundle.putString(SESSION_ID, sessionId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the presenter on every resume. setPresenter must have been called before
        // onResume, otherwise presenter is null here.
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_second;
    }

    @Override
    public void init() {
        // The prompt is shown only when all three keys are present and the phone has exactly 11
        // characters, because the masking below reads indices 0-2 and 7-10. Otherwise the prompt
        // is hidden, and phoneNumber, ssid and sessionId stay null.
        if (getArguments().containsKey(PHONE_NUMBER) && getArguments().getString(PHONE_NUMBER).length() == 11
                && getArguments().containsKey(SSID) && getArguments().containsKey(SESSION_ID)) {
            phoneNumber = getArguments().getString(PHONE_NUMBER);
            ssid = getArguments().getString(SSID);
            sessionId = getArguments().getString(SESSION_ID);
            String spece = getString(R.string.j_star);
            // Masks the middle four digits. For 12345678901, the prompt carries 123, then the
            // j_star text, then 8901.
            String prefix = getString(R.string.j_send) + phoneNumber.substring(0, 3) + spece + phoneNumber.substring(7, 11) + "收到的短信验证码";
            phoneTipTv.setText(prefix);
        } else {
            phoneTipTv.setVisibility(View.GONE);
        }
        // The resend button starts disabled and its countdown is posted at once, so a new code can
        // only be requested after the countdown ends or a verify failure resets it.
        vertiBtn.setEnabled(false);
        handler = new WeakActivityHandler(getActivity());
        isNeedRecoverVerifyBtn = false;
        handler.post(new VerifyCountdown(vertiBtn, 60));//倒计时60s
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return getActivity() != null && this.isAdded();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending countdown ticks are removed before unbinding, so no tick updates the resend
        // button after the view is gone. handler is null if init never ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ButterKnife.unbind(this);
    }

    public void changePassButtonStatus() {
        // The button is enabled only when the code and both password fields are non-empty; the
        // match and format checks wait for the submit click.
        if (isRegisterSecondButtonEnabled()) {
            registerSecondStepSubmitBtn.setEnabled(true);
        } else {
            registerSecondStepSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void registerSuccess() {
        // Dismisses the progress dialog shown by the submit click, posts a SessionData event, then
        // finishes the host activity.
        ProgressDialogHelper.dismiss();
        EventBus.getDefault().post(new SessionData("login success"));
        this.getActivity().finish();
    }

    @Override
    public void registerFail(String errorCode, String errorMsg) {
        ProgressDialogHelper.dismiss();
        // Re-enables submit, which the submit click disabled, so the user can retry after any
        // failure.
        registerSecondStepSubmitBtn.setEnabled(true);
        // Codes 10008 and 10032 get fixed inline texts, the five codes listed below show the
        // server message inline, and any other code falls back to a toast. For example, code 10016
        // with message m puts m under the code field.
        switch (errorCode) {
            case "10008":
                verifyErrorTv.setText("验证码已失效");
                showVerifyError(true);
                break;
            case "10032":
                verifyErrorTv.setText("验证码有误，请重新输入");
                showVerifyError(true);
                break;
            case "10009":
            case "10006":
            case "10004":
            case "10048":
            case "10016":
                verifyErrorTv.setText(errorMsg);
                showVerifyError(true);
                break;
            default:
                Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public void verifySuccess() {
        Toast.makeText(getActivity(), getString(R.string.j_send_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void vefifyFail(String errorCode, String errorMsg) {
        ProgressDialogHelper.dismiss();
        // Makes the running resend countdown reset the button on its next tick, so the user can
        // request a code again at once.
        isNeedRecoverVerifyBtn = true;
        switch (errorCode) {
            //验证码已经过期
            case "10008":
                // For this code, the dialog's only button posts a SessionData event and finishes
                // the activity, which ends the flow.
                new MessageDialog(getActivity(), null, 0, "验证码已过期，请重新获取图片验证码", getString(R.string.dialog_btn_know),
                        (dialog, positive, neutral) -> {
                            EventBus.getDefault().post(new SessionData("register second fail"));
                            getActivity().finish();
                            dialog.cancel();
                        }).show();
                break;
            default:
                Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @OnClick(R.id.new_pass_close_btn)
    void setPassCloseBtnClick() {
        // Setting empty text also fires passEtChange, which keeps this button hidden and disables
        // submit.
        passEt.setText("");
        newPassCloseBtn.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.pass_again_close_btn)
    void passAgainCloseBtnClick() {
        passAgainEt.setText("");
        passAgainCloseBtn.setVisibility(View.INVISIBLE);
    }

    @OnTextChanged(R.id.label_verti_et)
    void labelVertiEtChange() {
        changePassButtonStatus();
        showVerifyError(false);
    }

    @OnTextChanged(R.id.pass_et)
    void passEtChange() {
        // The clear button follows whether the field has text, and any edit also hides a
        // password-format error that is showing.
        if (passEt.getText().toString().isEmpty()) {
            newPassCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            newPassCloseBtn.setVisibility(View.VISIBLE);
        }
        changePassButtonStatus();
        showPassError(false);
    }

    @OnFocusChange(R.id.pass_et)
    void passEtFocusChange() {
        // Skips the update if unbind has already set the field to null.
        if (passEt!=null) {
            if (passEt.hasFocus()) {
                if (!passEt.getText().toString().isEmpty()) {
                    newPassCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Losing focus always hides the clear button, even when the field has text;
                // gaining focus shows it only when there is text.
                newPassCloseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnTextChanged(R.id.pass_again_et)
    void passAgainEtChange() {
        if (passAgainEt.getText().toString().isEmpty()) {
            passAgainCloseBtn.setVisibility(View.INVISIBLE);
        } else {
            passAgainCloseBtn.setVisibility(View.VISIBLE);
        }
        changePassButtonStatus();
        showPassAgainError(false);
    }

    @OnFocusChange(R.id.pass_again_et)
    void passEtAgainFocusChange() {
        if (passAgainEt!=null){
            if (passAgainEt.hasFocus()) {
                if (!passAgainEt.getText().toString().isEmpty()) {
                    passAgainCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                passAgainCloseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.verti_btn)
    void vertiBtnClick() {
        // Without a network connection nothing changes: the countdown is not restarted and no
        // request is sent.
        if (!AppUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        vertiBtn.setEnabled(false);
        vertiBtn.setEnabled(false);
        // A fresh handler and a cleared recover flag start a new 60-tick countdown before the
        // request is sent, so a failure reported through vefifyFail can end it early.
        handler = new WeakActivityHandler(getActivity());
        isNeedRecoverVerifyBtn = false;
        handler.post(new VerifyCountdown(vertiBtn, 60));//倒计时60s
        HashMap<String, String> params = new HashMap<>();
        // The resend request carries the encrypted phone and the sessionId; ssid is sent only with
        // registration.
        params.put("mobile", getEncryptPhoneNumber(phoneNumber));
        params.put("sessionId", sessionId);
        presenter.submitVerify(params);
    }


    @OnClick(R.id.register_second_step_submit_btn)
    void registerSecondStepSubmitBtnClick() {
        // The checks run in order and stop at the first failure: a mismatch between the two fields
        // is reported before the password format, so one click shows at most one error row.
        if (!passEt.getText().toString().equals(passAgainEt.getText().toString())) {
            errorPassAgainTipTv.setText("两次密码输入不一致，请重新输入");
            showPassAgainError(true);
            return;
        } else if (!ValidateUtil.isValidPassword(passEt.getText().toString())) {
            errorPassTipTv.setText(getString(R.string.error_wrong_format_pass));
            showPassError(true);
            return;
        } else {
            // Submit stays disabled until registerFail re-enables it or registerSuccess finishes
            // the activity.
            registerSecondStepSubmitBtn.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            params.put("mobile", getEncryptPhoneNumber(phoneNumber));
            params.put("verifyCode", labelVertiEt.getText().toString());
            // The password is sent as an MD5 digest of its bytes in the platform default charset,
            // while the verification code is sent as typed.
            params.put("password", EnctryptUtils.makeMd5Sum(passEt.getText().toString().getBytes()));
            params.put("ssid", ssid);
            ProgressDialogHelper.show(getActivity());
            presenter.submitRegister(params);
        }
    }

    /**
     * 显示或隐藏密码错误提示
     */
    private void showPassError(boolean show) {
        if (show) {
            errorPassImg.setVisibility(View.VISIBLE);
            errorPassTipTv.setVisibility(View.VISIBLE);
        } else {
            errorPassImg.setVisibility(View.GONE);
            errorPassTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏再次输入密码的错误提示
     */
    private void showPassAgainError(boolean show) {
        if (show) {
            errorPassAgainImg.setVisibility(View.VISIBLE);
            errorPassAgainTipTv.setVisibility(View.VISIBLE);
        } else {
            errorPassAgainImg.setVisibility(View.GONE);
            errorPassAgainTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏验证码错误提示
     */
    private void showVerifyError(boolean show) {
        if (show) {
            verifyErrorTv.setVisibility(View.VISIBLE);
            verifyErrorImg.setVisibility(View.VISIBLE);
        } else {
            verifyErrorTv.setVisibility(View.GONE);
            verifyErrorImg.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_set_pass_show)
    void hideShowLoginPass() {
        setPassIsShow = !setPassIsShow;
        // Keeps TYPE_CLASS_TEXT and swaps only the variation, so true shows the characters and
        // false masks them. The icon's selected state mirrors the flag.
        passEt.setInputType(InputType.TYPE_CLASS_TEXT | (setPassIsShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        ivSetPassShow.setSelected(setPassIsShow);
    }

    @OnClick(R.id.iv_confirm_pass_show)
    void hideShowConfimPass() {
        confirmPassIsShow = !confirmPassIsShow;
        // This is the same toggle for the confirmation field, with its own flag, so the two fields
        // switch independently.
        passAgainEt.setInputType(InputType.TYPE_CLASS_TEXT | (confirmPassIsShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        ivConfirmPassShow.setSelected(confirmPassIsShow);
    }

    @OnClick(R.id.accept_rule)
    void toRulewebView() {
        // Opens the user agreement page in the web view activity, titled with the j_user_protocol
        // string.
        startActivity(BaseWebViewActivity.newIntent(getActivity(), getString(R.string.j_user_protocol), "https://agreement.example/frontend/userAgreement.html"));
    }

    /**
     * Returns the ThreeDES-encrypted phone. If encryption throws UnsupportedEncodingException, the
     * stack trace is printed and the input is returned as given.
     */
    private String getEncryptPhoneNumber(String _phone) {
        String encryptPhone = _phone;
        try {
            encryptPhone = ThreeDES.encryptMode(_phone);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptPhone;
    }

    /**
     * 验证按钮上的倒计时
     */
    class VerifyCountdown implements Runnable {
        /**
         * A weak reference, so a pending tick does not hold the button; a tick that finds the
         * reference cleared does nothing and posts nothing more.
         */
        private WeakReference<TextView> viewRef;
        private int initialSeconds = 30;
        private int remainingSeconds = 30;

        public VerifyCountdown(TextView tv, int seconds) {
            this.viewRef = new WeakReference<>(tv);
            this.remainingSeconds = seconds;
            this.initialSeconds = seconds;
        }

        /**
         * Each tick first decrements, then either resets the button or shows the count and posts a
         * new instance one second later with the remaining value. Starting from 60, the immediate
         * tick shows 59; about 58 seconds later the instance holding 1 reaches 0 and restores the
         * button, roughly 59 seconds after the start.
         */
        @Override
        public void run() {
            TextView tv = viewRef.get();
            if (tv != null) {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    tv.setText("获取验证码");
                    tv.setTextColor(Color.parseColor("#98989F"));
                    tv.setEnabled(true);
                    remainingSeconds = initialSeconds;
                } else if (isNeedRecoverVerifyBtn) {
                    tv.setText("获取验证码");
                    tv.setTextColor(Color.parseColor("#98989F"));
                    tv.setEnabled(true);
                    remainingSeconds = initialSeconds;
                } else {
                    tv.setText(remainingSeconds + "秒");
                    tv.setTextColor(Color.parseColor("#64ACF7"));
                    // Reads the fragment's current handler field, so ticks go to the most recently
                    // created handler.
                    handler.postDelayed(new VerifyCountdown(tv, remainingSeconds), 1000);
                }
            }
        }
    }


    private boolean isRegisterSecondButtonEnabled() {
        // True only when none of the three inputs is empty; whitespace counts as content.
        return !(labelVertiEt.getText().toString().isEmpty() || passAgainEt.getText().toString().isEmpty() || passEt.getText().toString().isEmpty());
    }
}
