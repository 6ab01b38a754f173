/*
 * Runs the budget settings screen. It hosts a BudgetFragment driven by a BudgetPresenter and reads
 * the stored open flag to decide whether the title bar offers a close action. Closing first asks
 * for confirmation in a MessageDialog, then submitBudgetClose sends the current month's close
 * request when a user is logged in. On success, failure or error it records the closed state
 * locally through saveBudgetClosed and finishes. The static saveBudgetClosed and saveBudgetOpened
 * share one key scheme, suffixed with the user code when logged in, post a BudgetEvent, and write
 * an update time in seconds plus the open flag.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.jr.jz.usercenter.BudgetEvent;
import com.synerel.jr.jz.usercenter.fragment.BudgetFragment;
import com.synerel.jr.jz.usercenter.presenter.BudgetPresenter;
import com.synerel.vf.android.api.model.usercenter.BudgetContainer;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.config.PageTracker;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BudgetActivity extends BaseActivity {

    /**
     * Read once in setupToolbar and then used only by onResume for page tracking. Closing does not
     * change it, because the activity finishes right after.
     */
    private int budgetOpen = 1;//0代表关闭，1代表开启

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        setupToolbar();
    }

    private void setupToolbar() {
        setCenterTitle(getString(R.string.set_budget_title));
        setLeftTitleButton(R.drawable.title_left_drawable, this::onBackClick);
        // A logged-in user's flag lives under a key with the user code appended, so each user
        // keeps a separate flag. The default of 1 makes a never-stored budget count as open.
        if (JZApplication.getInstance().getUserInfo() != null) {
            String budgetOpenKey = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getInt(budgetOpenKey, 1);
        } else {
            budgetOpen = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).getInt("sp_budget_open", 1);
        }
        // The close action appears only while the budget is open; a closed budget gets no right
        // title button.
        if (budgetOpen == 1) {
            setCloseBudgetButton();
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        BudgetFragment budgetFragment = (BudgetFragment) mFragmentManager.findFragmentById(R.id.content_container);
        // The fragment is looked up first so that a recreated activity reuses the one the
        // FragmentManager restored instead of stacking a second one in the container.
        if (budgetFragment == null) {
            budgetFragment = new BudgetFragment();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.add(R.id.content_container, budgetFragment);
            mFragmentTransaction.commit();
        }
        // The presenter is built with the fragment each time and is not kept in a field here.
        new BudgetPresenter(budgetFragment);

    }

    void onBackClick(View v) {
        finish();
    }

    private void setCloseBudgetButton() {
        setRightTitleText(getString(R.string.menu_close_budget), this::onCloseBudgetClick);
    }

    void onCloseBudgetClick(View v) {
        MessageDialog dialog = new MessageDialog(this, getString(R.string.budget_dialog_content),
                0,
                null, getString(R.string.cancel), getString(R.string.dialog_btn_sure),
                this::handleDialogAction);
        dialog.show();
    }

    /**
     * Callback for the dialog buttons. The two flags are checked independently, so a single call
     * may both cancel the dialog and start the close request.
     */
    final void handleDialogAction(Dialog dialog, boolean cancelDialog, boolean closeBudget) {
        if (cancelDialog) {
            dialog.cancel();
        }
        if (closeBudget) {
            PageTracker.trigEvent("active_jz_budget_close");
            submitBudgetClose(DateUtil.getCurrentYearMonth());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the tracked page name from the flag read in setupToolbar, so the same screen
        // reports as open or not-open.
        if (budgetOpen == 1) {
            PageTracker.enterPage("page_jz_budget_open");
        } else {
            PageTracker.enterPage("page_jz_budget_notopen");
        }
    }

    public void submitBudgetClose(String userBudgetMonth) {
        if (JZApplication.getInstance().getUserInfo() != null) {  //如果有登录
            Map<String, String> map = new HashMap<String, String>();
            map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
            // The amount sent is whatever string is stored under "budget" plus the user code. The
            // close request re-sends the current amount together with isClose "1".
            String budgetKey = "budget" + JZApplication.getInstance().getUserInfo().getUserCode();
            String budgetAmount = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .getString(budgetKey);
            map.put("budgetAmount", budgetAmount);
            map.put("budgetTime", userBudgetMonth);
            // Whole seconds since the epoch, truncated; for example 1234567 ms becomes "1234". The
            // same value is kept for the local fallback writes below.
            final String updateTime = "" + System.currentTimeMillis() / 1000;
            map.put("updateTime", updateTime);
            map.put("isClose", "1");
            // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread)
            // lets the callbacks call finish() and touch the activity.
            ApiServiceFactory.userService.updateBudget(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new HttpAction<BudgetContainer>() {
                        @Override
                        public void onSuccess(BudgetContainer budgetContainer) {
                            // When the server returns no update time, the local timestamp that
                            // went out with the request is stored instead.
                            if (budgetContainer.getBudget().getUpdateTime() == null) {
                                saveBudgetClosed(updateTime);
                            } else {  //如果传了updateTime则取接口的返回值
                                saveBudgetClosed(budgetContainer.getBudget().getUpdateTime());
                            }
                            BudgetActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            saveBudgetClosed(updateTime);
                            BudgetActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network errors end the same way as server failures: the budget is
                            // marked closed locally and the screen closes.
                            saveBudgetClosed(updateTime);
                            BudgetActivity.this.finish();
                        }

                    });
        } else {
            // Without a login no request is sent; only the un-suffixed keys are written.
            saveBudgetClosed("" + System.currentTimeMillis() / 1000);
            BudgetActivity.this.finish();
        }
    }

    /*
    关闭预算时，首先上传，若成功则本地存0；若失败，本地也存0
     */
    public static void saveBudgetClosed(String updateTime) {
        // The event is posted before the preferences are written.
        EventBus.getDefault().post(new BudgetEvent("budget close", ""));
        // These key names must match the ones setupToolbar reads, or the screen would not see the
        // new state.
        String budgetUpdateTimeKey, budgetOpenKey;
        if (JZApplication.getInstance().getUserInfo() != null) {
            budgetUpdateTimeKey = "sp_budget_update_time" + JZApplication.getInstance().getUserInfo().getUserCode();
            budgetOpenKey = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
        } else {
            budgetUpdateTimeKey = "sp_budget_update_time";
            budgetOpenKey = "sp_budget_open";
        }
        PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                putString(budgetUpdateTimeKey, updateTime);
        PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                putInt(budgetOpenKey, 0);

    }

    /**
     * Mirror of saveBudgetClosed: it posts "budget open", stamps the current time in seconds and
     * sets the flag to 1. It is static so other screens can call it without this activity.
     */
    public static void saveBudgetOpened() {
        EventBus.getDefault().post(new BudgetEvent("budget open", ""));
        String budgetUpdateTimeKey, budgetOpenKey;
        if (JZApplication.getInstance().getUserInfo() != null) {
            budgetUpdateTimeKey = "sp_budget_update_time" + JZApplication.getInstance().getUserInfo().getUserCode();
            budgetOpenKey = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
        } else {
            budgetUpdateTimeKey = "sp_budget_update_time";
            budgetOpenKey = "sp_budget_open";
        }
        PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                putString(budgetUpdateTimeKey, ("" + System.currentTimeMillis() / 1000));
        PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext()).
                putInt(budgetOpenKey, 1);
    }
}
