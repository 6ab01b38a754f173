/*
 * Test screen that saves one fixed-amount bill using the typed cost and creation dates, then
 * checks the two record missions and posts an event for the one it unlocks. saveData builds and
 * inserts the record, then calls checkMissions. checkMissions reads the lock flags from
 * preferences, counts the records stored under getUserCode, and clears a flag once its threshold
 * is met.
 */
package com.synerel.jr.jz.homepage.bottommenustyle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.usercenter.activity.BudgetActivity;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class AddDataForTestActivity extends BaseActivity {
    @Bind(R.id.btn_save_data)
    Button saveButton;

    @Bind(R.id.et_create_time)
    EditText createTimeEt;

    @Bind(R.id.et_cost_time)
    EditText costTimeEt;

    @Bind(R.id.cb_type)
    CheckBox typeCb;

    /**
     * The four fields below only cache the flags and counts that checkMissions read last.
     */
    private boolean threeRecordLocked;

    private boolean fiveDaysLocked;

    private int threeCount;

    private int fiveCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_data_for_test);
        setCenterTitle("FOR TEST");
        setLeftTitleButton(R.drawable.title_left_drawable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_save_data)
    void saveData() {
        // Both fields are parsed with the yyyyMMdd pattern in the default time zone, and the
        // millisecond results are divided by 1000 so seconds are stored.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        AccountDetails accountDetails = null;
        try {
            // A checked box gives 2 for both the builder argument and accountId; an unchecked box
            // gives 1 and 11.
            accountDetails = new AccountDetails.Builder(typeCb.isChecked()?2:1)
                    .accountId(typeCb.isChecked()?2:11)
                    .costAmount(Double.parseDouble("1000.00"))
                    .costTime(dateFormat.parse(costTimeEt.getText().toString()).getTime()/1000)
                    .remark("这是测试数据")
                    .createTime(dateFormat.parse(createTimeEt.getText().toString()).getTime()/1000)
                    .updateTime(System.currentTimeMillis()/1000)
                    .build();
        } catch (ParseException e) {
            // Text the pattern cannot parse stops the save before anything is inserted or checked.
            e.printStackTrace();
            return;
        }
        UserInfo userInfo = JZApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            accountDetails.setUserCode(userInfo.getUserCode());
        }
        AccountDetailsDao.getInstance().insert(accountDetails);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        // The mission check runs after the insert so that the new record is counted.
        String type = checkMissions();
        // At most one event is posted per save. If both thresholds are met at once, the
        // three-record unlock is posted first and the five-day unlock follows on a later save.
        if("THREE_UNLOCK".equals(type)){
            EventBus.getDefault().post(new StringEvent("record_three_pieces"));
        }else if("FIVE_UNLOCK".equals(type)){
            EventBus.getDefault().post(new StringEvent("record_five_days_pieces"));
        }
    }

    /**
     * 检查记账任务：记满3笔或记账满5天时解除对应锁定
     * @return "THREE_UNLOCK"、"FIVE_UNLOCK" 或空串
     */
    public String checkMissions(){
        // A missing preference defaults to true, so both missions start out locked.
        threeRecordLocked = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionThreeRecordLockKey,true);
        fiveDaysLocked = PrefsManager.getInstance(JZApplication.getInstance()).getBoolean(JZApplication.missionFiveDaysLockKey,true);

        if (threeRecordLocked) {
            threeCount =  AccountDetailsDao.getInstance().countAll(getUserCode());
            // With three records the flag is cleared and the five-day check is skipped for this
            // call; with two, control falls through to it.
            if(threeCount >= 3){
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionThreeRecordLockKey, false);
                return "THREE_UNLOCK";
            }
        }
        if (fiveDaysLocked) {
            fiveCount =  AccountDetailsDao.getInstance().countDistinctDays(getUserCode());
            if(fiveCount >= 5){
                PrefsManager.getInstance(JZApplication.getInstance()).putBoolean(JZApplication.missionFiveDaysLockKey, false);
                // The five-day unlock also calls BudgetActivity.saveBudgetOpened.
                BudgetActivity.saveBudgetOpened();
                return "FIVE_UNLOCK";
            }
        }
        return "";
    }
    public String getUserCode() {
        // Without user info, records are counted under the code "0".
        String userCode = "0";
        if (JZApplication.getInstance().getUserInfo() != null) {
            Logger.log("TB", "userCode is " + JZApplication.getInstance().getUserInfo().getUserCode());
            userCode = JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return userCode ;
    }
}
