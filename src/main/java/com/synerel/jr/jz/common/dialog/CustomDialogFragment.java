/*
 * Base DialogFragment that takes its settings from a serialized DialogParamsBuilder stored in the
 * arguments under the key BaseDialogFragment, and offers a background click listener that
 * dismisses it. show and dismiss both allow state loss. dismissSelf removes the fragment through
 * DialogUtils, which also clears any back-stack entry under the same tag.
 */
package com.synerel.jr.jz.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.event.DataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseDialogFragment.<br/>
 * 带有背景的DialogFragment，点击背景时可按参数关闭.
 **/
public class CustomDialogFragment extends DialogFragment {

    protected String tag;
    protected CharSequence message;
    // dialog的位置
    public int gravity = Gravity.CENTER;
    // 是否可以被取消
    public boolean cancelable;
    public boolean dismissOnClick;

    /**
     * Subclasses attach this to their full-screen background; when dismissOnClick is set, a tap
     * posts a DataEvent with key hint_key to EventBus and then dismisses.
     */
    protected View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                Fragment listener = getTargetFragment();
                Activity activity = getActivity();
                EventBus.getDefault().post(new DataEvent("hint_key"));
                dismissSelf();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeHolo);
        if (getArguments() != null) {
            // Requires arguments holding the builder under that key; a bundle without it fails on
            // the null result.
            DialogParams params = ((DialogParams.DialogParamsBuilder) getArguments().getSerializable("BaseDialogFragment")).build();
            if (params != null) {
                this.tag = params.getTag();
                this.cancelable = params.isCancelable();
                this.dismissOnClick = params.isOutsideCancelable();
                this.message = params.getMessage();
                setCancelable(cancelable);
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns the commit id; the fragment is added without a back stack entry.
        return this.commit(transaction, tag, true);
    }

    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    public int commit(FragmentTransaction transaction, String tag, boolean allowStateLoss) {
        transaction.add(this, tag);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    public void dismissSelf() {
        DialogUtils.dismissFragment(getFragmentManager(), this);
    }
}
