package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The served MaterialCalendarView with what the record screen's date dialog adds to it: a close
 * button at the end of the title bar, and a listener told after each page change whether the
 * month shown is the current month.
 */
public class CloseableCalendarView extends MaterialCalendarView {

    /**
     * Does nothing by itself; the dialog sets what a click on it does.
     */
    public final ImageView closeImage;

    private OnCurrentMonthListener currentMonthListener;

    public CloseableCalendarView(Context context) {
        this(context, null);
    }

    public CloseableCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeImage = new ImageView(context);
        closeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeImage.setContentDescription("close");
        // The title bar is the first child; the close button takes an arrow's width after the
        // next-month arrow.
        LinearLayout topbar = (LinearLayout) getChildAt(0);
        topbar.addView(closeImage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public void setOncurrentMontrhListener(OnCurrentMonthListener listener) {
        this.currentMonthListener = listener;
    }

    @Override
    protected void dispatchOnMonthChanged(CalendarDay month) {
        super.dispatchOnMonthChanged(month);
        if (currentMonthListener != null && month != null) {
            CalendarDay today = CalendarDay.today();
            currentMonthListener.isCurrentMonth(month.getYear() == today.getYear() && month.getMonth() == today.getMonth());
        }
    }
}
