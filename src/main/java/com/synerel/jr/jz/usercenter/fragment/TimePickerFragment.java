/*
 * Shows a bottom dialog where the user turns the daily record reminder on or off and picks its
 * time. onCreateDialog builds the window, binds the views, and loads the saved switch state, hour
 * and minute from PrefsManager. btnSwitchClick only flips the on-screen state. Nothing is saved
 * until rightBtnClick, which stores the choice, informs the listener, posts a KeyValue event, and
 * schedules or cancels the reminder through RecordReminderScheduler. leftBtnClick dismisses
 * without saving.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.RecordReminderScheduler;
import com.synerel.jr.jz.common.model.KeyValue;
import com.synerel.vf.android.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment implements TimePicker.OnTimeChangedListener {

    @Bind(R.id.btn_switch)
    ImageButton btnSwitch;
    @Bind(R.id.container_bill_reminder)
    RelativeLayout containerBillReminder;
    @Bind(R.id.left_button)
    TextView leftButton;
    @Bind(R.id.right_button)
    TextView rightButton;
    @Bind(R.id.multi_button)
    TableRow multiButton;
    @Bind(R.id.time_picker)
    TimePicker timePicker;
    /**
     * Overlay over the time picker: visible while the reminder is off so the picker cannot be
     * used, gone while it is on.
     */
    @Bind(R.id.timepicker_float)
    View mTimepickeFloat;
    Dialog dialog;

    /**
     * Must be set before the user presses the right button, since rightBtnClick calls it in both
     * branches.
     */
    OnRemindChangeListener remindChangeListener;

    public void setRemindChangeListener(OnRemindChangeListener remindChangeListener) {
        this.remindChangeListener = remindChangeListener;
    }

    public interface OnRemindChangeListener {
        void remindChange(boolean isOpen, String time);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog_time);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Binding has to come after setContentView, because the views are looked up inside the
        // dialog's content.
        ButterKnife.bind(this, dialog);
        // With nothing saved, the reminder counts as on, at 20:00 (the defaults of the two reads
        // below).
        boolean isChecked = PrefsManager.getInstance(getActivity()).getBoolean("record_remind_open", true);
        btnSwitch.setSelected(isChecked);
        if (isChecked) {
            mTimepickeFloat.setVisibility(View.GONE);
        } else {
            mTimepickeFloat.setVisibility(View.VISIBLE);
            // Setting even a null listener makes the overlay clickable, so it swallows touches
            // meant for the picker beneath it.
            mTimepickeFloat.setOnClickListener(null);
        }
        // Restyles the picker's inner wheels before the dialog is shown.
        initNumberPickers(timePicker);

        int defHour = PrefsManager.getInstance(getActivity()).getInt("record_remind_time_h", 20);
        int defMin = PrefsManager.getInstance(getActivity()).getInt("record_remind_time_m", 0);
        timePicker.setDrawingCacheBackgroundColor(getResources().getColor(R.color.color_64acf7));
        timePicker.setCurrentHour(defHour);
        timePicker.setCurrentMinute(defMin);
        timePicker.setIs24HourView(true);
        return dialog;
    }

    @OnClick(R.id.left_button)
    void leftBtnClick() {
        this.dismiss();
    }

    @OnClick(R.id.right_button)
    void rightBtnClick() {
        // The switch state is stored first, whichever branch runs below.
        PrefsManager.getInstance(getActivity()).putBoolean("record_remind_open", btnSwitch.isSelected());
        if (!btnSwitch.isSelected()) {
            remindChangeListener.remindChange(false, "");
            EventBus.getDefault().post(new KeyValue("record_close"));
            RecordReminderScheduler.cancelReminder(getActivity());
        } else {
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            // Only hour and minute are replaced on the current date and time, so the log line
            // shows today at the chosen time; the formatted string ignores the date. Example: 8:05
            // pm gives "20:05".
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            Log.d("时间选择", "rightBtnClick: " + calendar.getTimeInMillis());

            String date = new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
            // The time is kept twice: as HH:mm text and as a separate hour and minute, which
            // onCreateDialog reads back as the picker's starting values.
            PrefsManager.getInstance(getActivity()).putString("record_remind_time", date);
            PrefsManager.getInstance(getActivity()).putInt("record_remind_time_h", hour);
            PrefsManager.getInstance(getActivity()).putInt("record_remind_time_m", minute);

            remindChangeListener.remindChange(true, date);
            // Passes false, where RecordReminderReceiver passes true when it reschedules after
            // firing.
            RecordReminderScheduler.scheduleReminder(getActivity(), false);

            EventBus.getDefault().post(new KeyValue("record_open",date));

        }
        this.dismiss();
    }

    @OnClick(R.id.btn_switch)
    void btnSwitchClick() {

        // Only the view changes here; the preference is written when the right button is pressed.
        btnSwitch.setSelected(!btnSwitch.isSelected());
        if (btnSwitch.isSelected()) {
            mTimepickeFloat.setVisibility(View.GONE);
        } else {
            mTimepickeFloat.setVisibility(View.VISIBLE);
            mTimepickeFloat.setOnClickListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields set by ButterKnife.bind in onCreateDialog.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }

    /**
     * 初始化numberpicker
     */
    private void initNumberPickers(TimePicker picker) {
        // The cast works because TimePicker is a FrameLayout. Each wheel found gets a grey,
        // two-pixel divider. FOCUS_BLOCK_DESCENDANTS keeps focus off the wheel's inner text field,
        // so tapping a value does not open the soft keyboard.
        List<NumberPicker> numberPickers = findNumberPickers((ViewGroup) picker);

        for (NumberPicker numberPicker : numberPickers) {
            setDividerColor(numberPicker);
            setDividerHeight(numberPicker);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * 获取根view下所有NumberPickers
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        // Null gives an empty list. Only LinearLayout children are searched further, so a
        // NumberPicker nested in another kind of ViewGroup is not found.
        if (viewGroup == null)
            return npList;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof NumberPicker) {
                npList.add((NumberPicker) child);
            } else if (child instanceof LinearLayout) {
                List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                npList.addAll(result);
            }
        }
        return npList;
    }

    /**
     * 设置NumberPiker分割线颜色
     */
    private void setDividerColor(NumberPicker numberPicker) {
        // Looks up the divider drawable by its private field name in NumberPicker; if no field has
        // that name, the loop ends and the picker keeps its own divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            //mSelectionDivider
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.color_98989f)));
                } catch (Exception e) {
                    // A failed write is only logged; the picker stays usable with its default
                    // divider.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置NumberPiker分割线粗细
     */
    private void setDividerHeight(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The value is in pixels, so the line is two pixels thick on any density;
                    // setDividerColor uses the same lookup and fallback.
                    pf.set(numberPicker, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
