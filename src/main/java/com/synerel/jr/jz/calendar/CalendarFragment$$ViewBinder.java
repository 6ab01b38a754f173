/*
 * Connects CalendarFragment's seven @Bind fields to the views found by id in the given source,
 * using ButterKnife's Finder. bind looks up each id as required, so a layout lacking any of these
 * ids fails with an exception that names the field. castView casts each view to the field's
 * declared type. unbind clears the same seven fields so the fragment stops holding the views.
 */
package com.synerel.jr.jz.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class CalendarFragment$$ViewBinder<T extends com.synerel.jr.jz.calendar.CalendarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.rest_money_tv, "field 'restMoneyTv'");
    target.restMoneyTv = finder.castView(view, R.id.rest_money_tv, "field 'restMoneyTv'");
    view = finder.findRequiredView(source, R.id.rest_container, "field 'restContainer'");
    target.restContainer = finder.castView(view, R.id.rest_container, "field 'restContainer'");
    view = finder.findRequiredView(source, R.id.show_day_rest_lv, "field 'showDayRestLv'");
    target.showDayRestLv = finder.castView(view, R.id.show_day_rest_lv, "field 'showDayRestLv'");
    view = finder.findRequiredView(source, R.id.no_record_tv, "field 'noRecordTv'");
    target.noRecordTv = finder.castView(view, R.id.no_record_tv, "field 'noRecordTv'");
    view = finder.findRequiredView(source, R.id.calendar_week_view, "field 'calendarWeekView'");
    target.calendarWeekView = finder.castView(view, R.id.calendar_week_view, "field 'calendarWeekView'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
  }

  /**
   * Resets exactly the fields that bind sets, so a new binding needs a matching reset here.
   */
  @Override public void unbind(T target) {
    target.calendarView = null;
    target.restMoneyTv = null;
    target.restContainer = null;
    target.showDayRestLv = null;
    target.noRecordTv = null;
    target.calendarWeekView = null;
    target.scroll = null;
  }
}
