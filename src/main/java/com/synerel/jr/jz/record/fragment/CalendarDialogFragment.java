/*
 * Shows a month calendar as a full-width dialog anchored to the bottom of the screen, opened on
 * the day passed to newInstance, and reports the tapped day to the host activity. newInstance
 * stores the day in the arguments, onCreate reads it back, and onCreateDialog builds the window
 * and registers this fragment for date, month and current-month callbacks. onAttach requires the
 * activity to implement the nested OnDateSelectedListener. A tap notifies that listener, and the
 * dismissHandler then closes the dialog 500 ms later. onDestroy cancels any pending dismiss and
 * posts a "calendialog_dismiss" StringEvent on the default EventBus.
 */
package com.synerel.jr.jz.record.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CloseableCalendarView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnCurrentMonthListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.event.StringEvent;
import com.synerel.jr.jz.record.view.SelectedDayDecorator;
import com.synerel.jr.jz.record.view.WeekendDecorator;
import com.synerel.vf.android.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class CalendarDialogFragment extends DialogFragment implements OnCurrentMonthListener, com.prolificinteractive.materialcalendarview.OnDateSelectedListener, OnMonthChangedListener {

    public CalendarDay selectedDay;
    /**
     * Set to true by the first onMonthChanged call and never reset here, so it records whether the
     * user has paged away from the opening month at least once.
     */
    public boolean monthChanged = false;
    /**
     * Mirrors the last value the calendar reported through isCurrentMonth; it starts true because
     * the dialog opens on the given day's month.
     */
    public boolean currentMonthShown = true;
    CloseableCalendarView calendarView;
    Dialog dialog;
    String selectedText;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Built at field initialisation, before the fragment is attached, so getActivity() is null
     * here; WeekendDecorator's constructor does not use its context argument.
     */
    private WeekendDecorator weekendDecorator = new WeekendDecorator(getActivity());
    /**
     * Closes the dialog on the main thread when the delayed message sent from onDateSelected
     * arrives.
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    /**
     * Holds the host activity cast in onAttach; onDateSelected calls it without a null check, so a
     * date tap is expected only after attach.
     */
    OnDateSelectedListener listener;


    /**
     * The day travels in the arguments Bundle under "calen_time", which onCreate reads back with
     * the same key.
     */
    public static CalendarDialogFragment newInstance(CalendarDay day) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("calen_time", day);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the day stored by newInstance; creating the fragment any other way leaves no
        // arguments, and getArguments() then returns null here.
        selectedDay = (CalendarDay) getArguments().getParcelable("calen_time");
        selectedDay.getDay();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomDialog style, no title bar, full width and BOTTOM gravity together make the dialog
        // span the screen at the bottom edge.
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_calendar);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        calendarView = (CloseableCalendarView) dialog.findViewById(R.id.calendarView);
        calendarView.setHeaderTextAppearance(R.style.text_17_585c64);
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.release_btn_left_n));
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.release_btn_right_n));
        calendarView.setWeekDayTextAppearance(R.style.text_12_64acf7);
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        calendarView.setShowOtherDates(1);
        // The stored day is both highlighted and used as the first month shown, so the calendar
        // opens on it.
        calendarView.setSelectedDate(selectedDay);
        calendarView.setCurrentDate(selectedDay, true);
        // This fragment is the listener for all three callbacks; they arrive at the overrides
        // below.
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOncurrentMontrhListener(this);
        calendarView.addDecorators(
                weekendDecorator,
                new SelectedDayDecorator(getActivity())
        );
        // The close image dismisses the dialog directly, with no delay and no call to the
        // listener.
        calendarView.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        Logger.logDebug("CalendarDailogFragment onMonthChanged date: " + date.toString());
        monthChanged = true;
        weekendDecorator.setDay(date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay day);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast when the activity lacks the interface, turning a later
            // NullPointerException on tap into a ClassCastException at attach time.
            listener = (OnDateSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnGridViewSelectedListener");
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // date.getMonth() + 1 is integer addition done before the string concatenation, because
        // evaluation runs left to right.
        selectedText = date.getMonth() + 1 + "月" + date.getDay();
        // The listener is told first; the dismiss is posted for 500 ms later, so the selection
        // highlight is still on screen for a moment before the dialog closes.
        listener.onDateSelected(date);
        dismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public boolean isCurrentMonth(boolean currentMonth) {
        currentMonthShown = currentMonth;
        return currentMonthShown;
    }

    @Override
    public void onDestroy() {
        // Drops a dismiss still pending from a recent tap, so dismiss() is not run on a fragment
        // already destroyed.
        dismissHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.d("jdoe", "onDestroy: CalendarDailogFragment dismiss");
        // Other components learn that the calendar closed through this EventBus string, whether it
        // closed by tap, close image or outside touch.
        EventBus.getDefault().post(new StringEvent("calendialog_dismiss"));
    }

}
