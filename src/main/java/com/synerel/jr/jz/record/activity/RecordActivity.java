/*
 * Hosts the record screen: it reads the launch extras, attaches or reuses a RecordFragment in
 * record_content, and builds a RecordPresenter for it from those values. The title depends on
 * whether AccountDetails were passed, and with them a clear button opens the fragment's delete
 * dialog. The title back button, hardware back and calendar date picks are forwarded to the
 * fragment. The static factories put the extras that onCreate reads, and isOverTimeSinceLastRecord
 * computes the over-time flag from a stored timestamp.
 */
package com.synerel.jr.jz.record.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.activity.BaseActivity;
import com.synerel.jr.jz.record.fragment.CalendarDialogFragment;
import com.synerel.jr.jz.record.fragment.RecordFragment;
import com.synerel.jr.jz.record.presenter.RecordPresenter;
import com.synerel.vf.android.api.model.synbills.AccountDetails;

/**
 * 记一笔
 */
public class RecordActivity extends BaseActivity implements  CalendarDialogFragment.OnDateSelectedListener {

    public static String ACCOUNT_DETAILS_KEY = "acountdetail_model"; //标识是否编辑模式的，key
    /**
     * onCreate uses 2 when this extra is absent.
     */
    public static String RECORD_WITH_TYPE_KEY = "record_with_type";  //标识不同记一笔的打开方式，收入/支出
    /**
     * onCreate defaults to true when absent, as with createIntent and
     * createIntentWithCalendarTime.
     */
    public static String IS_OVER_TIME_KEY = "is_over_time";  //标识距上次记账是否超过15秒
    public static String FROM_CALENDAR_PAGE_KEY = "from_calen_page";  //标识是否来源于日历
    /**
     * Milliseconds; onCreate defaults to the current time when absent.
     */
    public static String FROM_CALENDAR_TIME_KEY = "from_calen_time";  //来源于日历的哪一天
    private AccountDetails accountDetails;
    private boolean isOverTime;
    private int recordType;
    private boolean fromCalendarPage;
    private long fromCalendarTime;
    /**
     * Set in onCreate, and the title, back-key and date handlers all dereference it.
     */
    private RecordFragment recordFragment=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Pans the window instead of resizing it when the keyboard opens, and starts with the
        // keyboard hidden.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setLeftTitleButton(R.drawable.title_left_drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordFragment is assigned later in this method, before any click can arrive.
                recordFragment.showBackKeyDailog();

            }
        });
        if (getIntent().getSerializableExtra(ACCOUNT_DETAILS_KEY) != null) {
            setCenterTitle("记账明细");
            setRightTitleButton(R.drawable.release_btn_clear_n, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击清除按钮弹出弹窗
                    recordFragment.showDeletDailog();
                }
            });
        } else {
            setCenterTitle("记一笔");
        }
        // The extras are read on every creation, so a restored fragment's presenter gets the
        // same values as the first one.
        accountDetails = (AccountDetails) getIntent().getSerializableExtra(ACCOUNT_DETAILS_KEY);
        isOverTime = getIntent().getBooleanExtra(IS_OVER_TIME_KEY, true);
        fromCalendarPage=getIntent().getBooleanExtra(FROM_CALENDAR_PAGE_KEY,false);
        fromCalendarTime=getIntent().getLongExtra(FROM_CALENDAR_TIME_KEY,System.currentTimeMillis());
        Log.d("RecordActivity", "onCreate: " + isOverTime);
        recordType = getIntent().getIntExtra(RECORD_WITH_TYPE_KEY, 2);
        // After recreation the fragment manager returns the restored fragment, so a new one is
        // added only on first creation, and only that new one gets the AccountDetails arguments.
        recordFragment= (RecordFragment) getSupportFragmentManager().findFragmentById(R.id.record_content);
        if (recordFragment == null) {
            recordFragment = new RecordFragment();
            if (getIntent().getSerializableExtra(ACCOUNT_DETAILS_KEY) != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ACCOUNT_DETAILS_KEY, getIntent().getSerializableExtra(ACCOUNT_DETAILS_KEY));
                recordFragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.record_content, recordFragment);
            transaction.commit();
        }
        new RecordPresenter(recordFragment, accountDetails, recordType,isOverTime,fromCalendarPage,fromCalendarTime);
    }

    /**
     * Sets only the details, so onCreate sees over-time true, type 2 and no calendar flag.
     */
    public static Intent createIntent(Context context, AccountDetails accountDetails) {
        Intent intent = new Intent(context,
                RecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACCOUNT_DETAILS_KEY, accountDetails);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Same as createIntent plus the calendar flag; the calendar time then defaults to now.
     */
    public static Intent createIntentWithDetailsAndCalendarFlag(Context context, AccountDetails accountDetails,boolean fromCalendarPage) {
        Intent intent = new Intent(context,
                RecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACCOUNT_DETAILS_KEY, accountDetails);
        intent.putExtras(bundle);
        intent.putExtra(FROM_CALENDAR_PAGE_KEY,fromCalendarPage);
        return intent;
    }

    /**
     * The over-time flag is computed when the intent is built, not when the activity starts.
     */
    public static Intent createIntentWithType(Context context, int recordType) {
        Intent intent = new Intent(context,
                RecordActivity.class);
        intent.putExtra(RECORD_WITH_TYPE_KEY,recordType);
        intent.putExtra(RecordActivity.IS_OVER_TIME_KEY,isOverTimeSinceLastRecord(context));
        return intent;
    }
    public static Intent createIntentWithCalendarFlag(Context context, boolean fromCalendarPage) {
        Intent intent = new Intent(context,
                RecordActivity.class);
        intent.putExtra(RecordActivity.IS_OVER_TIME_KEY,isOverTimeSinceLastRecord(context));
        intent.putExtra(FROM_CALENDAR_PAGE_KEY,fromCalendarPage);
        return intent;
    }



    /**
     * Sets no over-time flag, so onCreate treats it as true.
     */
    public static Intent createIntentWithCalendarTime(Context context, boolean fromCalendarPage, long calendarTime) {

        Intent intent = new Intent(context,
                RecordActivity.class);
        intent.putExtra(FROM_CALENDAR_PAGE_KEY,fromCalendarPage);
        intent.putExtra(FROM_CALENDAR_TIME_KEY,calendarTime);
        return intent;
    }

    /**
     * 按钮返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the fragment's dialog and consumes the key; other keys go to super.onKeyDown.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            recordFragment.showBackKeyDailog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 日历选中日期后更新记账时间
     */
    @Override
    public void onDateSelected(CalendarDay day) {
        // The fragment updates the record time to the picked day.
        recordFragment.upDatetime(day);
    }

    /**
     * 是否超过15秒未记账
     */

    public static boolean isOverTimeSinceLastRecord(Context mContext){
        // Current time in seconds minus the stored value, so the stored value must be in seconds.
        // With a stored 1000 and now 1020 the gap is 20, which is over 15 and gives true, while a
        // gap of exactly 15 gives false.
        long temp= (System.currentTimeMillis()/1000L-PrefsHelper.getLong(mContext,"sp_current_time"));
        Log.d("RecordActivity", "intentWithBoolean: "+temp);
        return temp>15L;
    }
}
