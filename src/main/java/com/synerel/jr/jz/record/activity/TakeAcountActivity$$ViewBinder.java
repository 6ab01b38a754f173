/*
 * Butter Knife binder for TakeAcountActivity. bind first lets the BaseActivity binder handle the
 * inherited views. It then finds each required view in source by its R.id, casts it to the field's
 * declared type and assigns it straight to the activity's package-visible field. unbind runs the
 * parent's unbind and then nulls the same thirteen fields. Each id and field pair here matches one
 * @Bind annotation in TakeAcountActivity, so the two lists must change together.
 */
package com.synerel.jr.jz.record.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;
import com.synerel.jr.jz.record.view.MyScoGridveiw;

public class TakeAcountActivity$$ViewBinder<T extends TakeAcountActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The parent bind runs first so the inherited views are set before this class's own fields. The
   * quoted field text passed to each lookup and cast is what the failure message names when a
   * required id is absent or the view has a different type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // view is a scratch holder reused for every lookup. Each found view is passed to castView
    // before it is stored in the target field.
    View view;
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = (TextView) finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    view = finder.findRequiredView(source, R.id.numkey, "field 'numKeyGridview'");
    target.numKeyGridview = (GridView) finder.castView(view, R.id.numkey, "field 'numKeyGridview'");
    view = finder.findRequiredView(source, R.id.show_money_num, "field 'showMoneyTxt'");
    target.showMoneyTxt = (TextView) finder.castView(view, R.id.show_money_num, "field 'showMoneyTxt'");
    view = finder.findRequiredView(source, R.id.image_gridview, "field 'imageGridview'");
    target.imageGridview = (MyScoGridveiw) finder.castView(view, R.id.image_gridview, "field 'imageGridview'");
    view = finder.findRequiredView(source, R.id.get_txt, "field 'getText'");
    target.getText = (TextView) finder.castView(view, R.id.get_txt, "field 'getText'");
    view = finder.findRequiredView(source, R.id.pay_txt, "field 'payText'");
    target.payText = (TextView) finder.castView(view, R.id.pay_txt, "field 'payText'");
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn'");
    target.sureBtn = (TextView) finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
    view = finder.findRequiredView(source, R.id.add_char, "field 'addChar'");
    target.addChar = (TextView) finder.castView(view, R.id.add_char, "field 'addChar'");
    view = finder.findRequiredView(source, R.id.delet_char, "field 'deletChar'");
    target.deletChar = (ImageView) finder.castView(view, R.id.delet_char, "field 'deletChar'");
    view = finder.findRequiredView(source, R.id.choose_icon, "field 'targetIcon'");
    target.targetIcon = (ImageView) finder.castView(view, R.id.choose_icon, "field 'targetIcon'");
    view = finder.findRequiredView(source, R.id.choose_text, "field 'chooseText'");
    target.chooseText = (TextView) finder.castView(view, R.id.choose_text, "field 'chooseText'");
    view = finder.findRequiredView(source, R.id.one_gallery, "field 'payGalleryLayout'");
    target.payGalleryLayout = (LinearLayout) finder.castView(view, R.id.one_gallery, "field 'payGalleryLayout'");
    view = finder.findRequiredView(source, R.id.two_gallery, "field 'getGalleryLayout'");
    target.getGalleryLayout = (LinearLayout) finder.castView(view, R.id.two_gallery, "field 'getGalleryLayout'");
  }

  /**
   * Clears exactly the fields set in bind, after the parent has cleared its own. The activity then
   * keeps no references to views of a torn-down layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.timeTxt = null;
    target.numKeyGridview = null;
    target.showMoneyTxt = null;
    target.imageGridview = null;
    target.getText = null;
    target.payText = null;
    target.sureBtn = null;
    target.addChar = null;
    target.deletChar = null;
    target.targetIcon = null;
    target.chooseText = null;
    target.payGalleryLayout = null;
    target.getGalleryLayout = null;
  }
}
