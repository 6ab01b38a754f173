/*
 * Draws one day cell as a TextView whose text is rebuilt from the date, the day's bill and the
 * page and selection flags whenever setBill or setupSelection changes them. A day in its page with
 * a nonzero income or expense gets small extra lines with the signed amounts and a dot drawn in
 * onDraw. A selected day gets a rounded, outlined background.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.prolificinteractive.calendarview.calendarofstream.format.DayNumberFormatter;

/**
 * One day of the stream calendar: the day number and, for a day with bills, a dot and the day's
 * income and expense under it.
 */
@SuppressLint("ViewConstructor")
class DayView extends TextView {

    private static final int COLOR_DAY = Color.parseColor("#585C64");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#C8CACE");
    private static final int COLOR_ACCENT = Color.parseColor("#64ACF7");

    private final CalendarDay date;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable selectionDrawable = new GradientDrawable();
    /**
     * Screen density, used to turn dp sizes into pixels for the corner, stroke and dot.
     */
    private final float density;

    private CalendarBill bill;
    /**
     * Starts as in page, so the first updateText shows normal text before any setupSelection.
     */
    private boolean inPage = true;
    private boolean today;
    private boolean checked;

    public DayView(Context context, CalendarDay day) {
        super(context);
        this.date = day;
        density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setIncludeFontPadding(false);
        dotPaint.setColor(COLOR_ACCENT);
        selectionDrawable.setShape(GradientDrawable.RECTANGLE);
        selectionDrawable.setCornerRadius(4 * density);
        selectionDrawable.setColor(Color.parseColor("#E3F0FE"));
        // The 1dp stroke is cast to whole pixels, so density 1.5 gives 1.
        selectionDrawable.setStroke((int) density, COLOR_ACCENT);
        // Text is set here so a cell shows its number before any bill or selection arrives.
        updateText();
    }

    public CalendarDay getDate() {
        return date;
    }

    public void setBill(CalendarBill bill) {
        this.bill = bill;
        updateText();
    }

    public void setupSelection(boolean inPage, boolean today, boolean checked) {
        this.inPage = inPage;
        this.today = today;
        this.checked = checked;
        setBackgroundDrawable(checked ? selectionDrawable : null);
        updateText();
    }

    private boolean hasMark() {
        // Days of other months are never marked, even when a bill is set on them.
        return inPage && bill != null && bill.hasBill();
    }

    private void updateText() {
        SpannableStringBuilder text = new SpannableStringBuilder(DayNumberFormatter.DEFAULT.formatDay(date));
        if (hasMark()) {
            if (bill.hasIncome()) {
                // Income comes first with a plus sign, and expense follows with a minus; each
                // shows only if nonzero, so a cell has zero, one or two extra lines.
                appendAmount(text, "+" + bill.getIncome(), COLOR_ACCENT);
            }
            if (bill.hasExpense()) {
                appendAmount(text, "-" + bill.getExpense(), COLOR_DAY);
            }
        }
        setText(text);
        // Out-of-page days take the greyed colour first, even when they are today or selected.
        setTextColor(!inPage ? COLOR_OTHER_MONTH : (today || checked) ? COLOR_ACCENT : COLOR_DAY);
        setTypeface(null, today || checked ? Typeface.BOLD : Typeface.NORMAL);
    }

    private void appendAmount(SpannableStringBuilder text, String amount, int color) {
        text.append('\n');
        // The start is taken after the newline, so the spans cover only the amount.
        int start = text.length();
        text.append(amount);
        // The second argument true makes the size 8dp rather than scaled pixels.
        text.setSpan(new AbsoluteSizeSpan(8, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Exclusive ends keep the next appended line from taking this size and colour.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after the text so the dot sits above it.
        super.onDraw(canvas);
        if (hasMark()) {
            // The dot sits at the top right of the cell.
            float radius = 2 * density;
            // The centre is 6dp in from the right and top edges, with a radius of 2dp.
            canvas.drawCircle(getWidth() - 6 * density, 6 * density, radius, dotPaint);
        }
    }
}
