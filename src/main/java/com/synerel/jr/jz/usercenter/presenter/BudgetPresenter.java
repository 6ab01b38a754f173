/*
 * Keeps a monthly budget amount and an open flag in preferences, and tells the view which budget
 * container to show. The keys carry the logged-in user's code, or are shared keys when no user is
 * logged in. start and openBudget read the stored amount and pick a display mode, where "0" means
 * no budget is set. saveBudget normalizes the amount and stores it locally at once through
 * persistBudget. For logged-in users it then sends the amount to the server and stores it again
 * with the server's update time. Each persistBudget call also posts a BudgetEvent on the default
 * EventBus.
 */
package com.synerel.jr.jz.usercenter.presenter;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.usercenter.BudgetEvent;
import com.synerel.jr.jz.usercenter.contract.BudgetContract;
import com.synerel.vf.android.api.model.usercenter.BudgetContainer;
import com.synerel.vf.android.api.response.HttpAction;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BudgetPresenter implements BudgetContract.Presenter{


    private BudgetContract.BudgetView view;

    /**
     * Registers itself on the view during construction, so the view holds this presenter as soon
     * as it is built.
     */
    public BudgetPresenter(BudgetContract.BudgetView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Reads the amount and the open flag; the flag defaults to 1, so a user with nothing
        // stored is treated as open.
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
        // Mode 0 is closed, 1 is open with no budget ("0"), and 2 is open with any other stored
        // value, which is passed through as it is.
        if(budgetOpen == 1){//打开
            //先判断显示预算
            if("0".equals(tempBudget)){
                this.view.showContainer(1,tempBudget);//可显示设置
            }else {
                this.view.showContainer(2,tempBudget);//可显示设置
            }
        }else{//关闭
            this.view.showContainer(0,tempBudget);
        }

    }

    @Override
    public void saveBudget(String name,String budgetMonth) {
        // Pads to two decimals: "12" becomes "12.00", and "12.5" (dot at index 2, length 4)
        // becomes "12.50". "12.345" and "5." are left as they are. name must be non-null.
        if (!name.contains(".")) {
            name += ".00";
        } else {
            if (name.indexOf(".") == name.length()-2) {
                name += "0";
            }
        }
        // "0", "0.0" and "0.00" all end up as "0", the unset marker used by start and openBudget.
        if ("0.00".equals(name)) {
            // 0.00不显示
            name = "0";
        }
            // Only logged-in users are synced to the server; a logged-out save is stored locally
            // with the current time in seconds, and persistBudget reports it.
            if (JZApplication.getInstance().getUserInfo() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userToken", JZApplication.getInstance().getUserInfo().getUserToken());
                map.put("budgetAmount", name);
                map.put("budgetTime", DateUtil.getCurrentYearMonth());
                // Whole seconds since the epoch, captured once so the local write and the fallback
                // in the callback store the same value.
                final String updateTime = (System.currentTimeMillis()/1000) + "";
                map.put("updateTime", updateTime + "");
                map.put("isClose", "0");
                // The local write and the success report both happen before the request, so the
                // view is told the budget was saved whatever the server answers; onFailure leaves
                // these local values in place.
                persistBudget(name, updateTime);
                this.view.onBudgetSaved(true,"");
                // A final copy for the anonymous callback, since name is reassigned above and
                // cannot be captured.
                final String amount = name;
                // The request runs on the io scheduler, and its result is delivered on the main
                // thread.
                ApiServiceFactory.userService.updateBudget(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new HttpAction() {

                    @Override
                    public void onSuccess(Object o) {
                        applyServerUpdateTime((BudgetContainer) o);

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }

                    // Uses the server's update time when the response, its budget and its time are
                    // all non-null, otherwise the local seconds value. Each call posts the
                    // BudgetEvent event again.
                    public void applyServerUpdateTime(BudgetContainer budgetContainer) {
                        if (budgetContainer != null && budgetContainer.getBudget() != null && budgetContainer.getBudget().getUpdateTime() != null) {
                            persistBudget(amount, budgetContainer.getBudget().getUpdateTime());
                        } else {
                            persistBudget(amount, updateTime);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only the base handling runs; the amount from the earlier local write
                        // stays stored.
                        super.onError(throwable);
                    }
                });
            } else {
                persistBudget(name, System.currentTimeMillis()/1000+"");
            }

    }

    @Override
    public void openBudget() {
        // Turns the budget on for the current user, or under the shared key, before reading the
        // amount. It then picks mode 1 for "0" and mode 2 otherwise, as start does when the budget
        // is open.
        String keyType;
        String tempBudget ;
        if(JZApplication.getInstance().getUserInfo() != null){
            keyType = "sp_budget_open" + JZApplication.getInstance().getUserInfo().getUserCode();
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putInt(keyType, 1);
            String key1 = "budget"+JZApplication.getInstance().getUserInfo().getUserCode();
            tempBudget = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .getString(key1);
        }else{
            keyType = "sp_budget_open";
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putInt(keyType, 1);
            tempBudget = PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                .getString("budget");
        }
        if("0".equals(tempBudget)){
            this.view.showContainer(1,tempBudget);//可显示设置
        }else {
            this.view.showContainer(2,tempBudget);//可显示设置
        }
    }


    /**
     * The event carries a fixed label in place of "0", but the raw amount is what gets stored, so
     * "0" still reads back as unset. onBudgetSaved is called here only when logged out; for logged-in
     * users saveBudget reports it.
     */
    private void persistBudget(String budget, String updateTime) {
        String tempBudget = budget;
        if ("0".equals(budget)) {
            tempBudget = "\u672a\u8bbe\u7f6e";
        }
        Logger.log("sample_dev", "Budget update value is " + updateTime);
        BudgetEvent budgetEvent = new BudgetEvent("budget open", tempBudget);
        org.greenrobot.eventbus.EventBus.getDefault().post(budgetEvent);

        // The user is checked again here, when the write happens, not when saveBudget began; the
        // time is stored as a string beside the amount.
        if(JZApplication.getInstance().getUserInfo() != null) {
            String key = "budget"+JZApplication.getInstance().getUserInfo().getUserCode();
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putString(key, budget);
            String key2 = "sp_budget_update_time"+JZApplication.getInstance().getUserInfo().getUserCode();
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putString(key2, updateTime);
        }else {
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putString("budget", budget);
            PrefsManager.getInstance(JZApplication.getInstance().getApplicationContext())
                    .putString("sp_budget_update_time", updateTime);
            this.view.onBudgetSaved(true,"");
        }

    }


}
