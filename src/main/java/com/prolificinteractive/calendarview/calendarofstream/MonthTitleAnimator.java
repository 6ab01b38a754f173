/*
 * Updates a month title TextView with a year年month月 label, sliding and fading it when the shown
 * month changes. showDay chooses between an instant update and an animated one. setDayText cancels
 * any running animation, writes or animates the label, and records the day in currentDay, which
 * the next showDay compares against. lastChangeTime holds the time of the last update, so calls
 * arriving less than 400 ms apart update instantly. setCurrentDay sets the comparison baseline
 * without touching the text.
 */
package com.prolificinteractive.calendarview.calendarofstream;

import android.animation.Animator;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.prolificinteractive.calendarview.calendarofstream.format.DayFormatter;

/**
 * 处理动画
 */
class MonthTitleAnimator {

    private final TextView titleView;

    private final int minIntervalMillis;
    private final int animDuration;
    private final int slideDistance;

    private final Interpolator interpolator = new DecelerateInterpolator(2f);

    private DayFormatter formatter;
    private long lastChangeTime = 0;

    private CalendarDay currentDay = null;

    public MonthTitleAnimator(TextView titleView) {
        this.titleView = titleView;

        Resources res = titleView.getResources();
        minIntervalMillis = 400;
        // Each of the two animation phases (fade out, then fade in) takes half the platform short
        // animation time, so a full change lasts about that whole time.
        animDuration = res.getInteger(android.R.integer.config_shortAnimTime) / 2;

        // 20 dp converted to pixels for the current screen density; at density 2.0 that is 40 px.
        slideDistance = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                res.getDisplayMetrics()
        );
    }

    public void showDay(CalendarDay day) {
        long now = System.currentTimeMillis();

        if (null != day) {
            // An empty title, or a change within 400 ms of the last one, is set at once.
            // setDayText then stores day in currentDay, so the animated branch below sees the same
            // day and is skipped.
            if (TextUtils.isEmpty(titleView.getText()) || now - lastChangeTime < minIntervalMillis) {
                setDayText(now, day, false);
            }

            // Animates only when the month or year differs from that of the last shown day.
            if ((!day.equals(currentDay)) && (day.getMonth() != currentDay.getMonth()
                    || day.getYear() != currentDay.getYear())) {
                setDayText(now, day, true);
            }
        }
    }

    private void setDayText(long now, CalendarDay day, boolean animate) {
        // Stops any running slide and restores position and opacity, so a new change never starts
        // from a half-faded, shifted view.
        titleView.animate().cancel();
        titleView.setTranslationY(0);
        titleView.setAlpha(1);

        this.lastChangeTime = now;

        // getMonth is zero-based here: getMonth 0 with year Y gives the label Y年1月.
        final int month = day.getMonth() + 1;
        final CharSequence label = day.getYear() + "年" + month + "月";

        if (!animate) {
            titleView.setText(label);
        } else {
            // Moving forward gives offset +slideDistance: the old label slides up and fades out,
            // then the new one enters from below. Moving back reverses this. currentDay is read
            // here before it is overwritten at the end of this method.
            final int direction = currentDay.isBefore(day) ? 1 : -1;
            final int offset = direction * slideDistance;

            titleView.animate()
                .translationY(offset * -1)
                .alpha(0)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        titleView.setTranslationY(0);
                        titleView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        titleView.setText(label);
                        titleView.setTranslationY(offset);
                        titleView.animate()
                                .translationY(0)
                                .alpha(1)
                                .setDuration(animDuration)
                                .setInterpolator(interpolator)
                                .setListener(new SimpleAnimatorListener()).start();
                    }
                }).start();
        }
        this.currentDay = day;
    }

    public void setFormatter(DayFormatter formatter) {
        this.formatter = formatter;
    }

    public void setCurrentDay(CalendarDay day) {
        this.currentDay = day;
    }
}
