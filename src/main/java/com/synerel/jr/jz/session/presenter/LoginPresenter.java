/*
 * Handles sign-in in two chained requests: log in, then load the user's base info. The login reply
 * supplies the token, secret and user code, which are stored application-wide and used to reassign
 * local account rows before the second request starts. sendVerifyCode runs the server risk check
 * first. It either shows a captcha or builds the login map itself and calls submitForm. Progress
 * is reported to other screens through EventBus SessionData and NotifyEvent posts.
 * syncBudgetAndClose later reads the stored user info to push the per-user budget to the server
 * before closing the page.
 */
package com.synerel.jr.jz.session.presenter;

import android.widget.Toast;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.event.NotifyEvent;
import com.synerel.jr.jz.session.SessionData;
import com.synerel.jr.jz.session.account.LoginContract;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.vf.android.api.http.HttpConfig;
import com.synerel.vf.android.api.model.session.CheckResponse;
import com.synerel.vf.android.api.model.session.LoginAndRegResponse;
import com.synerel.vf.android.api.model.session.User;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.usercenter.BudgetContainer;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.api.response.HttpFunc;
import com.synerel.vf.android.api.response.HttpResponse;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.ImageUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for login with a risk check. sessionId holds the server session id from the check, and
 * riskPending backs isRiskPending. loggedIn records that the login step succeeded before the
 * user-info step. budgetSyncing keeps syncBudgetAndClose from starting overlapping budget updates.
 */
public class LoginPresenter implements LoginContract.LoginPresenter {
    /**
     * Set once in the constructor. Each callback in this class checks view.isActive() before it
     * touches the view or the shared flags.
     */
    private LoginContract.LoginView view;
    private String sessionId;
    private boolean riskPending;
    private boolean loggedIn;
    private boolean budgetSyncing = false;

    /**
     * Registers itself with the view straight away, so the view can call back before start runs.
     */
    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Before the first start, the field defaults apply: riskPending is false and sessionId is
     * null, not empty.
     */
    @Override
    public void start() {
        riskPending = true;
        loggedIn = false;
        sessionId = "";
    }

    /**
     * The map goes to login unchanged. When it comes from sendVerifyCode, it holds username,
     * sessionId and password.
     */
    @Override
    public void submitForm(Map<String, String> map) {

        // Reset for each attempt, so onError can tell whether this attempt failed before or after
        // the login step succeeded.
        loggedIn = false;
        // Log in, then load the user's base info with the new access token
        ApiServiceFactory.userService.login(map)
                .flatMap(new HttpFunc() {
                    // The login reply arrives untyped and is cast here. Any other payload type
                    // would throw a ClassCastException inside the stream.
                    @Override
                    public Observable onSuccess(Object data) {
                        return handleLogin((LoginAndRegResponse) data);
                    }

                    // The login call itself reported an error code. The failure goes out as a
                    // "login fail" SessionData carrying the server code and message.
                    @Override
                    public Observable<HttpResponse<User>> onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("login fail", errCode, errMsg));
                        }
                        return null;
                    }

                    public Observable<HttpResponse<User>> handleLogin(LoginAndRegResponse data) {
                        if (!view.isActive()) {
                            return null;
                        }
                        // Holds the access token, token secret and user code from the login reply.
                        // syncBudgetAndClose later reads the token and code back.
                        UserInfo user = new UserInfo();
                        user.setUserToken(data.getAccess_token());
                        user.setUserSecret(data.getAccess_token_secret());
                        user.setUserCode(data.getUserCode());

                        // Moves local account detail and category rows to this user code before
                        // the user info is published.
                        updateAccountDetails(data.getUserCode());
                        updateAccountCategory(data.getUserCode());

                        // Stored application-wide before the "login success" event, so any
                        // subscriber to that event can already read the new user info.
                        JZApplication.getInstance().setUserInfo(user);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("login success"));
                        // Set before the user-info request is returned. An error from that request
                        // then takes the logged-in branch in onError instead of reporting a login
                        // failure.
                        loggedIn = true;
                        // This request's response is what the subscriber below receives as a User.
                        return ApiServiceFactory.userService.getUserBaseInfo(data.getAccess_token());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<User>() {
                    @Override
                    public void onSuccess(User user) {
                        handleUser(user);
                    }

                    // Reached when the user-info response carries an error code. The login itself
                    // has succeeded, so it posts "login without user".
                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("login without user"));
                        }
                    }

                    // Stores the User application-wide, then posts "login with user" and a
                    // NotifyEvent carrying the nickname.
                    public void handleUser(User data) {
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            JZApplication.getInstance().setUser(data);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("login with user"));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NotifyEvent(data.getNickName()));
                        }
                    }

                    // Handles exceptions from either request. The device connection is checked
                    // first, and the toast appears only when there is no network.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            if (!AppUtil.isNetworkConnected(HttpConfig.getInstance().getApplication())) {
                                Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // loggedIn decides the report. Before the login step succeeded,
                                // the view gets status false with code "000" and the exception
                                // message. After it, the same events as a user-info failure are
                                // posted, plus a NotifyEvent with a fixed name string.
                                if (!loggedIn) {
                                    view.loginStatus(false, "000", e.getMessage());
                                } else {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new NotifyEvent("示例用户"));
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new SessionData("login without user"));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only logs the int that reassignUserCode returns. Its value does not change the login flow.
     */
    private void updateAccountCategory(String userCode) {
        int result = AccountCategoryDao.getInstance().reassignUserCode(userCode);
        Logger.log("TB", "updateAccountCategoryWithUserCode result " + result);
    }

    private void updateAccountDetails(String userCode) {
        int result = AccountDetailsDao.getInstance().reassignUserCode(userCode);
        Logger.log("TB", "updateAccountDetailsWithUserCode result " + result);
    }

    /**
     * The check reply decides the next step. A captcha picture shows the risk container. No
     * captcha with proceedWithoutCaptcha true goes straight to submitForm with mobile, session id
     * and password. No captcha with the flag false does nothing more.
     */
    @Override
    public void sendVerifyCode(final String checkType, final String mobile, final String password, final boolean proceedWithoutCaptcha) {
        ApiServiceFactory.userService.check(checkType, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction<CheckResponse>() {
                    @Override
                    public void onSuccess(CheckResponse checkResponse) {
                        handleCheck(checkResponse);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            // After a failed check, getSessionId returns an empty string. The
                            // server code and message go to sendVerifyStatus.
                            sessionId = "";
                            view.sendVerifyStatus(false, errCode, errMsg);
                        }
                    }

                    public void handleCheck(CheckResponse data) {
                        // A null reply, or an inactive view, leaves all state untouched.
                        if (view.isActive() && data != null) {
                            ProgressDialogHelper.dismiss();
                            if (!AppUtil.isEmpty(data.getCaptchaPic())) {
                                riskPending = true;
                                // The session id from this reply is kept so the captcha step can
                                // read it through getSessionId.
                                sessionId = data.getSessionId();
                                // The captcha arrives as a Base64 image and is decoded to a
                                // Drawable for the risk container.
                                view.showRiskContainer(true, ImageUtil.decodeBase64ToDrawable(data.getCaptchaPic()));
                            } else {
                                // Without a captcha, login proceeds only when
                                // proceedWithoutCaptcha is true.
                                if (proceedWithoutCaptcha) {
                                    view.showRiskContainer(false, null);
                                    riskPending = false;
                                    // Must be assigned before the map is built, because the map
                                    // carries this session id into the login request.
                                    sessionId = data.getSessionId();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("username", mobile);
                                    map.put("sessionId", sessionId);
                                    map.put("password", password);
                                    submitForm(map);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view.isActive()) {
                            ProgressDialogHelper.dismiss();
                            Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Does nothing at all, not even close the page, when no user info is stored. It relies on the
     * UserInfo that handleLogin or registration saved.
     */
    @Override
    public void syncBudgetAndClose() {
        if (JZApplication.getInstance().getUserInfo() != null) {
            //UpdateBudge

            Map<String, String> map = new HashMap<>();
            map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
            // Per-user preference key. For example, user code "7" gives "budget7".
            String keyAmount = "budget" + JZApplication.getInstance().getUserInfo().getUserCode();
            String budgetAmount = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getStringWithDefault(keyAmount, null);
            // When nothing is stored yet, "0" is both sent and saved, so the next call finds a
            // value.
            if (budgetAmount == null) {
                budgetAmount = "0";
                PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(keyAmount, budgetAmount);
            }
            map.put("budgetAmount", budgetAmount);
            // The budget is sent for the current year and month.
            map.put("budgetTime", DateUtil.getCurrentYearMonth());
            String mUpdateKey = "sp_budget_update_time" + JZApplication.getInstance().getUserInfo().getUserCode();
            String updateTime = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getStringWithDefault(mUpdateKey, null);
            // A missing update time is seeded with "0" in the same way as the amount. A successful
            // reply later replaces it with the server's time.
            if (updateTime == null) {
                updateTime = "0";
                PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(mUpdateKey, updateTime);
            }
            map.put("updateTime", updateTime);
            map.put("isClose", "0");

            // Only one update runs at a time. A syncBudgetAndClose call while one is in flight does
            // nothing, not even close the page. The callbacks clear the flag only while the view is
            // active.
            if (!budgetSyncing) {
                // Raised before the request starts. Any of the three callbacks clears it, but only
                // while the view is active.
                budgetSyncing = true;
                ApiServiceFactory.userService.updateBudget(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new HttpAction<BudgetContainer>() {
                            @Override
                            public void onSuccess(BudgetContainer budgetResponse) {
                                handleBudget(budgetResponse);
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                if (view.isActive()) {
                                    // A server error code closes the page without changing the
                                    // stored budget or update time.
                                    budgetSyncing = false;
                                    ProgressDialogHelper.dismiss();
                                    view.closePage();
                                }
                            }

                            // Stores what the server returned, then closes the page. With null
                            // data or a null budget, the page still closes and nothing is saved.
                            public void handleBudget(BudgetContainer data) {
                                if (view.isActive()) {
                                    budgetSyncing = false;
                                    ProgressDialogHelper.dismiss();
                                    if (data != null && data.getBudget() != null) {
                                        // Saves the server's update time under the per-user key,
                                        // so the next sync sends it back.
                                        if (data.getBudget().getUpdateTime() != null) {
                                            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(mUpdateKey, data.getBudget().getUpdateTime());
                                        }
                                        // A zero amount from the server leaves the stored amount
                                        // as it was.
                                        if (data.getBudget().getBudgetAmount() != 0) {
                                            String amount = AppUtil.formatTwoDecimals(data.getBudget().getBudgetAmount());
                                            // Pads the formatted amount to two decimals. For
                                            // example, "12" becomes "12.00", and "12.5" becomes
                                            // "12.50" because the dot sits at index 2 of a
                                            // 4-character string. A result of "0.00" is stored as
                                            // "0".
                                            if (!amount.contains(".")) {
                                                amount += ".00";
                                            } else if (amount.indexOf(".") == amount.length() - 2) {
                                                amount += "0";
                                            }
                                            if ("0.00".equals(amount)) {
                                                amount = "0";
                                            }
                                            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).putString(keyAmount, amount);
                                        }
                                    }
                                    view.closePage();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After an exception, the page still closes once the toast is
                                // shown.
                                super.onError(e);
                                if (view.isActive()) {
                                    budgetSyncing = false;
                                    ProgressDialogHelper.dismiss();
                                    Toast.makeText(HttpConfig.getInstance().getApplication(), "网络繁忙,请重试", Toast.LENGTH_SHORT).show();
                                    view.closePage();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public boolean isRiskPending() {
        // Returns true from start until a check passes without a captcha, or whatever
        // setRiskPending last set.
        return riskPending;
    }

    @Override
    public void setRiskPending(boolean pending) {
        // Also clears the session id, so getSessionId returns an empty string afterwards.
        sessionId = "";
        riskPending = pending;
    }

    /**
     * Returns null before start, an empty string after start, setRiskPending or a failed check,
     * and otherwise the last check reply's session id.
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }
}
