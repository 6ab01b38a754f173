/*
 * Feeds the user center screen: the profile header, the budget summary, a version check, the
 * secret view and a record-days prompt. start shows a cached user, or a placeholder while it
 * fetches the profile, then reads the same per-user budget preferences as BudgetPresenter. The
 * network calls run on io and report on the main thread, and each callback checks view.isActive
 * before touching the view. refreshSecretView and checkRecordDays read preference flags and local
 * account records to decide what to show.
 */
package com.synerel.jr.jz.usercenter.presenter;

import android.util.Log;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.LogoutHelper;
import com.synerel.jr.jz.usercenter.contract.UserCenterContract;
import com.synerel.vf.android.api.model.session.User;
import com.synerel.vf.android.api.model.session.VersionInfo;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterPresenter implements  UserCenterContract.Presenter {



    private UserCenterContract.UserCenterView view;
    // 三天
    private static long RECORD_INTERVAL_MS = 3 * 24 * 60 * 60 * 1000;
    /**
     * These are filled in by refreshSecretView on every call.
     */
    private boolean showSecret, showBudgetNewLogo, showRemindNewLogo;
    /**
     * Read together with showSecret; it matters only when showSecret is false.
     */
    private Boolean hideSecret;

    /**
     * Registers itself on the view as soon as it is built.
     */
    public UserCenterPresenter(UserCenterContract.UserCenterView view) {
        this.view = view;
        this.view.setPresenter(this);
    }



    @Override
    public void start() {
        // The profile header is filled only for a logged-in user; the budget part below runs
        // either way.
        if (JZApplication.getInstance().getUserInfo() != null) {
            User user = JZApplication.getInstance().getLoginUser();
            // No cached User yet: show the placeholder nickname with no avatar now, then fetch the
            // profile with the user token.
            if(user == null){
                view.refreshUserInfo("","示例商城会员");
                ApiServiceFactory.userService
                .getUserBaseInfo(JZApplication.getInstance().getUserInfo().getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction() {
                    @Override
                    public void onSuccess(Object o) {
                     applyUserInfo((User)o);

                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        if(view.isActive()){
                            view.refreshUserInfo("","示例商城会员");
                        }
                    }
                    // Caches the fetched user on the application, so the next start takes the
                    // cached branch and skips the request; a null user leaves the placeholder in
                    // place.
                    public void applyUserInfo(User user) {
                        if(!view.isActive()){
                            return;
                        }
                        if (user == null) {
                            return;
                        }
                        JZApplication.getInstance()
                                .setUser(user);
                        view.refreshUserInfo(user.getAvatarImg(),user.getNickName());
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if(view.isActive()){
                            view.refreshUserInfo("","示例商城会员");
                        }
                    }
                });
            }else{
                // With a cached user, the header is filled at once and no request is made.
                view.refreshUserInfo(user.getAvatarImg(),user.getNickName());
            }
        }

        // Uses the same preference keys and open default of 1 as BudgetPresenter.start, but modes
        // 0 and 1 pass an empty string instead of the stored value.
        int budgetOpen;
        String tempBudget;
        if(JZApplication.getInstance().getUserInfo() != null){
            String key = "budget"+JZApplication.getInstance().getUserInfo().getUserCode();
            tempBudget = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .getString(key);
            String keyType = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .getInt(keyType, 1);

        }else{
            tempBudget = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .getString("budget");
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getInt("sp_budget_open",1);
        }
        if(budgetOpen == 1){//打开
            //先判断显示预算
            if("0".equals(tempBudget)){
                this.view.refreshBudget(1,"");//可显示设置
            }else {
                this.view.refreshBudget(2,tempBudget);//可显示设置
            }
        }else{//关闭
            this.view.refreshBudget(0,"");
        }

    }

    @Override
    public void checkVersion(Map<String,String> map) {

        // The map is sent as given; the progress dialog is dismissed only inside the active-view
        // checks.
        ApiServiceFactory.userService.getVersionInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpAction() {
                    @Override
                    public void onSuccess(Object o) {
                        applyVersionInfo((VersionInfo) o);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        if(view.isActive()){
                            ProgressDialogHelper.dismiss();
                            view.showUpdateError();
                        }

                    }
                    public void applyVersionInfo(VersionInfo versioninfo) {
                        if(view.isActive()){
                            ProgressDialogHelper.dismiss();
                            // A non-empty app_version means an update is offered; an empty one
                            // leads to the no-update dialog.
                            if (!AppUtil.isEmpty(versioninfo.app_version)) {
                                view.showUpdateDailog(versioninfo);
                            }else {
                                view.showNoUpdailog();
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the other callbacks in this file, this one does not call the base
                        // onError; errors and failures both show the update error.
                        if(view.isActive()){
                            ProgressDialogHelper.dismiss();
                            view.showUpdateError();
                        }
                    }
                });
    }

    /**
     * Logs out through LogoutHelper.
     */
    @Override
    public void logout() {
        LogoutHelper.logout();
    }

    @Override
    public void refreshSecretView() {
        // Defaults are showSecret true, hideSecret false and both new-logo flags true, so a fresh
        // install shows the secret view. Once showSecret is false, hideSecret decides whether the
        // stored logo flags or false, false reach the view.
        showSecret = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionFiveDaysLockKey, true);
        hideSecret = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionFiveDaysUnlockKey,false);
        showBudgetNewLogo = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean("is_show_budgetnewlogo", true);
        showRemindNewLogo = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean("is_show_remaindnewlogo", true);
        if (showSecret) {
            view.showSecretview();

        } else {
            if(hideSecret){
                view.hiddenSecretView(showBudgetNewLogo, showRemindNewLogo);
            }else{
                view.hiddenSecretView(false, false);
            }
        }

    }

    @Override
    public void checkRecordDays() {
        //判断是否需要弹框显示记账天数
        AccountDetailsDao dao = new AccountDetailsDao(JZApplication.getInstance());
        // This is "0" when no one is logged in, and both counts below use that code to query local
        // records.
        String userCode = getCurrentUserCode();
        //获取记账天数
        int recordDays = dao.countDaysByUser(userCode);
        //获取记账次数
        int recordNums = dao.countByUserCode(userCode);
        // lastTime below defaults to 0 when it was never stored, so on the first check the gap is
        // the whole current time.
        long nowTime = System.currentTimeMillis();
        Log.d("demo_dev","nowTime: "+nowTime);
        //获取上次显示时间
        long lastTime =  PrefsManager.getInstance(JZApplication.getInstance()).getLong("show_recordday_time",0L);
        Log.d("demo_dev","lastTime: "+lastTime);
        //时间差
        long duringTime = Math.abs(nowTime - lastTime);
        Log.d("demo_dev","duringTime: "+duringTime);
        // RECORD_INTERVAL_MS is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. Because of abs, a stored
        // time in the future also counts by its distance. Example: now 300,000,000 and last 0 give
        // a gap of 300,000,000, which is more than 259,200,000, so the prompt shows if recordDays
        // > 0.
        if(recordDays >0 && duringTime > RECORD_INTERVAL_MS){
            view.showAllRecordDayView(recordDays,recordNums);
        }

    }

    /**
     * Returns the logged-in user's code, after logging it, or "0" when no one is logged in.
     */
    private String getCurrentUserCode() {
        String userCode = "0" ;
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();

        }
        return userCode;
    }

}
