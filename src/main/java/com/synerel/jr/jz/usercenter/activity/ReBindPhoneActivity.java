/*
 * Screen for changing the account's bound phone number, run as a chain of server calls driven by
 * two buttons. After the number is validated, requestCheck obtains a session that may demand a
 * picture captcha; checkBindUser asks whether the number already belongs to a user and, after
 * confirmation if it does, requestPhoneCode sends the SMS and returns a token; rebindPhone finally
 * submits the SMS code with that token. The fields checkDone, captchaRequired, checkResponse,
 * originalPhone, token, errorCode and errorPhone carry state between these asynchronous steps and
 * decide which branch each click takes.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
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
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更换绑定手机界面
 */
public class ReBindPhoneActivity extends BaseActivity {

    @Bind(R.id.phone_number_et)
    EditText phoneNumet;
    @Bind(R.id.verti_btn)
    CountDownTextView vertiBtn;
    @Bind(R.id.message_verti_et)
    EditText message_verti_et;
    @Bind(R.id.notice_number_noexit)
    TextView notice_number_noexit;   //提示
    @Bind(R.id.notice_number_err1)
    TextView notice_number_err1;     //验证码错误
    @Bind(R.id.bind_phone_next)
    TextView toBindPhone;
    @Bind(R.id.iv_arrow_noexit)
    ImageView noexitArrow;
    @Bind(R.id.iv_arrow_err1)
    ImageView arrowErr1;
    ModifyPhoneCode modifyPhoneCode = new ModifyPhoneCode();
    private String verifyCode = "";
    /**
     * Filled by a successful requestPhoneCode and sent by rebindPhone; it stays empty until an SMS
     * has been requested.
     */
    private String token = "";
    private String deviceId;

    /**
     * Number held in the field when the SMS was requested; toNextPage submits only if the field
     * still holds exactly this value.
     */
    private String originalPhone = "";

    /**
     * True while the captcha area is shown and the next button must validate the captcha instead
     * of an SMS code; set in onCheckSuccess, cleared once an SMS is sent or the session state is
     * reset.
     */
    private boolean captchaRequired = false;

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

    /**
     * checkDone and checkResponse are set together in onCheckSuccess, so whenever checkDone is
     * true checkResponse holds a session that requestPhoneCode can read; cancelling the dialog or
     * a 10013 failure sets checkDone back to false to force a new check.
     */
    private boolean checkDone = false;
    private CheckResponse checkResponse = null;
    /**
     * errorPhone and errorCode record the number and code of a 10013 failure from
     * requestPhoneCode; toNextPage uses them to ignore clicks until the number is edited.
     */
    private String errorPhone = "";
    private String errorCode = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bind_phone);
        initViews();
    }

    /**
     * 界面初始化
     */
    protected void initViews() {

        setCenterTitle("绑定手机");
        setLeftTitleButton(R.drawable.title_left_drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DeviceIdProvider deviceIdProvider = new DeviceIdProvider(JZApplication.getInstance());
        deviceId = deviceIdProvider.getDeviceId().toString();
    }

    /**
     * 获取验证码按钮事件
     */
    @OnClick(R.id.verti_btn)
    void sendSMS() {
        // validatePhone returns true on an empty or malformed number, so the request runs only for a
        // valid one. This path stores the number and goes to checkBindUser, running a session
        // check first if none has succeeded yet.
        if (!validatePhone()){
            // Recorded here so toNextPage can later refuse a number that was edited after the code
            // was requested.
            originalPhone = phoneNumet.getText().toString().trim();
            // 请求接口
            if (!checkDone) requestCheck();
            else checkBindUser();
        }
    }

    /**
     * 验证码刷新事件
     */
    @OnClick(R.id.secure_check_refresh_IV)
    void refreshSecure() {
        // A new check replaces the session and, when the server sends one, the captcha picture,
        // clearing the old captcha input through onCheckSuccess.
        requestCheck();
    }


    /**
     * The captcha error icon and its text are always shown or hidden together.
     */
    private void setVerifyErrorVisible(boolean visible) {
        if(visible) {
            errorVerifyImg.setVisibility(View.VISIBLE);
            errorVerifyNotice.setVisibility(View.VISIBLE);
        } else {
            errorVerifyImg.setVisibility(View.GONE);
            errorVerifyNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 完成绑定事件
     */
    @OnClick(R.id.bind_phone_next)
    void toNextPage() {
        // 检查手机号错误提示
        if(errorCode.equals("10013")) {
            // While a 10013 error is recorded, clicking with the same rejected number does
            // nothing; once the number differs the notice is hidden and the flow continues.
            // Nothing in this class clears errorCode, so this comparison runs on every later
            // click.
            if(errorPhone.equals(phoneNumet.getText().toString())) return;
            notice_number_noexit.setVisibility(View.GONE);
            noexitArrow.setVisibility(View.GONE);
        }


        // Without a session a click only starts the check, and only for a valid number; the
        // captcha or SMS entry is read on a later click.
        if(!checkDone) {
            if(!validatePhone()) requestCheck();
            return;
        }

        // 已经得到SESSION,且需要图验
        if(captchaRequired) {
            // The captcha must be 4 to 6 characters after trimming: "ab1" (3) shows the format
            // error, while "ab12" (4) goes on to checkBindUser, which leads to the SMS request.
            String captchaCode = checkCodeEt.getText().toString().trim();
            if (TextUtils.isEmpty(captchaCode)) {
                setVerifyErrorVisible(true);
                errorVerifyNotice.setText(getString(R.string.error_empty_code));
            } else if (captchaCode.length() < 4 || captchaCode.length() > 6) {
                setVerifyErrorVisible(true);
                errorVerifyNotice.setText(getString(R.string.error_code_format_error));
            } else {
                checkBindUser();
            }
            // Returning keeps the SMS branch below from running while the captcha is still
            // pending.
            return;
        }

        // 需要手机短信验证码
        if (StringUtil.isEmpty(message_verti_et.getText().toString().trim())) {
            notice_number_err1.setText(getResources().getString(R.string.et_phone_code));
            notice_number_err1.setVisibility(View.VISIBLE);
            arrowErr1.setVisibility(View.VISIBLE);
        } else {
            notice_number_err1.setVisibility(View.GONE);
            arrowErr1.setVisibility(View.GONE);
            // The number must equal originalPhone: if the user requested a code for 13800001111
            // and then changed a digit, the mismatch notice is shown and nothing is sent.
            if (!originalPhone.equals(phoneNumet.getText().toString().trim())) {
                notice_number_noexit.setText(getResources().getString(R.string.et_num_different));
                notice_number_noexit.setVisibility(View.VISIBLE);
                noexitArrow.setVisibility(View.VISIBLE);
            }
            else {
                rebindPhone();
            }
        }
    }

    /**
     * 校验手机号输入，不合法时显示提示
     *
     * @return 手机号为空或格式不正确时返回 true
     */
    public boolean validatePhone() {
        boolean enable = true;
        // Read without trimming, unlike originalPhone and the value encryptPhone sends.
        String phoneNum = phoneNumet.getText().toString();
        // 判断手机号输入框是否为空
        if (StringUtil.isEmpty(phoneNum)) {
            notice_number_noexit.setText(getResources().getString(R.string.et_mobile));
            notice_number_noexit.setVisibility(View.VISIBLE);
            noexitArrow.setVisibility(View.VISIBLE);
            return enable;
        } else if (StringUtil.isInvalidMobile(phoneNum)) {
            // 判断手机号是否格式正确
            notice_number_noexit.setText(getResources().getString(R.string.j_enter_correct_phone));
            notice_number_noexit.setVisibility(View.VISIBLE);
            noexitArrow.setVisibility(View.VISIBLE);
            return enable;
        } else {
            notice_number_noexit.setVisibility(View.GONE);
            noexitArrow.setVisibility(View.GONE);
        }
        enable = false;
        return enable;
    }

    /**
     * 提交手机号获取当前用户Session信息,服务器会判断是否需要图验
     */
    public void requestCheck() {
        // The scene string BINDPHONE and the encrypted number are sent on the io scheduler;
        // callbacks return on the main thread, so they may touch views.
        ApiServiceFactory.userService.check("BINDPHONE", encryptPhone()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction() {
                    @Override
                    public void onSuccess(Object data) {
                        onCheckSuccess((CheckResponse) data);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure only the server message is shown; checkDone and checkResponse
                        // keep their earlier values.
                        Toast.makeText(ReBindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    public void onCheckSuccess(CheckResponse response) {
                        checkDone = true;
                        checkResponse = response;
                        // 需要图验
                        if (!StringUtil.isEmpty(response.getCaptchaPic())) {
                            // The captcha area replaces the SMS area, and the input is cleared so
                            // an answer to an earlier picture is not sent with this one; the
                            // picture arrives as Base64 text.
                            captchaRequired = true;
                            checkCodeEt.setText("");
                            secureContain.setVisibility(View.VISIBLE);
                            secureTopLine.setVisibility(View.VISIBLE);
                            smscode_content.setVisibility(View.GONE);
                            phonecode_line.setVisibility(View.GONE);
                            secureCheckPicIV.setImageDrawable(ImageUtil.decodeBase64ToDrawable(response.getCaptchaPic()));
                        }
                        // 不需要图验
                        else checkBindUser();
                    }
                });
    }

    /**
     * Trims the number and encrypts it with ThreeDES; check, lookup, SMS and rebind requests all
     * send the number in this form.
     */
    public String encryptPhone() {
        String mobile = phoneNumet.getText().toString().trim();
        try {
            mobile = ThreeDES.encryptMode(mobile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mobile;
    }

    /**
     * 获取手机号信息
     */
    public void checkBindUser() {
        // Asks the server whether the number already has a user: an empty username means the SMS
        // is requested at once, otherwise the user must first confirm in a dialog.
        String phone = encryptPhone();
        ApiServiceFactory.userService.getBinduser(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpAction() {
            @Override
            public void onSuccess(Object data) {
                onBindUserSuccess((BindUser) data);
            }

            @Override
            public void onFailure(String code, String message) {
                ProgressDialogHelper.dismiss();
            }

            public void onBindUserSuccess(BindUser bindUser) {
                ProgressDialogHelper.dismiss();
                if (StringUtil.isEmpty(bindUser.username)) {
                    requestPhoneCode();
                } else {
                    new MessageDialog(ReBindPhoneActivity.this, getString(R.string.change_phone), 0, null, getString(R.string.yes_text), getString(R.string.no_text), new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog, boolean confirm, boolean cancel) {
                            // Cancelling drops the session state, so the next click runs
                            // requestCheck again instead of reusing the old session.
                            if (cancel) {
                                dialog.dismiss();
                                checkDone = false;
                                captchaRequired = false;
                            }
                            if (confirm) requestPhoneCode();
                        }
                    }).show();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ProgressDialogHelper.dismiss();
            }
        });

    }

    /**
     * 获取短信验证码
     */
    public void requestPhoneCode() {
        // Refreshed here too, because this method is also reached through checkBindUser from the
        // next button and from the dialog, not only from sendSMS.
        originalPhone = phoneNumet.getText().toString().trim();
        // The captcha answer is sent only when the last check returned a picture; otherwise
        // captchaCode goes out empty.
        String checkCode = "";
        // 需要验证，图形验证
        if (!StringUtil.isEmpty(checkResponse.getCaptchaPic()))
            checkCode = checkCodeEt.getText().toString().trim();

        // Reads checkResponse, so it runs only after a successful check; sessionId ties this
        // request to that session and userToken identifies the logged-in user.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
        phoneNumet.getText().toString().trim();
        String mobile = encryptPhone();
        map.put("mobile", mobile);//用户手机号
        map.put("captchaCode", checkCode);//图形验证码
        map.put("sessionId",checkResponse.getSessionId());

        ApiServiceFactory.userService.getnewPhonecode(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction() {
                    @Override
                    public void onSuccess(Object data) {
                        onCodeSuccess((ModifyPhoneCode) data);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ProgressDialogHelper.dismiss();
                        // On 10008 a new check is started to renew the session; 10008 matches none
                        // of the codes below, so its message is also shown by the final else.
                        if("10008".equals(code)) {
                            // 更新SESSIONID
                            requestCheck();
                        }
                        if ("10009".equals(code)) {
                            Toast.makeText(ReBindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        else if("10013".equals(code)) {
                            // 记录出错的手机号和错误码
                            checkDone = false;
                            // Resetting checkDone and captchaRequired makes the next click start
                            // over from requestCheck, and errorPhone lets toNextPage ignore clicks
                            // until the number changes; all entry areas are hidden so only the
                            // notice remains.
                            captchaRequired = false;
                            errorCode = code;
                            errorPhone = phoneNumet.getText().toString().trim();
                            notice_number_noexit.setText(message);
                            notice_number_noexit.setVisibility(View.VISIBLE);
                            noexitArrow.setVisibility(View.VISIBLE);
                            smscode_content.setVisibility(View.GONE);
                            secureContain.setVisibility(View.GONE);
                            secureTopLine.setVisibility(View.GONE);
                            phonecode_line.setVisibility(View.GONE);
                        } else if ("7010006".equals(code)) {
                            ToastUtil.showToast(ReBindPhoneActivity.this, "一分钟内验证码只能发送一次");
                        } else {
                            ToastUtil.showToast(ReBindPhoneActivity.this, message);

                        }
                    }

                    // Switches the screen to SMS entry: the captcha area is hidden, the button
                    // text changes, and captchaRequired is cleared so the next click takes the SMS
                    // branch of toNextPage.
                    public void onCodeSuccess(ModifyPhoneCode phoneCode) {
                        ProgressDialogHelper.dismiss();
                        notice_number_noexit.setVisibility(View.GONE);
                        smscode_content.setVisibility(View.VISIBLE);
                        // hide captcha area
                        secureContain.setVisibility(View.GONE);
                        secureTopLine.setVisibility(View.VISIBLE);
                        phonecode_line.setVisibility(View.VISIBLE);
                        // change button text
                        toBindPhone.setText("完成");
                        captchaRequired = false;
                        // The returned token is what rebindPhone later sends with the SMS code;
                        // vertiBtn then starts its countdown.
                        token = phoneCode.token;
                        vertiBtn.start();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        ProgressDialogHelper.dismiss();
                        // Only a ConnectException shows the get_code_fail text in this method.
                        if (error instanceof ConnectException) {
                            ToastUtil.showToast(ReBindPhoneActivity.this, getString(R.string.get_code_fail));
                        }
                    }
                });
    }

    /**
     * Submits the SMS code, the token from requestPhoneCode and the encrypted number; it is
     * reached only from toNextPage, after the code field is non-empty and the number matches
     * originalPhone.
     */
    public void rebindPhone() {

        Map<String, String> map = new HashMap<>();
        map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
        verifyCode = message_verti_et.getText().toString().trim();
        map.put("verify", verifyCode);//验证码
        map.put("token", token);
        String mobile = encryptPhone();
        map.put("mobile", mobile);//用户手机号

        ApiServiceFactory.userService.rebindPhone(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpAction<Object>() {
            @Override
            public void onFailure(String code, String message) {
                ProgressDialogHelper.dismiss();
                if ("5000".equals(code)) {
                    Toast.makeText(ReBindPhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                if ("7010004".equals(code)) {
                    ToastUtil.showToast(ReBindPhoneActivity.this, getString(R.string.phone_codeerror));
                }
                ToastUtil.showToast(ReBindPhoneActivity.this, message);
            }

            @Override
            public void onSuccess(Object o) {
                ProgressDialogHelper.dismiss();
                Toast.makeText(ReBindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                String phone = phoneNumet.getText().toString();
                StringBuilder sb = new StringBuilder(phone);
                // Characters at indices 3 to 6 become asterisks, so 13800001111 is stored as
                // 138****1111 on the login user before the screen closes.
                sb.replace(3, 7, "****");
                JZApplication.getInstance().getLoginUser().setBindmobile(sb.toString());
                finish();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                ProgressDialogHelper.dismiss();
                if (error instanceof ConnectException) {
                    ToastUtil.showToast(ReBindPhoneActivity.this, getString(R.string.no_network));
                }
            }
        });
    }

}
