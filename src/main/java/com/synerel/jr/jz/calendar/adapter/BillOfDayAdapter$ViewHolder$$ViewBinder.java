/*
 * Copies the four row views of a BillOfDayAdapter.ViewHolder out of an inflated layout by resource
 * id, and clears them again on unbind. ButterKnife.bind on a holder reaches this class through its
 * name.
 */
package com.synerel.jr.jz.calendar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class BillOfDayAdapter$ViewHolder$$ViewBinder<T extends BillOfDayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted field name only
    // labels that error.
    view = finder.findRequiredView(source, R.id.bill_type_img, "field 'billTypeImg'");
    target.billTypeImg = finder.castView(view, R.id.bill_type_img, "field 'billTypeImg'");
    view = finder.findRequiredView(source, R.id.bill_type_tv, "field 'billTypeTv'");
    target.billTypeTv = finder.castView(view, R.id.bill_type_tv, "field 'billTypeTv'");
    view = finder.findRequiredView(source, R.id.bill_tv, "field 'billTv'");
    target.billTv = finder.castView(view, R.id.bill_tv, "field 'billTv'");
    view = finder.findRequiredView(source, R.id.bill_remark_tv, "field 'billRemarkTv'");
    target.billRemarkTv = finder.castView(view, R.id.bill_remark_tv, "field 'billRemarkTv'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.billTypeImg = null;
    target.billTypeTv = null;
    target.billTv = null;
    target.billRemarkTv = null;
  }
}
