/*
 * Connects the home fragment to its inflated layout. bind looks up each required view by id, casts
 * it into the matching fragment field, and attaches listeners that forward taps to the fragment's
 * methods. unbind clears the same seven fields so the fragment keeps no view references once its
 * layout is gone.
 */
package com.synerel.jr.jz.homepage.bottommenustyle;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;

public class HomepageFragmentBottom$$ViewBinder<T extends HomepageFragmentBottom> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent from the layout;
    // the string names the field and methods that depend on that view.
    view = finder.findRequiredView(source, R.id.mrl_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.mrl_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_title_message, "field 'titleMessage' and method 'toLogin'");
    target.titleMessage = finder.castView(view, R.id.tv_title_message, "field 'titleMessage'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so toLogin runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_message_error, "field 'titleMessageError'");
    target.titleMessageError = finder.castView(view, R.id.tv_title_message_error, "field 'titleMessageError'");
    view = finder.findRequiredView(source, R.id.rl_no_bills_bottom_style, "field 'noBillSRelativeLayout'");
    target.noBillSRelativeLayout = finder.castView(view, R.id.rl_no_bills_bottom_style, "field 'noBillSRelativeLayout'");
    view = finder.findRequiredView(source, R.id.ll_bills, "field 'billsLinearLayout'");
    target.billsLinearLayout = finder.castView(view, R.id.ll_bills, "field 'billsLinearLayout'");
    // One lookup serves the field and both item listeners, so the view is cast to AdapterView for
    // the listeners.
    view = finder.findRequiredView(source, R.id.lv_bills, "field 'billsListView', method 'onItemClick', and method 'onItemLongClick'");
    target.billsListView = finder.castView(view, R.id.lv_bills, "field 'billsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the raw ListView position is forwarded. It still counts the budget header row, so
          // the fragment subtracts one before indexing its adapter.
          target.onItemClick(p2);
        }
      });
    ((AdapterView<?>) view).setOnItemLongClickListener(
      new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The returned boolean tells the ListView whether the long press was consumed.
          return target.onItemLongClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.wv_wave_view, "field 'mWaveView'");
    target.mWaveView = finder.castView(view, R.id.wv_wave_view, "field 'mWaveView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views themselves.
    target.refreshLayout = null;
    target.titleMessage = null;
    target.titleMessageError = null;
    target.noBillSRelativeLayout = null;
    target.billsLinearLayout = null;
    target.billsListView = null;
    target.mWaveView = null;
  }
}
