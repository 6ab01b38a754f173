/*
 * Drives one screen for entering an income or expense record: a numeric keypad with a single-step
 * "+" builds the amount, category galleries pick the account id, and a calendar dialog and a
 * remark dialog set the date and note. init starts the presenter, which calls back into
 * showModifyPage to load either an existing record (edit mode, mAccountDetail non-null) or
 * defaults for a new one. The amount lives as text in showMoneyTxt, with the fields a, b and
 * statues holding the pending addition. commitDate then inserts or updates through the DAOs and
 * posts RecordOperation events on EventBus. It also stores preference values that seed the next
 * new record's date, and closes or leaves the activity.
 */
package com.synerel.jr.jz.record.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.MainActivity;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.PrefsHelper;
import com.synerel.jr.jz.common.RecordReminderScheduler;
import com.synerel.jr.jz.common.base.BaseFragment;
import com.synerel.jr.jz.common.dialog.CustomerViewProvider;
import com.synerel.jr.jz.common.dialog.DialogHelper;
import com.synerel.jr.jz.common.dialog.DialogUtils;
import com.synerel.jr.jz.accountdb.AccountCategoryDao;
import com.synerel.jr.jz.accountdb.AccountDetailsDao;
import com.synerel.jr.jz.accountdb.TopImageProvider;
import com.synerel.jr.jz.event.DataEvent;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.record.RecordOperation;
import com.synerel.jr.jz.record.activity.AddTypeActivity;
import com.synerel.jr.jz.record.adapter.NumberAdapter;
import com.synerel.jr.jz.record.contract.RecordContract;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.jr.jz.record.view.EmojiEditText;
import com.synerel.jr.jz.record.view.FlyImageAnimator;
import com.synerel.jr.jz.record.view.GridViewGallery;
import com.synerel.jr.jz.record.view.KeyboardObserver;
import com.synerel.jr.jz.record.view.MyScoGridveiw;
import com.synerel.jr.jz.uicomponents.dialog.DialogActionListener;
import com.synerel.jr.jz.uicomponents.dialog.MessageDialog;
import com.synerel.vf.android.api.model.session.UserInfo;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DateUtil;
import com.synerel.vf.android.common.util.KeyboardUtil;
import com.synerel.vf.android.util.Logger;
import com.synerel.vf.android.util.PrefsManager;
import com.synerel.vf.android.common.util.StringUtil;
import com.synerel.vf.android.util.ToastUtil;
import com.synerel.vf.android.config.PageTracker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the contract's view for the presenter and as the CustomerViewProvider that hands the
 * inflated remark layout to DialogHelper.
 */
public class RecordFragment extends BaseFragment implements View.OnClickListener, CustomerViewProvider, RecordContract.RecordView {

    /**
     * Exactly one of the two gallery containers is visible at a time: the income one here and the
     * expense one below. The tabs in onClick, showModifyPage and onActivityResult switch which one
     * is shown.
     */
    @Bind(R.id.two_gallery)
    LinearLayout getGalleryLayout;
    @Bind(R.id.one_gallery)
    LinearLayout payGalleryLayout;

    @Bind(R.id.image_gridview)
    MyScoGridveiw imageGridview;

    /**
     * The text of this view is the amount that commitDate, showDeletDailog and showBackKeyDailog
     * parse. Keypad input, the "+" key and "=" all write into it.
     */
    @Bind(R.id.show_money_num)
    TextView showMoneyTxt;
    @Bind(R.id.add_char)
    TextView addChar;
    /**
     * The label of this button also acts as a mode flag. onClick treats the text "=" as "finish
     * the pending addition" and any other label as "save the record".
     */
    @Bind(R.id.sure_btn)
    TextView sureBtn;
    @Bind(R.id.delet_char)
    ImageView deletChar;
    @Bind(R.id.pay_txt)
    TextView payText;
    @Bind(R.id.get_txt)
    TextView getText;
    @Bind(R.id.choose_text)
    TextView chooseText;
    @Bind(R.id.choose_icon)
    ImageView targetIcon;
    @Bind(R.id.numkey)
    GridView numKeyGridview;
    @Bind(R.id.time_txt)
    TextView timeTxt;
    @Bind(R.id.remark_text)
    TextView remarkText;

    /**
     * Both galleries are rebuilt from scratch each time initTopImage runs.
     */
    private GridViewGallery mGetGridGallery;
    private GridViewGallery mPayGridGallery;
    /**
     * Both lists are refilled by initTopImage and the page-size helpers, with custom categories
     * inserted before the last entry. That last entry is the add-category tile.
     */
    private ArrayList<TopImageInfo> payImageList = new ArrayList<>();
    private ArrayList<TopImageInfo> getImageList = new ArrayList<>();
    private List<TopImageInfo> paydefineList = new ArrayList<>();
    private List<TopImageInfo> getdefineList = new ArrayList<>();
    /**
     * The category tile the user tapped most recently in either gallery.
     */
    private TopImageInfo choosePicture;
    /**
     * The category of the edited record as it was on open. showBackKeyDailog compares its title
     * with the current label to detect a change.
     */
    private TopImageInfo mpic;
    /**
     * The edited record's amount as formatted on open, kept so the back key can tell whether the
     * amount was changed.
     */
    private String modifyFirstCost = "";
    /**
     * The selected category id. It starts at 2, the expense default, and the income tab switches
     * it to 11.
     */
    int defultAcountId = 2;
    /**
     * The record type: 1 is income and 2 is expense, matching the request codes and query types
     * used for the galleries.
     */
    int acountType = 2;
    private FrameLayout animLayer;
    private FlyImageAnimator itemAnimator;
    private boolean ispayStatus = true;
    private View remarkDialogView;
    /**
     * Tag used both to show the remark dialog and to dismiss it through DialogUtils.
     */
    public String REMARK_DIALOG_VIEW = "remark_dialog_view";
    private EmojiEditText remarkET;
    /**
     * Per the keypad code, a holds the left operand once "+" is pressed, and b holds the text
     * being typed, which is the right operand while an addition is pending.
     */
    public String a = "";
    public String b = "";
    /**
     * Set to 1 by the "+" key while an addition is pending. changeAddCharColor sets it back to 0.
     */
    int statues = 0;
    /**
     * Matches a number with exactly two decimals, so "12.34" matches while "12.3" and "12." do
     * not. Digit entry stops once b matches.
     */
    String reguString = "^\\d+(\\.\\d{2})?$";
    /**
     * Keypad labels indexed by grid position: positions 0 to 8 and 10 are digits, 9 is clear and
     * 11 is the decimal point.
     */
    private String[] nums = new String[]{"7", "8", "9", "4", "5", "6", "1", "2", "3", "C", "0", "."};
    private boolean isEndB = false;
    /**
     * The remark that gets saved. It is updated when the remark dialog is saved or closed, and
     * compared with equals in showBackKeyDailog.
     */
    String mRemark="";
    /**
     * Used only to build today's midnight in the over-time branch of showModifyPage.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * The day preselected when the calendar dialog opens. showModifyPage and upDatetime keep it in
     * step with costTime.
     */
    private CalendarDay mDailogCalendarDay;
    private Date mDailogdate;
    /**
     * Decides where a new record's date comes from and, after saving, whether the activity just
     * closes or returns to MainActivity.
     */
    private boolean isFromCalenPage=false;
    /**
     * Keeps the calendar dialog from being opened twice. upDatetime or the dismiss event clears
     * it.
     */
    private boolean isShowingCalenDialog=false;
    private RecordContract.Presenter mPresenter;

    /**
     * Non-null only when an existing record is being edited. commitDate, showBackKeyDailog and
     * showDeletDailog branch on it.
     */
    AccountDetails mAccountDetail ;
    AccountDetailsDao  dao;
    AccountCategoryDao  typedao;
    /**
     * The record time in seconds since the epoch, not milliseconds. It is multiplied by 1000
     * wherever a Date is built.
     */
    long costTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    /**
     * Clears the open-dialog flag when the calendar dialog closes without a day being picked, so
     * tapping the date opens it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlCaDialogshow(StringEvent event){
    if ("calendialog_dismiss".equals(event.getMessage())){
        isShowingCalenDialog=false;
    }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_acount;
    }

    /**
     * setPresenter must have been called before this runs, because mPresenter is used directly
     * here.
     */
    @Override
    public void init() {
        dao = AccountDetailsDao.getInstance();
        typedao = AccountCategoryDao.getInstance();
        // The overlay layer has to exist before the animator that draws the flying category icon
        // into it, aiming at chooseText and targetIcon.
        animLayer=createAnimLayout();
        itemAnimator=new FlyImageAnimator(getActivity(),  chooseText,animLayer,targetIcon);
        // showModifyPage uses itemAnimator and the bound views, so both must exist before the
        // presenter is started.
        mPresenter.start();
        mPresenter.openModifyPage();
        // All these views send their clicks to onClick, which switches on the view id.
        addChar.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        deletChar.setOnClickListener(this);
        payText.setOnClickListener(this);
        getText.setOnClickListener(this);
        timeTxt.setOnClickListener(this);
        remarkText.setOnClickListener(this);

    }

    /**
     * Builds both galleries with a page size of 0, as for a fresh screen.
     */
    @Override
    public void showTopTypeView() {
        initTopImage(0, 0);
    }

    /**
     * Sets up the screen in one of two modes. With a record it fills amount, category, date and
     * type from it. Without one it applies the requested type and picks a date from the calendar
     * page, today or the last saved record.
     */
    @Override
    public void showModifyPage(AccountDetails accountDetail, int accountType, boolean isOverTime, boolean isFromCalenderPage, long calenAccountDate) {
        this.mAccountDetail = accountDetail;
        this.isFromCalenPage=isFromCalenderPage;
     if (!AppUtil.isEmpty(this.mAccountDetail)){
         PageTracker.enterPage("page_jz_edit_accounts");
         mRemark=mAccountDetail.getRemark();
         mpic = TopImageProvider.getTopImage(mAccountDetail.getAccountId(), mAccountDetail.getAccountType());
         // The formatted amount is kept in modifyFirstCost for the back-key check and copied into
         // b, so keypad input continues from the stored value.
         modifyFirstCost =  AppUtil.formatTrimmedDecimal(mAccountDetail.getCostAmount());
         changeStringsize(showMoneyTxt, modifyFirstCost);
         showMoneyTxt.setText(modifyFirstCost);
         b=showMoneyTxt.getText().toString();
         chooseText.setText(mpic.getTitle());
         targetIcon.setImageResource(mpic.getImageId());
         String month = DateUtil.formatMonth(mAccountDetail.getCostTime());
         String day = DateUtil.formatDay(mAccountDetail.getCostTime());
         // The stored cost time is in seconds, so it is scaled to milliseconds for Date and for
         // the dialog's preselected day.
         mDailogdate = new Date(mAccountDetail.getCostTime()*1000L);
         mDailogCalendarDay = CalendarDay.from(mDailogdate);
         timeTxt.setText(month + day);
         defultAcountId = mAccountDetail.getAccountId();
         acountType = mAccountDetail.getAccountType();
         costTime = mAccountDetail.getCostTime();
         // Type 1 shows the income gallery and turns the fly animation off, while type 2 shows the
         // expense gallery with the animation on.
         if (acountType == 1) {
             payText.setBackground(null);
             getText.setBackgroundResource(R.color.color_eaf4ff);
             payGalleryLayout.setVisibility(View.GONE);
             getGalleryLayout.setVisibility(View.VISIBLE);
             itemAnimator.setEnabled(false);
         } else if (acountType == 2) {
             getText.setBackground(null);
             payText.setBackgroundResource(R.color.color_eaf4ff);
             payGalleryLayout.setVisibility(View.VISIBLE);
             getGalleryLayout.setVisibility(View.GONE);
             itemAnimator.setEnabled(true);
         }
     }else {
         PageTracker.enterPage("page_jz_add_accounts");

         // Any type other than 1 is treated as expense and keeps the expense default category id 2
         // set in the field.
         if (accountType == 1) {
             acountType = accountType;
             payText.setBackground(null);
             getText.setBackgroundResource(R.color.color_eaf4ff);
             payGalleryLayout.setVisibility(View.GONE);
             getGalleryLayout.setVisibility(View.VISIBLE);
             // An income record starts on the salary category, as the income tab does.
             defultAcountId = 11;
             targetIcon.setImageResource(R.drawable.icon_salary_small);
             chooseText.setText("工资");
         } else {
             acountType = accountType;
             getText.setBackground(null);
             payText.setBackgroundResource(R.color.color_eaf4ff);
             payGalleryLayout.setVisibility(View.VISIBLE);
             getGalleryLayout.setVisibility(View.GONE);
         }
         // Date priority for a new record: the day chosen on the calendar page (given in
         // milliseconds, hence the division by 1000), then midnight today when isOverTime is set,
         // else the time of the last saved record.
         if (isFromCalenPage){
             costTime = calenAccountDate/1000;
             String month = DateUtil.formatMonth(costTime);
             String day = DateUtil.formatDay(costTime);
             timeTxt.setText(month + day);
             mDailogdate = new Date(costTime*1000);
             mDailogCalendarDay = CalendarDay.from(mDailogdate);
         }else if (isOverTime){
             CalendarDay currDay = CalendarDay.today();
             int currYear = currDay.getYear();
             // CalendarDay's month is used here as zero-based, as the +1 in the label below shows,
             // and Calendar.MONTH is also zero-based.
             int currMonth = currDay.getMonth();
             int currDayOfMonth = currDay.getDay();
             mCalendar.set(Calendar.YEAR, currYear);
             mCalendar.set(Calendar.MONTH, currMonth);
             mCalendar.set(Calendar.DAY_OF_MONTH, currDayOfMonth);
             mCalendar.set(Calendar.HOUR_OF_DAY, 0);
             mCalendar.set(Calendar.MINUTE, 0);
             mCalendar.set(Calendar.SECOND, 0);
              // Milliseconds are not reset on mCalendar, but integer division by 1000 drops them.
              // For example, 1700000000123 ms becomes 1700000000 s.
              costTime = mCalendar.getTimeInMillis() / 1000;//账目编辑时间
              timeTxt.setText(currDay.getMonth() + 1 + "月" + currDay.getDay() + "日");
              mDailogCalendarDay=currDay;
         }else {
             // sp_record_time is written by commitDate after each new record, so consecutive
             // entries default to the same day.
             costTime = PrefsHelper.getLong(getActivity(), "sp_record_time");
             String month = DateUtil.formatMonth(costTime);
             String day = DateUtil.formatDay(costTime);
             timeTxt.setText(month + day);
             mDailogdate = new Date(costTime*1000);
             mDailogCalendarDay = CalendarDay.from(mDailogdate);
         }

         }
    }
   /**
    * Applies a picked day: it clears the dialog flag, shows the day as month plus one and day, and
    * stores the calendar's time in seconds as costTime.
    */
   public  void upDatetime(CalendarDay calendarDay){
       isShowingCalenDialog=false;
       timeTxt.setText(calendarDay.getMonth()+1 + "月" + calendarDay.getDay() + "日");
       costTime =calendarDay.getCalendar().getTimeInMillis()/1000;
       mDailogCalendarDay=calendarDay;
    }

    /**
     * Fills the number pad and handles its presses. Digits and the decimal point append to b and
     * mirror it into showMoneyTxt, and clear resets everything, including a pending addition.
     */
    @Override
    public void showCalcuView() {
        NumberAdapter numberAdapter = new NumberAdapter(nums, getActivity(),numKeyGridview);
        numKeyGridview.setAdapter(numberAdapter);
        numKeyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //数字键事件
                if(b.equals("0.00"))b="";
                switch (i) {
                    // Clear drops both operands, leaves add mode through changeAddCharColor and
                    // restores the confirm label and the full font size.
                    case 9://清空
                        b = "0.00";
                        a = "";
                        sureBtn.setText("确认");
                        showMoneyTxt.setTextSize(35); //恢复原字体大小
                        showMoneyTxt.setText(b);
                        changeAddCharColor();
                        isEndB = false;
                        break;
                    case 15:
                        if (!"".equals(a) && !"".equals(showMoneyTxt.getText().toString())) {
                            BigDecimal xNum = new BigDecimal(a);
                            BigDecimal yNum = new BigDecimal(showMoneyTxt.getText().toString());

                            if (statues == 1) {
                                validateAmount(xNum.add(yNum).toString());
                                changeStringsize(showMoneyTxt, xNum.add(yNum).toString());
                                showMoneyTxt.setText(xNum.add(yNum).toString());
                            } else if (statues == 2) {
                                showMoneyTxt.setText(xNum.subtract(yNum).toString());
                            }

                        }

                        b = showMoneyTxt.getText().toString();
                        break;
                    default:
                        // Digit keys. With a decimal point present, a digit is added only until
                        // two decimals exist. Without one, the whole part can grow to 10
                        // characters.
                        switch (i) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 10:
                                if(b.contains(".")){
                                    // Example: b "7.5" does not match, so pressing 8 gives "7.58".
                                    // A further digit then matches the pattern and is ignored.
                                    if (b.matches(reguString)){
                                        break;
                                    }else{
                                        // A lone "." is turned into "0." before the digit is
                                        // added, so "." then 5 shows "0.5".
                                        if(b.equals(".")){
                                            b="0.";
                                        }
                                        b = b + nums[i];
                                        changeStringsize(showMoneyTxt, b);
                                        showMoneyTxt.setText(b.toString());
                                    }
                                }else{
                                    // A display of exactly "0" is dropped, so typing 4 shows "4",
                                    // not "04".
                                    if (showMoneyTxt.getText().toString().trim().equals("0")) {
                                        b = "";
                                    }
                                    // A whole-number entry grows only while it is 9 characters or
                                    // fewer, so it can reach 10 digits. Larger sums are capped
                                    // separately by validateAmount.
                                    if (b.length() <= 9) {
                                        b = b + nums[i];
                                        changeStringsize(showMoneyTxt, b);
                                        showMoneyTxt.setText(b);
                                    }
                                }

                                break;

                            // The decimal point is added only once. On empty input it becomes
                            // "0.", so the text always starts with a digit.
                            case 11:
                              if(!b.contains(".")){
                                  if(b.equals("")){
                                      b="0"+ nums[i];
                                  }else{
                                      b = b + nums[i];
                                  }
                                  changeStringsize(showMoneyTxt, b);
                                  showMoneyTxt.setText(b);
                              }
                                break;

                        }
                        break;
                }

            }
        });


    }

    /**
     * Called before init so the presenter is available when init starts it.
     */
    @Override
    public void setPresenter(RecordContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    /**
     * Routes clicks for the date, remark, income and expense tabs, delete, "+" and the confirm or
     * "=" button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_txt:
              // The flag blocks a second dialog from repeated taps until upDatetime or the dismiss
              // event clears it.
              if (!isShowingCalenDialog){
                  isShowingCalenDialog=true;
                  CalendarDialogFragment.newInstance(mDailogCalendarDay).show(getActivity().getSupportFragmentManager(), "test-simple-calendar");
              }



                break;
            case R.id.remark_text:
                showRemarkDialog();
                PageTracker.trigEvent("active_jz_account_note");
                break;
            // Switching to expense resets the category to the expense default id 2 and its icon
            // and label, and re-enables the fly animation.
            case R.id.pay_txt://零钱支出

                payGalleryLayout.setVisibility(View.VISIBLE);
                getGalleryLayout.setVisibility(View.GONE);
                targetIcon.setImageResource(R.drawable.icon_food_small);
                chooseText.setText("饮食");
                defultAcountId = 2;
                getText.setBackground(null);
                payText.setBackgroundResource(R.color.color_eaf4ff);
                ispayStatus = true;
                itemAnimator.setEnabled(true);
                acountType = 2;
                break;

            // Switching to income resets the category to id 11 with its icon and label, and
            // disables the fly animation.
            case R.id.get_txt://零钱收入


                payGalleryLayout.setVisibility(View.GONE);
                getGalleryLayout.setVisibility(View.VISIBLE);
                targetIcon.setImageResource(R.drawable.icon_salary_small);
                chooseText.setText("工资");
                defultAcountId = 11;
                payText.setBackground(null);
                getText.setBackgroundResource(R.color.color_eaf4ff);
                ispayStatus = false;
                itemAnimator.setEnabled(false);
                acountType = 1;
                break;


            // Removes the last character of b. Empty input and the "0.00" placeholder are left
            // alone.
            case R.id.delet_char:
                // During an addition, clearing the whole right operand shows the left operand a
                // again while b stays empty for new input.
                if (statues == 1) {
                    if ("".equals(b) || "0.00".equals(b)) {
                    } else {
                        changeStringsize(showMoneyTxt, b.substring(0, b.length() - 1));
                        showMoneyTxt.setText(b.substring(0, b.length() - 1));
                        b =showMoneyTxt.getText().toString();

                        // Example: a "20", b "3": delete makes b empty, the display shows "20" and
                        // b is reset to "".
                        if (b.length() == 0) {
                            b = a;
                            showMoneyTxt.setText(b);
                            b = "";
                            isEndB = true;
                        }
                    }

                } else {
                    if ("".equals(b) || "0.00".equals(b)) {
                    } else {
                        changeStringsize(showMoneyTxt, b.substring(0, b.length() - 1));
                        showMoneyTxt.setText(b.substring(0, b.length() - 1));

                        b = showMoneyTxt.getText().toString();
                        // Outside an addition, deleting the last character brings back the "0.00"
                        // placeholder.
                        if (b.length() == 0) {
                            showMoneyTxt.setText("0.00");
                            b = "0.00";
                        }

                    }

                }
                break;

            // Starts or chains an addition. It is ignored while the display is empty, "0" or
            // "0.00".
            case R.id.add_char:
                if(showMoneyTxt.getText().toString().trim().equals("0.00")||StringUtil.isEmpty(showMoneyTxt.getText().toString().trim())||showMoneyTxt.getText().toString().trim().equals("0")){
                    break;
                }
                // A second "+" folds the pending sum into a. For example, a "5", b "3" shows "8"
                // and sets a "8", b "", ready for the next operand.
                if (statues == 1) {
                    BigDecimal xNum = new BigDecimal(a);
                    if(b.equals("")){
                        b="0";
                    }
                    BigDecimal yNum = new BigDecimal(b);

                    b = xNum.add(yNum).toString();
                    showMoneyTxt.setText(b);
                    a = b;
                    b = "";


                } else {
                    // The first "+" takes the current display as the left operand and empties b
                    // for the right one.
                    a = showMoneyTxt.getText().toString();
                    b = "";

                }


                // The "=" label and the highlighted "+" key mark add mode, which statues 1
                // records.
                sureBtn.setText("=");
                addChar.setBackgroundResource(R.color.color_eaf4ff);
                addChar.setTextColor(getResources().getColor(R.color.color_64acf7));
                statues = 1;
                break;

            case R.id.sure_btn:
                // Finishes the addition: an empty b counts as 0, and the sum passes through
                // validateAmount. For example, a "12.5", b "0.25" gives "12.75".
                if (sureBtn.getText().toString().equals("=")) {


                    if (!"".equals(a) && !"".equals(showMoneyTxt.getText().toString())) {
                        BigDecimal xNum = new BigDecimal(a);
                        if(b.equals("")){
                            b="0";
                        }
                        BigDecimal yNum = new BigDecimal(b);

                        // The sum passes through validateAmount, so a result with more than 11
                        // integer digits turns back into "0.00".
                        b = validateAmount(xNum.add(yNum).toString());
                        showMoneyTxt.setText(b);

                    }

                    // The result becomes both operands, so another "+" continues from it.
                    // changeAddCharColor then leaves add mode.
                    b = showMoneyTxt.getText().toString();

                    a = b;


                    changeAddCharColor();
                    isEndB = false;

                    sureBtn.setText("确认");
                } else {
                    // Saves the record. Text that cannot be parsed leaves money at 0, so it gets
                    // the same empty-amount toast as a real 0.
                    PageTracker.trigEvent("active_jz_account_sure");
                    double money= Double.valueOf(0.00);
                    String stringNum = showMoneyTxt.getText().toString().trim();
                    try {
                        money= Double.parseDouble(stringNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (money==0){
                    ToastUtil.showToast(getActivity(),getResources().getString(R.string.num_cannot_null));
                     break;
                    }else {
                        commitDate();
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds both galleries. Custom categories go in before the last provider entry, and the
     * last tile opens AddTypeActivity with request code 1 for income or 2 for expense, which
     * onActivityResult handles.
     */
    public void initTopImage(int getPageSize, int payPageSize) {
        getGalleryLayout.removeAllViews();
        payGalleryLayout.removeAllViews();
        payImageList.clear();
        getImageList.clear();

        payImageList = TopImageProvider.getBigTopImages();
        getImageList = TopImageProvider.getSalaryTopImages();
        getdefineList = queryCustomCategory(1);//查出自定义收入品类列表
        paydefineList = queryCustomCategory(2);//查出自定义支出品类列表
        // addAll at size()-1 keeps the add-category tile last. It requires the provider lists to
        // hold at least one item.
        getImageList.addAll(getImageList.size() - 1, getdefineList);
        payImageList.addAll(payImageList.size() - 1, paydefineList);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //收入
        mGetGridGallery = new GridViewGallery(getActivity(), getImageList, getPageSize);
        // The last income tile starts the add-category screen. Every other tile flies its icon
        // toward the chosen-category view, records its account id and logs the pick.
        for (int i = 0; i < getImageList.size(); i++) {
            if (i == getImageList.size() - 1) {
                getImageList.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
                    @Override
                    public void ongvItemClickListener(TopImageInfo pic) {
                        PageTracker.trigEvent("active_jz_account_custom");
                        startActivityForResult(AddTypeActivity.createIntent(getActivity(), 1), 1);
                    }
                });
            } else {
                getImageList.get(i).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
                    @Override
                    public void ongvItemClickListener(TopImageInfo pic) {
                        itemAnimator.fly(getResources().getDrawable(pic.getImageId()), pic.getStartlocation(), pic, 1);
                        defultAcountId = pic.getAccountId();
                        PageTracker.trigEventWithData("active_jz_account_kinds", "{\"kinds\":\"" + defultAcountId + "\"}");
                        choosePicture = pic;
                    }
                });
            }
        }

        //支出

        mPayGridGallery = new GridViewGallery(getActivity(), payImageList, payPageSize);
        // Same wiring for expense tiles, with type 2 for the animation and request code 2 for the
        // add-category screen.
        for (int j = 0; j < payImageList.size(); j++) {
            if (j == payImageList.size() - 1) {
                payImageList.get(j).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
                    @Override
                    public void ongvItemClickListener(TopImageInfo pic) {

                        PageTracker.trigEvent("active_jz_account_custom");
                        startActivityForResult(AddTypeActivity.createIntent(getActivity(), 2), 2);
                    }
                });
            } else {
                payImageList.get(j).setOnClickListener(new TopImageInfo.onGridViewItemClickListener() {
                    @Override
                    public void ongvItemClickListener(TopImageInfo pic) {
                        itemAnimator.fly(getResources().getDrawable(pic.getImageId()), pic.getStartlocation(), pic, 2);
                        defultAcountId = pic.getAccountId();
                        PageTracker.trigEventWithData("active_jz_account_kinds", "{\"kinds\":\"" + defultAcountId + "\"}");
                        choosePicture = pic;
                    }
                });
            }
        }


        // Because both containers were emptied at the top, repeated calls replace the galleries
        // instead of stacking them.
        getGalleryLayout.addView(mGetGridGallery, layoutParams);
        payGalleryLayout.addView(mPayGridGallery, layoutParams);

    }

    /**
     * Loads custom categories of the given type (1 income, 2 expense) for the signed-in user. When
     * no user is present it uses user code "0".
     */
    private List<TopImageInfo> queryCustomCategory(int type) {
        UserInfo userinfo= JZApplication.getInstance().getUserInfo();
        String userCode;
        if (userinfo==null){
            userCode="0";
        }else {
            userCode=JZApplication.getInstance().getUserInfo().getUserCode();
        }
        return typedao.queryTopImages(userCode, type, true);
    }

    /**
     * In edit mode it asks for confirmation and then updates the record. Otherwise it inserts a
     * new one, updates reminder and preference state, posts unlock events and leaves the screen.
     */
    public void commitDate() {

        if (mAccountDetail != null) {

            MessageDialog dialog = new MessageDialog(getActivity(),getResources().getString(R.string.sure_modify_detail),0,null,"取消","确认",new DialogActionListener() {
                @Override
                public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                    if (left) {
                        dialog.dismiss();
                    }
                    if (right) {
                        // The update runs on the io scheduler. The UPDATE event and closing the
                        // screen happen on the main thread only after it completes.
                        Observable.just(mAccountDetail).map(new Func1< AccountDetails,Object>() {
                            @Override
                            public Object call(AccountDetails accountDetails) {
                                // Every editable field is written back from the screen state, and
                                // the update time is set in seconds.
                                accountDetails.setAccountType(acountType);
                                accountDetails.setAccountId(defultAcountId);
                                accountDetails.setCostAmount(Double.parseDouble(showMoneyTxt.getText().toString()));
                                accountDetails.setCostTime(costTime);
                                accountDetails.setRemark(mRemark);
                                accountDetails.setcUpdTime(System.currentTimeMillis() / 1000);
                                // A zero here marks the record as changed since its last sync, as
                                // the delete path also does.
                                accountDetails.setIsSynchronized(0);
                                dao.update(accountDetails);
                                return null;
                            }
                        }).subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Action1<Object>() {
                              @Override
                              public void call(Object o) {
                                  EventBus.getDefault().post(new RecordOperation(RecordOperation.UPDATE));
                                  Logger.log("TB", "insert  sucess ");
                                  toOringinPage();
                              }
                          });
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {

            // The builder takes the type, and all times are in seconds to match costTime.
            final AccountDetails details = new AccountDetails.Builder(acountType) //帐单类型
                    .accountId(defultAcountId)//   帐单细分id
                    .costAmount(Double.parseDouble(showMoneyTxt.getText().toString()))  //金额
                    .costTime(costTime)    //帐单时间，秒
                    .remark(mRemark)
                    .createTime(System.currentTimeMillis()/1000)
                    .updateTime(System.currentTimeMillis()/1000)
                    .build();
            // The user code is set only when someone is signed in; otherwise the record is built
            // without it.
            UserInfo userinfo = JZApplication.getInstance().getUserInfo();
            if (userinfo != null)
                details.setUserCode(userinfo.getUserCode());
             /**
              * RXjava就是一个异步操作的框架
              * */
               Observable.just(mAccountDetail).map(new Func1<AccountDetails,Object>() {
                    @Override
                    public Object call(AccountDetails accountDetails) {
                        dao.insert(details);
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Logger.log("TB", "add success ");
                        // The screen is closed below without waiting for the insert, so this
                        // may run after the fragment is detached.
                        ToastUtil.showToast(JZApplication.getInstance(),
                                JZApplication.getInstance().getString(R.string.add_date_success));
                        EventBus.getDefault().post(new RecordOperation(RecordOperation.ADD));
                    }
                });



            // When reminders are on (the default) and the remind preference is 0, a pending
            // reminder is cancelled as long as the next reminder time is still ahead.
            if (PrefsHelper.getBoolean(getActivity(), "record_remind_open", true) && PrefsHelper.getInt(getActivity(), "record_remind") == 0) {
                if (System.currentTimeMillis() < getNextRemindTime()) {
                    RecordReminderScheduler.cancelReminder(getActivity());

                }
            }
            // The last save time and this record's date are stored. sp_record_time becomes the
            // default date for the next new record in showModifyPage.
            PrefsHelper.putLong(getActivity(), "sp_current_time", System.currentTimeMillis()/1000);//保存最后一次记账的当前时间
            PrefsHelper.putLong(getActivity(), "sp_record_time", costTime);
            // The presenter reports whether this save reached an unlock step, and the matching
            // StringEvent is posted for other subscribers.
            String type = mPresenter.checkUnlockState();
            if ("THREE_UNLOCK".equals(type)) {
                EventBus.getDefault().post(new StringEvent("record_three_pieces"));
            } else if ("FIVE_UNLOCK".equals(type)) {
                EventBus.getDefault().post(new StringEvent("record_five_days_pieces"));
            }
            // A record started from the calendar page just closes this activity. Otherwise
            // MainActivity is started again before this one finishes.
            if (isFromCalenPage){
                toOringinPage();
            }else {
                addSucTohomePage();
            }

        }
    }

    /**
     * Adds a transparent full-screen FrameLayout to the window's decor view, so the flying
     * category icon can be drawn above every other view.
     */
    private FrameLayout createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    /**
     * Shrinks the amount font for long text. For example, "12345.67" has 8 characters and gets
     * 20sp with top padding, while "1234.56" keeps 35sp.
     */
    public void changeStringsize(TextView txt, String b) {
        if (b.length() > 7) {
            txt.setPadding(0, 10, 0, 0);
            txt.setTextSize(20);
        } else {
            txt.setPadding(0, 0, 0, 0);
            txt.setTextSize(35);
        }


    }


    /**
     * Leaves add mode: it resets statues to 0 and restores the normal look of the "+" key.
     */
    public void changeAddCharColor() {
        statues = 0;
        addChar.setBackground(null);
        addChar.setTextColor(getResources().getColor(R.color.color_585c64));
    }

    //整数位不能超过11个哟
    public String validateAmount(String numString) {

        // Caps the integer part at 11 characters, returning "0.00" with a toast when it is
        // exceeded. The font size is adjusted for the returned text either way.
        String integNum;
        // Example: "123456789012.5" has a 12-character integer part, so it becomes "0.00".
        // "99999999999.5" has 11 and is kept.
        if (numString.contains(".")) {
            integNum = numString.substring(0, numString.indexOf("."));
            if (integNum.length() > 11) {
                ToastUtil.showToast(getActivity(),"整数位不能超过11个哟");

                numString = "0.00";
            }
        } else {
            if (numString.length() > 11) {
                ToastUtil.showToast(getActivity(),"整数位不能超过11个哟");
                numString = "0.00";
            }
        }
        changeStringsize(showMoneyTxt, numString);
        return numString;
    }

    /**
     * Closes the host activity with the slide-down exit animation.
     */
    public void toOringinPage() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.activity_down_out);
    }
    /**
     * Starts MainActivity with this class name as an argument, then finishes this activity with
     * the same exit animation.
     */
    public void addSucTohomePage() {
        getActivity().startActivity(MainActivity.createIntent(getActivity(),RecordFragment.class.getName()));
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.activity_down_out);
    }

    //点击返回键
    public void showBackKeyDailog() {
        // Handles the back key. It leaves at once, posting CANCEL, when nothing worth keeping
        // would be lost, and otherwise asks for confirmation.
        String moneyStr = showMoneyTxt.getText().toString();
        // A lone "." would make parseDouble throw, so it is treated as 0.
        if (moneyStr.equals(".")) {
            moneyStr = "0";
        }
        double money=Double.parseDouble(moneyStr);

        if (!AppUtil.isEmpty(mAccountDetail)) {
            String modifyTitle = chooseText.getText().toString();
            long modifyDate;
            modifyDate = costTime;
            String m_Remark=mRemark;
            // In edit mode the screen counts as unchanged only when amount text, date, category
            // label, type and remark all equal their values on open.
            if (modifyFirstCost.equals(moneyStr) && modifyDate == mAccountDetail.getCostTime() && modifyTitle.equals(mpic.getTitle())&&acountType==mAccountDetail.getAccountType() && mRemark.equals(mAccountDetail.getRemark())) {
                toOringinPage();
                EventBus.getDefault().post(new RecordOperation(RecordOperation.CANCEL));
            } else {
                showConfirmDialog(getResources().getString(R.string.sure_giveup_modify));
            }
        } else {
            // For a new record, only a zero amount allows leaving without the give-up prompt.
            if (money==0) {
                toOringinPage();
                EventBus.getDefault().post(new RecordOperation(RecordOperation.CANCEL));
            } else {
                showConfirmDialog(getResources().getString(R.string.sure_giveup_add));
            }

        }


    }


    /**
     * Generic discard prompt: the right button closes the screen and posts CANCEL, and the left
     * button only dismisses the dialog.
     */
    public void showConfirmDialog(String title) {
        MessageDialog dialog = new MessageDialog(getActivity(),title,0,null,"取消","确认",new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                if (left) {
                    dialog.dismiss();
                }
                if (right) {
                    toOringinPage();
                    EventBus.getDefault().post(new RecordOperation(RecordOperation.CANCEL));
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //删除数据Dial
    public void showDeletDailog() {

        // Confirms and then deletes the edited record by flagging it. It needs mAccountDetail to
        // be non-null, so it only applies in edit mode.
        MessageDialog dialog = new MessageDialog(getActivity(),getResources().getString(R.string.del_account_detail),0,null,"取消","确认",new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog, boolean left, boolean right) {
                if (left) {
                    dialog.dismiss();
                }
                if (right) {
                    // The record is kept in the table with its current screen values and marked
                    // deleted and unsynced.
                    mAccountDetail.setAccountType(acountType);
                    mAccountDetail.setAccountId(defultAcountId);
                    mAccountDetail.setCostAmount(Double.parseDouble(showMoneyTxt.getText().toString()));
                    mAccountDetail.setCostTime(costTime);
                    mAccountDetail.setcUpdTime(System.currentTimeMillis()/1000);
                    mAccountDetail.setIsDelete("1");//更新是删除的数据的标识符
                    mAccountDetail.setIsSynchronized(0);//需要同步到服务器

                    // The update runs on the calling thread. Only when exactly one row changed
                    // does it toast, post DELETE and close; otherwise nothing further happens.
                    int updateNum = dao.update(mAccountDetail);
                    if (updateNum==1)
                    {
                        Logger.log("TB","update success ");
                        ToastUtil.showToast(getActivity(),
                                getResources().getString(R.string.del_account_success));
                        EventBus.getDefault().post(new RecordOperation(RecordOperation.DELETE));
                        toOringinPage();
                    }

                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * The tag is ignored; this returns the layout built by showRemarkDialog, which must run before
     * the dialog is shown.
     */
    @Override
    public View getCustomerView(String s) {

        return remarkDialogView;
    }

    /**
     * Inflates and shows the bottom remark editor. Saving, tapping the root view and the keyboard
     * hiding each close it, and saving or the keyboard hiding also store the text in mRemark.
     */
    public void showRemarkDialog() {

        // Clearing focus from the fragment's root view first leaves the remark field as the one to
        // take input.
        if (rootView != null && rootView.hasFocus()) {
            rootView.clearFocus();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.remark_dailog_layout, null);
        remarkET = (EmojiEditText) view.findViewById(R.id.et_remark);

        // An existing remark is filled in with the cursor placed at its end.
        if (!StringUtil.isEmpty(mRemark)) {
            remarkET.setText(mRemark);
            remarkET.setSelection(remarkET.getText().length());
        }
        final ImageView saveRemark = (ImageView) view.findViewById(R.id.save_remark);
        saveRemark.setOnClickListener(this);
        view.setOnClickListener(this);
        // A View holds one click listener, so this listener and the one below replace the this
        // listeners set just above.
        saveRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mRemark=remarkET.getText().toString();

                KeyboardUtil.hideSoftInput(getActivity(), remarkET);
                DialogUtils.dismissByTag(getChildFragmentManager(), REMARK_DIALOG_VIEW);

            }
        });
        // Tapping the dialog's root hides the keyboard and closes it without copying the text
        // itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                KeyboardUtil.hideSoftInput(getActivity(), remarkET);
                DialogUtils.dismissByTag(getChildFragmentManager(), REMARK_DIALOG_VIEW);
            }
        });

        // This spacer is shown only while the keyboard is visible, keeping the input row above it.
        final LinearLayout keyboard_h = (LinearLayout) view.findViewById(R.id.keyboard_height);
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) keyboard_h.getLayoutParams();
        remarkDialogView = view;


        // The keyboard is requested after 400 ms, once the dialog is on screen.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) remarkET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(remarkET, 0);
            }
        }, 400);


        // When the keyboard goes away, the text is saved to mRemark and the dialog closed, so
        // dismissing the keyboard also ends editing.
        KeyboardObserver.observe(getActivity(), new KeyboardObserver.Listener() {
            @Override
            public void onKeyboardChanged(boolean isVisible, int displayHeight) {
                if (isVisible)
                    keyboard_h.setVisibility(View.VISIBLE);
                else {
                    keyboard_h.setVisibility(View.GONE);
                    mRemark=remarkET.getText().toString();
                    DialogUtils.dismissByTag(getChildFragmentManager(), REMARK_DIALOG_VIEW);
                }
            }
        });
        // Bottom gravity and wrap-content height anchor the editor to the bottom of the dialog.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        remarkDialogView.setLayoutParams(params);

        DialogHelper.showCancelableDialog(null, this, REMARK_DIALOG_VIEW);

    }

    /**
     * Any DataEvent hides the keyboard for the remark field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintKeyBoard(DataEvent event) {
        KeyboardUtil.hideSoftInput(getActivity(), remarkET);
    }


    /**
     * Runs after the add-category screen returns, whatever the result code, and rebuilds the
     * galleries so new categories appear.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // For income, the income gallery is shown and rebuilt with its computed page
                // count, while expense gets 0.
                payGalleryLayout.setVisibility(View.GONE);
                getGalleryLayout.setVisibility(View.VISIBLE);
                initTopImage(getGetViewPagesize(), 0);


                break;
            case 2:
                initTopImage(0, getPayViewPageSize());
                break;
            default:
                break;

        }

    }

    /**
     * Rebuilds the expense list and returns its page count at 10 tiles per page, rounded up. For
     * example, 23 tiles give 3 pages and 20 tiles give 2.
     */
    public int getPayViewPageSize() {
        payImageList.clear();
        int pays = 0;
        payImageList = TopImageProvider.getBigTopImages();
        paydefineList = queryCustomCategory(2);  //支出
        payImageList.addAll(payImageList.size() - 1, paydefineList);

        if (payImageList.size() % 10 == 0) {
            pays = payImageList.size() / 10;
        } else {
            pays = payImageList.size() / 10 + 1;
        }
        return pays;
    }
    /**
     * Rebuilds the income list and returns its page count at 10 per page. Up to 10 tiles it
     * returns 0; 11 tiles give 2 and 20 give 2.
     */
    public int getGetViewPagesize() {
        getImageList.clear();
        int gets = 0;
        getImageList = TopImageProvider.getSalaryTopImages();
        getdefineList = queryCustomCategory(1);
        getImageList.addAll(getImageList.size() - 1, getdefineList);

        if (getImageList.size() > 10) {
            if (getImageList.size() % 10 == 0) {
                gets = getImageList.size() / 10;
            } else {
                gets = getImageList.size() / 10 + 1;
            }

        }

        return gets;
    }
    private long saveRemindTime;
    /**
     * Returns today's reminder time from preferences (20:00 by default) in milliseconds, or the
     * same time tomorrow once it has passed.
     */
    public long getNextRemindTime() {

        Calendar cal = Calendar.getInstance();
        int hour = PrefsManager.getInstance(getActivity()).getInt("record_remind_time_h", 20);
        int min = PrefsManager.getInstance(getActivity()).getInt("record_remind_time_m", 0);
        // Only hour and minute are set, so seconds and milliseconds keep the values of the current
        // moment.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        long remindTime = cal.getTimeInMillis();

        Log.d("mira时间", "saveTime: "+saveRemindTime);

        long currentTime = System.currentTimeMillis();
        long delayTime1 = remindTime - currentTime;
        Log.d("mira时间", "delayTime1: "+delayTime1);
        // Example: at 21:15 with a 20:00 reminder the delay is negative, so one day is added; at
        // 19:00 today's 20:00 is returned.
        if (delayTime1 < 0) {
            cal.add(Calendar.DATE, 1);
            remindTime  = cal.getTimeInMillis();
        }
     return remindTime;
    }
}
