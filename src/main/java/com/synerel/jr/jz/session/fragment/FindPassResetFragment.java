/*
 * Resets a forgotten password: the user enters an SMS code and a new password twice, the fragment
 * checks them locally and passes the request to a VerifyCodeContract presenter, which answers
 * through resetPassStatus and getVerifyCodeStatus. init reads the phone number, token and session
 * id that newInstance stored as arguments, and it starts a 60-second countdown on the resend
 * button. vertiBtnClick restarts that countdown each time it sends a code request. Text and focus
 * handlers keep the clear buttons, error markers and submit button in step with the fields.
 * setPresenter must be called before onResume, and onDestroyView clears queued countdown ticks
 * before ButterKnife unbinds.
 */
package com.synerel.jr.jz.session.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.account.VerifyCodeContract;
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

/**
 * Acts as the view side of VerifyCodeContract: the presenter calls isActive and the two status
 * methods, and user actions call requestVerifyCode and resetPassword on it.
 */
public class FindPassResetFragment extends BaseFragment implements VerifyCodeContract.VerifyCodeView {

    @Bind(R.id.phone_tip_tv)
    TextView phoneTipTv;
    @Bind(R.id.label_verti_et)
    EditText labelVertiEt;
    @Bind(R.id.verti_btn)
    TextView vertiBtn;
    @Bind(R.id.notice_tv)
    TextView noticeTv;
    @Bind(R.id.pass_et)
    EditText passEt;
    @Bind(R.id.new_pass_close_btn)
    ImageButton newPassCloseBtn;
    @Bind(R.id.iv_login_pass_show)
    ImageView ivLoginPassShow;
    @Bind(R.id.pass_again_et)
    EditText passAgainEt;
    @Bind(R.id.pass_again_close_btn)
    ImageButton passAgainCloseBtn;
    @Bind(R.id.iv_confirm_pass_show)
    ImageView ivConfirmPassShow;
    @Bind(R.id.findpass_third_step_submit_btn)
    TextView findpassThirdStepSubmitBtn;
    @Bind(R.id.verify_error_img)
    ImageView verifyErrorImg;
    @Bind(R.id.error_pass_img)
    ImageView errorPassImg;
    @Bind(R.id.error_pass_tip_tv)
    TextView errorPassTipTv;
    @Bind(R.id.label_pass_again_img)
    ImageView labelPassAgainImg;
    @Bind(R.id.error_pass_again_img)
    ImageView errorPassAgainImg;
    @Bind(R.id.error_pass_again_tip_tv)
    TextView errorPassAgainTipTv;

    /**
     * Assigned only through setPresenter; read in onResume and in the two request handlers.
     */
    VerifyCodeContract.VerifyCodePresenter presenter;

    /**
     * phoneNumber, token and sessionId are assigned only in init's else branch.
     */
    private String phoneNumber;
    private String token;
    private String sessionId;
    /**
     * Posts the countdown ticks. vertiBtnClick replaces it with a new handler for each request,
     * and onDestroyView clears the queue of whichever handler is current.
     */
    private WeakActivityHandler handler;
    /**
     * Each countdown tick reads this flag. A failed code request sets it true so the next tick
     * restores the button. Each new countdown sets it false first.
     */
    private boolean isNeedRecoverVerifyBtn = false;
    /**
     * Both flags start false, so the first tap on an eye icon switches that field to the
     * visible-password type.
     */
    private boolean loginPassIsShow;
    private boolean confirmPassIsShow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findpass_reset;
    }

    /**
     * Argument keys shared by newInstance, which writes them, and init, which reads them.
     */
    public static String PHONE_NUMBER = "phone_number";
    public static String TOKEN = "token";
    public static String SESSION_ID = "sessionId";

    @Override
    public void init() {
        // All three keys must be present and the number must be exactly 11 characters long;
        // otherwise only the hint is hidden. containsKey is tested before the length call, so
        // length runs only when the key exists.
        if (!getArguments().containsKey(PHONE_NUMBER) || getArguments().getString(PHONE_NUMBER).length() != 11 || !getArguments().containsKey(TOKEN) || !getArguments().containsKey(SESSION_ID)) {
            phoneTipTv.setVisibility(View.GONE);
        } else {
            phoneNumber = getArguments().getString(PHONE_NUMBER);
            token = getArguments().getString(TOKEN);
            sessionId = getArguments().getString(SESSION_ID);
            // Masks the middle digits: for 13812345678 it shows 138, then the j_star string, then
            // characters 7 to 10, which are 5678.
            phoneTipTv.setText(getString(R.string.j_send)+ phoneNumber.substring(0, 3) + getString(R.string.j_star) + phoneNumber.substring(7, 11)+"收到的短信验证码");
        }
        // The resend button is disabled and a countdown starts at once, without a request from
        // this fragment; the last tick enables it again.
        vertiBtn.setEnabled(false);
        isNeedRecoverVerifyBtn = false;
        handler = new WeakActivityHandler(getActivity());
        handler.post(new ResendCountdown(vertiBtn, 60));
    }

    /**
     * Stores the three values unchecked; init decides later whether they are complete.
     */
    public static FindPassResetFragment newInstance(String phoneNumber, String token, String sessionId) {
        FindPassResetFragment fragment = new FindPassResetFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PHONE_NUMBER, phoneNumber);
        arguments.putString(TOKEN, token);
        arguments.putString(SESSION_ID, sessionId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Each run decrements its own count and shows it. It then posts a new instance one second
     * later with the reduced count instead of reposting itself. Example from 60: the first run
     * shows 59秒 at once, then 58秒, and so on; the 60th run, about 59 seconds in, reaches 0 and
     * restores the button.
     */
    class ResendCountdown implements Runnable {
        /**
         * A weak reference, so a queued tick does not keep the button alive. Once the reference is
         * cleared, run does nothing and posts no further tick.
         */
        private WeakReference<TextView> viewRef;
        /**
         * The constructor always overwrites both 30 defaults with its argument.
         */
        private int totalSeconds = 30;
        private int remainingSeconds = 30;

        public ResendCountdown(TextView view, int second) {
            this.viewRef = new WeakReference<TextView>(view);
            this.remainingSeconds = second;
            totalSeconds = second;
        }

        @Override
        public void run() {
            TextView view = viewRef.get();
            if (view != null) {
                remainingSeconds--;
                // On zero, the button is given its text, colour and enabled state again, and no
                // tick is posted, which ends the chain.
                if (remainingSeconds == 0) {
                    view.setText("获取验证码");
                    view.setTextColor(Color.parseColor("#98989F"));
                    view.setEnabled(true);
                    remainingSeconds = totalSeconds;
                } else {
                    // A failed code request stops the chain at the next tick, up to one second
                    // later, without waiting for zero.
                    if (isNeedRecoverVerifyBtn) {
                        view.setText("获取验证码");
                        view.setTextColor(Color.parseColor("#98989F"));
                        view.setEnabled(true);
                        remainingSeconds = totalSeconds;
                    } else {
                        view.setText(remainingSeconds + "秒");
                        view.setTextColor(Color.parseColor("#64ACF7"));
                        // Posts through the fragment's current handler field, so ticks go to
                        // whichever handler vertiBtnClick created last.
                        handler.postDelayed(new ResendCountdown(view, remainingSeconds), 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, and needs presenter to be set already.
        presenter.start();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added and still has an activity.
        return getActivity() != null && isAdded();
    }

    @Override
    public void resetPassStatus(boolean isSuccess, String code, String message) {
        // Closes the progress dialog that findpassThirdStepSubmitBtnClick opened, before either
        // outcome is handled.
        ProgressDialogHelper.dismiss();
        if (isSuccess) {
            EventBus.getDefault().post(new SessionData("reset success"));
            // Success posts a SessionData event and then closes the host activity.
            getActivity().finish();
        } else {
            // Codes are matched as strings. Two of them get fixed texts under the code field, five
            // more show the server's message there, and any other code only shows a toast and
            // leaves the fields as they are.
            switch (code) {
                case "10032":
                    noticeTv.setText("验证码有误，请重新输入");
                    showVerifyError(true);
                    return;
                case "10008":
                    noticeTv.setText("验证码已失效");
                    showVerifyError(true);
                    return;
                case "10006":
                case "10004":
                case "10048":
                case "10016":
                case "10009":
                    noticeTv.setText(message);
                    showVerifyError(true);
                    return;
                default:
                    Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    }

    @Override
    public void getVerifyCodeStatus(boolean isSuccess, String code, String message) {
        // A success only shows a toast; the countdown that vertiBtnClick started keeps running.
        if (isSuccess) {
            Toast.makeText(getActivity(), getString(R.string.j_send_success), Toast.LENGTH_SHORT).show();
        } else {
            // Any failure sets the flag so the next countdown tick re-enables the resend button.
            isNeedRecoverVerifyBtn = true;
            switch (code) {
                case "10008":
                    // For 10008 a MessageDialog opens, and its button runs
                    // onResetPassFailDialogAction, which ends the flow.
                    new MessageDialog(getActivity(), null, 0, "验证码已过期，请重新获取图片验证码", getString(R.string.dialog_btn_know), this::onResetPassFailDialogAction).show();
                    return;
                default:
                    Toast.makeText(getActivity(), "网络繁忙，请重试", Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    }

    /**
     * Button callback for MessageDialog: it posts a SessionData event, cancels the dialog and
     * finishes the activity. isReset and isCancel are ignored.
     */
    final void onResetPassFailDialogAction(Dialog dialog, boolean isReset, boolean isCancel) {
        EventBus.getDefault().post(new SessionData("reset pass fail"));
        dialog.cancel();
        getActivity().finish();
    }


    @Override
    public void onDestroyView() {
        // Clears the current handler's queued ticks before the views are unbound; handler is null
        // if init never ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.new_pass_close_btn)
    void setPassCloseBtnClick() {
        // setText fires passEtChange, which also hides this button and rechecks whether submit can
        // be enabled.
        passEt.setText("");
        newPassCloseBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.pass_again_close_btn)
    void passAgainCloseBtnClick() {
        // As with the password field, setText triggers passAgainEtChange and its recheck of the
        // submit button.
        passAgainEt.setText("");
        passAgainCloseBtn.setVisibility(View.GONE);
    }

    //检测验证码是否已填写完整
    @OnTextChanged(R.id.label_verti_et)
    void labelVertiEtChange() {
        changePassButtonStatus();
        // Any edit to the code hides its error marker, so an error from resetPassStatus disappears
        // as soon as the user types.
        showVerifyError(false);
    }

    //检测密码是否已输入
    @OnTextChanged(R.id.pass_et)
    void passEtChange() {
        // The clear button follows emptiness on every edit, whatever the focus.
        if (passEt.getText().toString().isEmpty()) {
            newPassCloseBtn.setVisibility(View.GONE);
        } else {
            newPassCloseBtn.setVisibility(View.VISIBLE);
        }
        changePassButtonStatus();
        showPassError(false);
    }

    @OnFocusChange(R.id.pass_et)
    void passEtFocusChange() {
        // The null check skips focus events that arrive after unbind has cleared the field.
        if (passEt != null) {
            if (passEt.hasFocus()) {
                if (!passEt.getText().toString().isEmpty()) {
                    newPassCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Losing focus hides the clear button even when the field has text.
                newPassCloseBtn.setVisibility(View.GONE);
            }
        }
    }

    //检测确认密码是否已输入
    @OnTextChanged(R.id.pass_again_et)
    void passAgainEtChange() {
        if (passAgainEt.getText().toString().isEmpty()) {
            passAgainCloseBtn.setVisibility(View.GONE);
        } else {
            passAgainCloseBtn.setVisibility(View.VISIBLE);
        }
        changePassButtonStatus();
        showPassAgainError(false);
    }

    @OnFocusChange(R.id.pass_again_et)
    void passEtAgainFocusChange() {
        if (passAgainEt != null) {
            if (passAgainEt.hasFocus()) {
                if (!passAgainEt.getText().toString().isEmpty()) {
                    passAgainCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                passAgainCloseBtn.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_login_pass_show)
    void hideShowLoginPass() {
        // The flag flips first and the input type is rebuilt from it: true gives the
        // visible-password variation, false the hidden one, both within TYPE_CLASS_TEXT. The
        // icon's selected state follows the flag.
        loginPassIsShow = !loginPassIsShow;
        int inputType = (loginPassIsShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT;
        passEt.setInputType(inputType);
        ivLoginPassShow.setSelected(loginPassIsShow);
    }

    @OnClick(R.id.iv_confirm_pass_show)
    void hideShowConfimPass() {
        // Same toggle as hideShowLoginPass, applied to the confirmation field with its own flag.
        confirmPassIsShow = !confirmPassIsShow;
        int inputType = (confirmPassIsShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT;
        passAgainEt.setInputType(inputType);
        ivConfirmPassShow.setSelected(confirmPassIsShow);
    }

    @OnClick(R.id.verti_btn)
    void vertiBtnClick() {
        //非网络不可点击
        if (!AppUtil.isNetworkConnected(getActivity())) {
            // Without a network connection only a toast appears, and the button and countdown are
            // left as they are.
            Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
        } else {
            vertiBtn.setEnabled(false);
            // A new handler is created for each request. The flag is cleared so an earlier failure
            // cannot stop the new countdown at its first tick.
            handler = new WeakActivityHandler(getActivity());
            isNeedRecoverVerifyBtn = false;
            handler.post(new ResendCountdown(vertiBtn, 60));
            Map<String, String> params = new HashMap<>();
            // username holds the number passed through getEncryptPhoneNumber, and sessionId is the
            // value from the arguments.
            params.put("username", getEncryptPhoneNumber(phoneNumber));
            params.put("sessionId", sessionId);
            presenter.requestVerifyCode(params);
        }
    }

    @OnClick(R.id.findpass_third_step_submit_btn)
    void findpassThirdStepSubmitBtnClick() {
        // The checks run in order and stop at the first failure: the two fields must match, then
        // ValidateUtil must accept the format. A request is sent only when both pass.
        if (!passEt.getText().toString().equals(passAgainEt.getText().toString())) {
            errorPassAgainTipTv.setText("两次密码输入不一致，请重新输入");
            showPassAgainError(true);
            return;
        }
        if (!ValidateUtil.isValidPassword(passEt.getText().toString())) {
            errorPassTipTv.setText(getString(R.string.error_wrong_format_pass));
            showPassError(true);
            return;
        }

        String phone = phoneNumber;
        try {
            // Same encryption as getEncryptPhoneNumber. On UnsupportedEncodingException the stack
            // trace is printed and phone keeps the unencrypted number.
            phone = ThreeDES.encryptMode(phoneNumber);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("token", token);
        // The password goes out as EnctryptUtils.makeMd5Sum of its bytes in the platform default
        // charset; the code is sent exactly as typed.
        params.put("newPassword", EnctryptUtils.makeMd5Sum(passEt.getText().toString().getBytes()));
        params.put("verify", labelVertiEt.getText().toString());
        // This dialog is dismissed in resetPassStatus on both success and failure.
        ProgressDialogHelper.show(getActivity());
        presenter.resetPassword(params);
    }

    private void changePassButtonStatus() {
        // Submit is enabled only when the code, password and confirmation are all non-empty; their
        // content is checked only when submit is clicked.
        if (!labelVertiEt.getText().toString().isEmpty() && !passAgainEt.getText().toString().isEmpty() && !passEt.getText().toString().isEmpty()) {
            findpassThirdStepSubmitBtn.setEnabled(true);
            findpassThirdStepSubmitBtn.setTextColor(getResources().getColor(R.color.jzWhiteColor));

        } else {
            findpassThirdStepSubmitBtn.setEnabled(false);
        }

    }

    /**
     * Returns the ThreeDES result, or phoneNum unchanged if encryption throws
     * UnsupportedEncodingException.
     */
    private String getEncryptPhoneNumber(String phoneNum) {
        String phone = phoneNum;
        try {
            phone = ThreeDES.encryptMode(phoneNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     *控制密码错误状态
     */
    private void showPassError(boolean shouldErro) {
        // The icon and the tip are shown or hidden together; callers set the tip text before
        // showing it.
        if (shouldErro) {
            errorPassImg.setVisibility(View.VISIBLE);
            errorPassTipTv.setVisibility(View.VISIBLE);
        } else {
            errorPassImg.setVisibility(View.GONE);
            errorPassTipTv.setVisibility(View.GONE);
        }
    }
    /**
     *控制确认密码错误状态
     */
    private void showPassAgainError(boolean shouldErro) {
        // Used by the mismatch check on submit and cleared on each edit of the confirmation field.
        if (shouldErro) {
            errorPassAgainImg.setVisibility(View.VISIBLE);
            errorPassAgainTipTv.setVisibility(View.VISIBLE);
        } else {
            errorPassAgainImg.setVisibility(View.GONE);
            errorPassAgainTipTv.setVisibility(View.GONE);
        }
    }
    /**
     *控制验证码错误状态
     */
    private void showVerifyError(boolean shouldErro) {
        if (shouldErro) {
            // noticeTv also carries the code error text, so hiding the error hides whatever text
            // it shows.
            noticeTv.setVisibility(View.VISIBLE);
            verifyErrorImg.setVisibility(View.VISIBLE);
        } else {
            noticeTv.setVisibility(View.GONE);
            verifyErrorImg.setVisibility(View.GONE);
        }
    }
}
