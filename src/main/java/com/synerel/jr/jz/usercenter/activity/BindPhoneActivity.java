/*
 * Binds the user's mobile number through a chain of server calls: a captcha check, a lookup of any
 * account that already holds the number, an SMS code request, and finally the bind submission.
 * sendSMS and toNextPage both begin with validatePhone and then enter that chain. The async
 * callbacks call each other, and the chain falls back to the captcha check whenever no check
 * result exists yet. The flags and fields checkDone, captchaRequired, checkResponse,
 * encryptedMobile and phoneNumber carry state between calls, and the layout switches between the
 * captcha panel and the SMS-code panel as those flags change. Every request runs on the io
 * scheduler and delivers its result on the main thread, so the callbacks may touch views.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.synerel.vf.android.common.util.PhoneValidator;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.uicomponents.CountDownTextView;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.model.bindphone.BindUser;
import com.synerel.vf.android.api.model.bindphone.ModifyPhoneCode;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.api.utils.ThreeDES;
import com.synerel.vf.android.util.DeviceIdProvider;
import com.synerel.vf.android.util.ImageUtil;
import com.synerel.vf.android.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
* 绑定手机
*/
public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.phone_number_et)
    EditText phoneNumet;
    
    @Bind(R.id.verti_btn)
    CountDownTextView vertiBtn;
    
    @Bind(R.id.message_verti_et)
    EditText message_verti_et;
    
    @Bind(R.id.notice_number_noexit)
    TextView notice_number_noexit;
    
    @Bind(R.id.notice_number_err1)
    TextView notice_number_err1;
    
    @Bind(R.id.account_close_btn)
    ImageView account_close_btn;
    
    @Bind(R.id.bind_phone_next)
    TextView toBindPhone;
    
    @Bind(R.id.iv_arrow_noexit)
    ImageView noexitArrow;
    
    @Bind(R.id.iv_arrow_err1)
    ImageView arrowErr1;
    
    @Bind(R.id.secure_contain)
    View secureContain;
    
    @Bind(R.id.secure_topline)
    View secureTopLine;
    
    @Bind(R.id.check_code_et)
    EditText checkCodeEt;
    
    @Bind(R.id.secure_check_pic_IV)
    ImageView secureCheckPicIV;
    
    @Bind(R.id.secure_check_refresh_IV)
    ImageView secureCheckRefreshIV;

    @Bind(R.id.smscode_content)
    View smscode_content;
    
    @Bind(R.id.phonecode_line)
    View phonecode_line;
    
    @Bind(R.id.error_verify_img)
    ImageView errorVerifyImg;
    
    @Bind(R.id.error_verify_notice)
    TextView errorVerifyNotice;

    ModifyPhoneCode modifyPhoneCode = new ModifyPhoneCode();
    
    /*验证码接口返回*/ 
    private  String  verifyCode = "";
    
    
    
    /**
     * Token from the SMS-code response. submitBindPhone sends whatever is stored here as "token",
     * which is the empty default if no code response has arrived.
     */
    private  String verifyToken = "";
    
    /**
     * Both are overwritten in onCreate from the launching Intent. getStringExtra yields null for
     * an absent extra, so after that these can be null rather than empty.
     */
    private String sourceExtra = "";
    private String loginPassword = "";
    /**
     * The last encrypted form of the number, written by encryptMobile. requestPhoneCode sends this
     * field as it stands, and every shown path into requestPhoneCode passes through checkBindUser,
     * which refreshes it first.
     */
    private String encryptedMobile = "";

    /**
     * The number the SMS code was requested for, captured in sendSMS and in requestPhoneCode.
     * toNextPage refuses to submit if the field text no longer matches it.
     */
    private String phoneNumber = "";

    /**
     * Null until the first check succeeds. requestPhoneCode needs its session id and captcha
     * picture, so it restarts the check while this is null.
     */
    private CheckResponse checkResponse = null;
    private boolean captchaRequired = false;
    /**
     * Set only when a check response arrives and never cleared in this class, so later taps on
     * next skip the check stage.
     */
    private boolean checkDone = false;
    
    private String deviceInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();
        if(this.getIntent()!=null){
            sourceExtra = this.getIntent().getStringExtra("BindPhoneActivity");
            loginPassword = this.getIntent().getStringExtra("loginpsd");
        }
    }

    @Override
    public void onResume() {
        super.onResume();  
    }


    protected void initViews() {
        deviceInfo = new DeviceIdProvider(JZApplication.getInstance()).getDeviceId().toString();
        setCenterTitle(getString(R.string.bind_phone));
        setLeftTitleButton(R.drawable.title_left_drawable, view -> onBackClick(view));
    }

    void onBackClick(View caller) {
            finish();
    }

    /**
     * validatePhone returns true when the number is empty or invalid, after showing the error, so
     * the method stops there. Otherwise it remembers the trimmed number for the later mismatch
     * check and starts the bound-user lookup.
     */
    @OnClick(R.id.verti_btn)
    void sendSMS() {
        //校验手机号码
        if (validatePhone()) {
            return;
        }
        phoneNumber = phoneNumet.getText().toString().trim();
        // Trace of a first tap: checkResponse is null, so the call path checkBindUser,
        // getBinduser, requestPhoneCode ends in requestCaptchaCheck. If the response has no
        // captcha picture, checkBindUser runs again and requestPhoneCode now sends the SMS
        // request. If it has a picture, the captcha panel appears and the user must tap next.
        checkBindUser();
    }

    @OnClick(R.id.secure_check_refresh_IV)
    void refreshSecure() {
        // A fresh check response replaces checkResponse, and with it the session id and the
        // captcha picture.
        requestCaptchaCheck();
    }

    /**
     * Encrypts the trimmed field text with ThreeDES and stores the result in encryptedMobile as
     * well as returning it.
     */
    public String encryptMobile(){
        encryptedMobile = phoneNumet.getText().toString().trim();
        try {
            encryptedMobile = ThreeDES.encryptMode(encryptedMobile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptedMobile;
    }

    /**
     * A valid number moves through the stages in this order. With no check yet, the captcha check
     * runs. With the captcha shown, the bound-user lookup runs, which sends the typed answer along
     * with the SMS request. An empty SMS field shows an inline error. A number edited since the
     * code was requested shows a mismatch error. Otherwise the bind is submitted.
     */
    @OnClick(R.id.bind_phone_next)
    void toNextPage() {
        //验证手机号码是否正确
        if(!validatePhone()){
            if(!checkDone){
                requestCaptchaCheck();
            }else if(captchaRequired){
                checkBindUser();
            }else if(AppUtil.isEmpty(message_verti_et.getText().toString().trim())){
                notice_number_err1.setText(getResources().getString(R.string.et_phone_code));
                notice_number_err1.setVisibility(View.VISIBLE);
                arrowErr1.setVisibility(View.VISIBLE);
            }else{
                notice_number_err1.setVisibility(View.GONE);
                arrowErr1.setVisibility(View.GONE);

                if(!phoneNumber.equals(phoneNumet.getText().toString().trim())){
                    notice_number_noexit.setText(getResources().getString(R.string.et_num_different));
                    notice_number_noexit.setVisibility(View.VISIBLE);
                    noexitArrow.setVisibility(View.VISIBLE);
                }else {
                    submitBindPhone();
                }
            }
        }
    }

    /**
     * Returns true when the text is empty or fails PhoneValidator, after showing the matching
     * message and arrow. Returns false and hides both otherwise, so callers go on only when the
     * result is false.
     */
    public boolean validatePhone(){
        boolean isError = true;
        String phoneText = phoneNumet.getText().toString();
        if (AppUtil.isEmpty(phoneText)) {
                notice_number_noexit.setText(getResources().getString(R.string.et_mobile));
            notice_number_noexit.setVisibility(View.VISIBLE);
            noexitArrow.setVisibility(View.VISIBLE);
        } else if (!PhoneValidator.isValidPhone(phoneNumet.getText().toString())) {
            notice_number_noexit.setText(getResources().getString(R.string.j_enter_correct_phone));
            notice_number_noexit.setVisibility(View.VISIBLE);
            noexitArrow.setVisibility(View.VISIBLE);
        } else {
            notice_number_noexit.setVisibility(View.GONE);
            noexitArrow.setVisibility(View.GONE);
            isError = false;
        }

        return isError;
    }

    /**
     * Uses the same encryption as encryptMobile but keeps the result in a local variable.
     * requestCaptchaCheck can therefore encrypt the current text without changing the
     * encryptedMobile field that requestPhoneCode sends.
     */
    public String getEncryptedPhone(){
        String encryptedMobile = phoneNumet.getText().toString().trim();
        try {
            encryptedMobile = ThreeDES.encryptMode(encryptedMobile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptedMobile;
    }

    /**
     * Requests a check result tagged "BINDPHONE" for the encrypted number. A non-empty captcha
     * picture switches the screen to the captcha panel and waits for the user. An empty one shows
     * the SMS panel and goes straight to the bound-user lookup. A failure only toasts the server
     * message, leaving checkDone and checkResponse unchanged.
     */
    public void requestCaptchaCheck(){
        ApiServiceFactory.userService.check("BINDPHONE", getEncryptedPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<CheckResponse>() {

                    @Override
                    public void onSuccess(CheckResponse object) {
                        handleCheckResponse(object);
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        ToastUtil.showToast(BindPhoneActivity.this, message);
                    }
                    public void handleCheckResponse(CheckResponse response)
                    {
                        BindPhoneActivity.this.checkDone = true;
                        BindPhoneActivity.this.checkResponse = response;
                        if (!AppUtil.isEmpty(response.getCaptchaPic())) {
                            BindPhoneActivity.this.captchaRequired = true;
                            secureContain.setVisibility(View.VISIBLE);
                            secureTopLine.setVisibility(View.VISIBLE);
                            smscode_content.setVisibility(View.GONE);
                            phonecode_line.setVisibility(View.GONE);

                            secureCheckPicIV.setImageDrawable(ImageUtil.decodeBase64ToDrawable(response.getCaptchaPic()));
                        } else {
                            checkBindUser();

                            // The flag can be set after checkBindUser starts because its result is
                            // delivered on a later main-thread turn, so the flag is already false
                            // when handleBindUser runs.
                            BindPhoneActivity.this.captchaRequired = false;
                            smscode_content.setVisibility(View.VISIBLE);
                            secureContain.setVisibility(View.GONE);
                            secureTopLine.setVisibility(View.VISIBLE);
                            phonecode_line.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Looks up whether the number already belongs to an account. An empty username goes straight
     * to the SMS request. Otherwise a yes/no dialog appears, and only the positive button
     * continues to requestPhoneCode.
     */
    public void checkBindUser(){
        encryptedMobile = encryptMobile();
        ApiServiceFactory.userService.getBinduser(encryptedMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<BindUser>() {

                    @Override
                    public void onSuccess(BindUser object) {
                        handleBindUser(object);
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        ProgressDialogHelper.dismiss();
                    }
                    public void handleBindUser(BindUser user){
                        ProgressDialogHelper.dismiss();
                        if(AppUtil.isEmpty(user.username)){
                            requestPhoneCode();
                        }else{
                            new MessageDialog(BindPhoneActivity.this, getString(R.string.change_phone), 0, null, getString(R.string.yes_text), getString(R.string.no_text), new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog, boolean isPositiveBtn, boolean isNegativeBtn) {
                                    if (isNegativeBtn) {
                                        dialog.dismiss();
                                    }
                                    if (isPositiveBtn) {
                                        requestPhoneCode();
                                    }
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                    }
                });
    }

    /**
     * Sends the user token, the encrypted number and the session id from checkResponse. It also
     * sends the typed captcha answer, but only when that response carried a picture, and an empty
     * string otherwise. Without a check result it runs the check instead, which leads back here
     * through checkBindUser.
     */
    public void requestPhoneCode(){
        phoneNumber = phoneNumet.getText().toString().trim();
        if (checkResponse == null) {
            requestCaptchaCheck();
            return;
        }
        String captchaCode = "";
        if (!AppUtil.isEmpty(checkResponse.getCaptchaPic())) {
            captchaCode = checkCodeEt.getText().toString().trim();
        }
        Map<String,String> map  = new HashMap<String,String>();
        map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
        phoneNumet.getText().toString().trim();
        map.put("mobile", encryptedMobile);
        map.put("captchaCode", captchaCode);
        map.put("sessionId", checkResponse.getSessionId());
        ApiServiceFactory.userService.getBindcode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<ModifyPhoneCode>() {

                    @Override
                    public void onSuccess(ModifyPhoneCode object) {
                        handleSmsCode(object);
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        ProgressDialogHelper.dismiss();
                        // Besides the toast that every failure gets, this type also refetches the
                        // check, so a new picture and session id replace the stale ones.
                        if ("10008".equals(type)) {
                            // 图形验证码超时
                            BindPhoneActivity.this.requestCaptchaCheck();
                        }
                        Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                    // The SMS panel replaces the captcha panel and the next button's label
                    // changes. captchaRequired is cleared so the next tap can submit, the
                    // response's verify value and token are kept, and the countdown on the send
                    // button starts.
                    public void handleSmsCode(ModifyPhoneCode code){
                        ProgressDialogHelper.dismiss();
                        smscode_content.setVisibility(View.VISIBLE);
                        secureContain.setVisibility(View.GONE);
                        secureTopLine.setVisibility(View.VISIBLE);
                        phonecode_line.setVisibility(View.VISIBLE);
                        toBindPhone.setText("完成");
                        BindPhoneActivity.this.captchaRequired = false;
                        verifyCode = code.verify;
                        verifyToken = code.token;
                        vertiBtn.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                        // Only ConnectException adds a toast here; other errors get no message
                        // from this override.
                        if(e instanceof ConnectException){
                            ToastUtil.showToast(BindPhoneActivity.this, getString(R.string.get_code_fail));
                        }
                    }
                });
    }

    /**
     * Posts the typed SMS code together with the token from the code response and a freshly
     * encrypted number. On success, the masked number is stored on the login user, a SessionData
     * event is posted on the default EventBus, and the screen closes.
     */
    public void submitBindPhone(){
        encryptedMobile = encryptMobile();
        Map<String,String> map  = new HashMap<String,String>();
        map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
        map.put("verify", message_verti_et.getText().toString().trim());
        map.put("token", verifyToken);
        map.put("mobile", encryptedMobile);
        ApiServiceFactory.userService.bindPhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<Object>() {

                    @Override
                    public void onSuccess(Object object) {
                        ProgressDialogHelper.dismiss();
                        String phoneNumber = phoneNumet.getText().toString();
                        StringBuilder phoneStr = new StringBuilder(phoneNumber);
                        // Replaces characters 3 to 6 of the untrimmed text; for example,
                        // 12345678901 becomes 123****8901.
                        phoneStr.replace(3, 7, "****");
                        JZApplication.getInstance().getLoginUser().setBindmobile(phoneStr.toString());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("reset mobile"));
                        finish();
                    }

                    @Override
                    public void onFailure(String type, String message) {
                        ProgressDialogHelper.dismiss();
                        // Types 10009 and 10008 get fixed local texts, types 10031 and 10030 toast
                        // the server message, and any other type goes through ToastUtil.
                        if("10009".equals(type)){
                            Toast.makeText(BindPhoneActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }else if ("10031".equals(type)) {
                            Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        }  else if ("10030".equals(type)) {
                            Toast.makeText(BindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else if ("10008".equals(type)) {
                            Toast.makeText(BindPhoneActivity.this, "验证码失效", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            ToastUtil.showToast(BindPhoneActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressDialogHelper.dismiss();
                        if(e instanceof ConnectException){
                            ToastUtil.showToast(BindPhoneActivity.this, getString(R.string.no_network));
                        }
                    }
                });
    }

    /**
     * The clear button shows only while the field has focus and holds text, and it hides when
     * focus is lost. The null check handles a focus event that arrives after unbind has cleared
     * the field.
     */
    @OnFocusChange(R.id.phone_number_et)
    void phoneNumEtFocusChange(){
        if (phoneNumet != null) {
            if (phoneNumet.hasFocus()) {
                if (!(phoneNumet.getText().toString().isEmpty())) {
                    account_close_btn.setVisibility(View.VISIBLE);
                }
            } else {
                account_close_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps the clear button in step with the text on every edit, whether or not the field has
     * focus.
     */
    @OnTextChanged(R.id.phone_number_et)
    void phoneNumEtChange(){
        if (phoneNumet.getText().toString().isEmpty()) {
            account_close_btn.setVisibility(View.INVISIBLE);
        } else {
            account_close_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the text fires the text listener, which then hides the clear button through
     * phoneNumEtChange.
     */
    @OnClick(R.id.account_close_btn)
    void accountCloseBtnClick(){
        phoneNumet.setText("");
    }
}
