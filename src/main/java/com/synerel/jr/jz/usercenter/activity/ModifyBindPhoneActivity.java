/*
 * Verifies the currently bound phone before it can be changed: an SMS code sent to it, sometimes
 * gated by an image captcha. requestModifyCheck runs at startup and again on refresh. If its
 * response carries a captcha picture, the captcha input is shown; otherwise an SMS code is
 * requested at once. requestPhoneCode stores the returned token, switches to the SMS input and
 * starts the countdown button. toBindPhonePage either submits the captcha through requestPhoneCode
 * or sends the SMS code and token through checkPhoneCode, which opens ReBindPhoneActivity on
 * success. captchaRequired, checkResponse and token carry state between these callbacks.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.CountDownTextView;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.model.bindphone.CheckNum;
import com.synerel.vf.android.api.model.bindphone.ModifyPhoneCode;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.DeviceIdProvider;
import com.synerel.vf.android.util.ImageUtil;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyBindPhoneActivity extends BaseActivity {

    @Bind(R.id.notice_codetext)
    TextView noticeText;
    @Bind(R.id.verti_btn)
    CountDownTextView vertiBtn;
    @Bind(R.id.message_verti_et)
    EditText message_et;
    @Bind(R.id.notice_number_noexit)
    TextView noticeNumberErr;
    @Bind(R.id.check_code_et)
    EditText checkCodeEt;
    @Bind(R.id.secure_check_pic_IV)
    ImageView secureCheckPicIV;
    @Bind(R.id.secure_check_refresh_IV)
    ImageView secureCheckRefreshIV;
    @Bind(R.id.error_verify_img)
    ImageView errorVerifyImg;
    @Bind(R.id.error_verify_notice)
    TextView errorVerifyNotice;
    @Bind(R.id.modify_phone_finish)
    TextView modify_phone_finish;
    @Bind(R.id.line_next)
    View lineView;
    @Bind(R.id.iv_noexit_arrow)
    ImageView errorArrow;

    @Bind(R.id.secure_contain)
    View mSecureContain;
    @Bind(R.id.et_contain)
    View etCotain;

    private String phone;
    private ModifyPhoneCode modifyPhoneCode = new ModifyPhoneCode();
    private String deviceId;
    /**
     * Replaced by each successful check. Its session id goes with every code request, and sendCode
     * also reuses its captcha value.
     */
    private CheckResponse checkResponse = null;
    /**
     * Chooses which branch the finish button takes. It is set by handleCheckResponse and reset to
     * false once a code has been sent.
     */
    private boolean captchaRequired = false;//是否需要验证图片
    private String msgCodeHint = "";
    private String picCodeHint = "";

    private String verifyCode;
    /**
     * Stored by handleCode and sent back with the typed code in checkPhoneCode. It holds whatever
     * the last successful code request returned.
     */
    private String token;//验证手机时返回的token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_phone);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initViews() {
        setCenterTitle(getString(R.string.modify_phone));
        setLeftTitleButton(R.drawable.title_left_drawable,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // May be null, in which case the hint texts below are left unchanged.
        phone = getIntent().getStringExtra("phone");

        // Both hints are format strings that receive the phone number through String.format.
        msgCodeHint = getString(R.string.eit_msg_code);
        picCodeHint = getString(R.string.pic_msg_code);

        deviceId = new DeviceIdProvider(JZApplication.getInstance()).getDeviceId().toString();
        // Runs immediately, and hides both input areas and the finish button until the server
        // answers.
        requestModifyCheck();

    }

    @OnFocusChange(R.id.message_verti_et)
    void noticeCode() {
        // Acts only when focus leaves the field. An empty SMS code shows the error text and hides
        // the arrow; any text clears the error.
        if (!message_et.hasFocus()) {
            if (StringUtil.isEmpty(message_et.getText().toString())) {
                noticeNumberErr.setText(getResources().getString(R.string.et_phone_code));
                noticeNumberErr.setVisibility(View.VISIBLE);
                errorArrow.setVisibility(View.GONE);
            } else {
                noticeNumberErr.setVisibility(View.GONE);
                errorArrow.setVisibility(View.GONE);
            }
        }
    }

    @OnFocusChange(R.id.check_code_et)
    void inputCheckCode() {
        // Validates only on losing focus. The null check covers calls made when the field is not
        // bound.
        if (null != checkCodeEt && !checkCodeEt.hasFocus()) {
            validateCheckCode();
        }
    }

    /**
     * After trimming, the code must be 4 to 6 characters long. For example "" shows the empty
     * error, "123" the format error, and "12345" clears the error views.
     */
    private void validateCheckCode() {
        String verifyCode = checkCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            setVerifyErrorVisible(true);
            errorVerifyNotice.setText(getString(R.string.error_empty_code));
            return;
        } else if (verifyCode.length() < 4 || verifyCode.length() > 6) {
            setVerifyErrorVisible(true);
            errorVerifyNotice.setText(getString(R.string.error_code_format_error));
            return;
        } else {
            setVerifyErrorVisible(false);
            return;
        }
    }

    private void setVerifyErrorVisible(boolean isVerifyError) {
        if (isVerifyError) {
            errorVerifyImg.setVisibility(View.VISIBLE);
            errorVerifyNotice.setVisibility(View.VISIBLE);
        } else {
            errorVerifyImg.setVisibility(View.GONE);
            errorVerifyNotice.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.secure_check_refresh_IV)
    void refreshSecure() {
        requestModifyCheck();
    }

    @OnClick(R.id.modify_phone_finish)
    void toBindPhonePage() {
        // Captcha branch. It repeats the validateCheckCode rules because the field may never have
        // lost focus, then sends the typed captcha as the captcha key of a new SMS request.
        if (captchaRequired) {
            String verifyCode = checkCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                setVerifyErrorVisible(true);
                errorVerifyNotice.setText(getString(R.string.error_empty_code));
                return;
            } else if (verifyCode.length() < 4 || verifyCode.length() > 6) {
                setVerifyErrorVisible(true);
                errorVerifyNotice.setText(getString(R.string.error_code_format_error));
                return;
            }
            requestPhoneCode(verifyCode, checkResponse.getSessionId());
        } else {
            // SMS branch: an empty code shows the same error as noticeCode and stops. Otherwise
            // the code is verified on the server.
            if (StringUtil.isEmpty(message_et.getText().toString())) {
                noticeNumberErr.setText(getResources().getString(R.string.et_phone_code));
                noticeNumberErr.setVisibility(View.VISIBLE);
                errorArrow.setVisibility(View.GONE);
                return;
            } else {
                noticeNumberErr.setVisibility(View.GONE);
                errorArrow.setVisibility(View.GONE);
            }
            checkPhoneCode();
        }
    }

    @OnClick(R.id.verti_btn)
    void sendCode() {
        // Resends with the captcha value and session of the last check response, the same
        // arguments the no-captcha path in handleCheckResponse uses.
        requestPhoneCode(checkResponse.getCaptchaPic(), checkResponse.getSessionId());
    }

    @Subscribe
    public void onEvent(SessionData session) {
        // Only the "reset mobile" session message closes this screen; other session events are
        // ignored.
        if ("reset mobile".equals(session.getMessage())) {
            finish();
        }
    }

    public void requestModifyCheck() {
        ProgressDialogHelper.show(this);
        etCotain.setVisibility(View.GONE);
        mSecureContain.setVisibility(View.GONE);
        modify_phone_finish.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        ApiServiceFactory.userService.checkforModifyPhone("VERIFYMODIFYPHONE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<CheckResponse>() {

                    @Override
                    public void onSuccess(CheckResponse checkResponse) {
                        handleCheckResponse(checkResponse);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        // A server-side failure closes the screen, while a network error in
                        // onError keeps it open and only shows a toast.
                        ProgressDialogHelper.dismiss();
                        finish();
                    }

                    public void handleCheckResponse(CheckResponse checkResponse) {
                        ProgressDialogHelper.dismiss();
                        modify_phone_finish.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        ModifyBindPhoneActivity.this.checkResponse = checkResponse;
                        // A non-empty captcha picture means the user must solve the captcha before
                        // any SMS code is sent.
                        if (!StringUtil.isEmpty(checkResponse.getCaptchaPic())) {//需要验证码
                            if (!StringUtil.isEmpty(phone)) {
                                noticeText.setText(String.format(
                                        picCodeHint, phone));
                            }
                            captchaRequired = true;
                            // Clears the previous entry so that a refreshed captcha starts with an
                            // empty field.
                            checkCodeEt.setText("");
                            mSecureContain.setVisibility(View.VISIBLE);
                            etCotain.setVisibility(View.GONE);
                            noticeNumberErr.setVisibility(View.GONE);
                            // The picture arrives as a Base64 string and is decoded into a
                            // drawable for display.
                            secureCheckPicIV.setImageDrawable(ImageUtil.decodeBase64ToDrawable(checkResponse.getCaptchaPic()));
                        } else {//图形验证码不需要输入直接显示手机验证码
                            captchaRequired = false;
                            if (!StringUtil.isEmpty(phone)) {
                                noticeText.setText(String.format(msgCodeHint, phone));
                            }
                            etCotain.setVisibility(View.VISIBLE);
                            mSecureContain.setVisibility(View.GONE);
                            // No captcha is needed, so the SMS code is requested right away and
                            // the user only has to type it.
                            requestPhoneCode(checkResponse.getCaptchaPic(), checkResponse.getSessionId());//直接请求验证码
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//网络问题
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                        ToastUtil.showToast(ModifyBindPhoneActivity.this, ModifyBindPhoneActivity.this.getString(R.string.feedback_network_error));
                    }
                });
    }

    public void requestPhoneCode(String captchaKey, String sessionId) {//请求验证手机号
        ProgressDialogHelper.show(this);
        ApiServiceFactory.userService.getOrigPhoneCode(JZApplication.getInstance().getUserInfo().getUserToken(),
                captchaKey, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<ModifyPhoneCode>() {

                    @Override
                    public void onSuccess(ModifyPhoneCode phoneCode) {
                        handleCode(phoneCode);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        ProgressDialogHelper.dismiss();

                        // Error code 10008 starts a fresh check, which reloads the captcha state.
                        // The server message is still shown as a toast.
                        if ("10008".equals(errorCode)) {
                            requestModifyCheck();
                        }
                        Toast.makeText(ModifyBindPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    public void handleCode(ModifyPhoneCode phoneCode) {
                        ProgressDialogHelper.dismiss();
                        if (!StringUtil.isEmpty(phone)) {
                            noticeText.setText(String.format(
                                    msgCodeHint, phone));
                        }
                        etCotain.setVisibility(View.VISIBLE);
                        mSecureContain.setVisibility(View.GONE);
                        // Once a code has been sent, the next finish tap takes the SMS branch even
                        // if a captcha was shown before.
                        captchaRequired = false;
                        token = phoneCode.token;
                        // Starts the countdown on the send button after a code has been sent.
                        vertiBtn.start();
                    }

                    @Override
                    public void onError(Throwable e) {//网络问题
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                        // Only connection failures get a toast here; other throwables are left to
                        // the base HttpAction.onError.
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast(ModifyBindPhoneActivity.this, ModifyBindPhoneActivity.this.getString(R.string.get_code_fail));
                        }
                    }
                });
    }

    public void checkPhoneCode() {//验证手机验证码
        Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
        // Stored in the field and sent as "verify", together with the token from the last code
        // request.
        verifyCode = message_et.getText().toString().trim();
        map.put("verify", verifyCode);
        map.put("token", token);
        ApiServiceFactory.userService.getcheckNum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<CheckNum>() {

                    @Override
                    public void onSuccess(CheckNum checkNum) {
                        handleCheck(checkNum);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        ProgressDialogHelper.dismiss();
                        // Only these four error codes produce a toast. 10009 uses a local string
                        // and the others show the server's message; any other code fails silently.
                        if ("10009".equals(errorCode)) {
                            Toast.makeText(ModifyBindPhoneActivity.this, getString(R.string.phone_codeerror), Toast.LENGTH_SHORT).show();
                        }
                        if ("10008".equals(errorCode)) {
                            Toast.makeText(ModifyBindPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        if ("10031".equals(errorCode)) {
                            Toast.makeText(ModifyBindPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        if ("10030".equals(errorCode)) {
                            Toast.makeText(ModifyBindPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleCheck(CheckNum checkNum) {
                        ProgressDialogHelper.dismiss();
                        // Success moves on to ReBindPhoneActivity and finishes this screen, so
                        // back does not return to the verification step.
                        Intent intent = new Intent(ModifyBindPhoneActivity.this, ReBindPhoneActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {//网络问题
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                        if (e instanceof ConnectException) {
                            ToastUtil.showToast(ModifyBindPhoneActivity.this, ModifyBindPhoneActivity.this.getString(R.string.no_network));
                        }
                    }
                });
    }
}
