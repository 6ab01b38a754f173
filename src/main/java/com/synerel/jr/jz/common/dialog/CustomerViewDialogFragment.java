/*
 * Dialog fragment whose content comes from a CustomerViewProvider, chosen by the dialog's tag: the
 * target fragment is asked first, then the host activity. The provided view is centred on a
 * full-screen clickable layer whose taps run the inherited background listener, so a tap outside
 * the content may dismiss the dialog.
 */
package com.synerel.jr.jz.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * CustomerViewDialogFragment.<br/>
 * 此Dialog由Fragment承载，通过tag向CustomerViewProvider取相应的自定义View.
 **/
public class CustomerViewDialogFragment extends CustomDialogFragment {


    public static CustomerViewDialogFragment newInstance(Bundle args) {
        CustomerViewDialogFragment fragment = new CustomerViewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            DialogParams params = ((DialogParams.DialogParamsBuilder) getArguments().getSerializable("BaseDialogFragment")).build();
            if (params != null) {
                this.tag = params.getTag();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = null;
        if (getTargetFragment() != null && getTargetFragment() instanceof CustomerViewProvider) {
            CustomerViewProvider provider = (CustomerViewProvider) getTargetFragment();
            dialogView = provider.getCustomerView(this.tag);
        } else if (getActivity() != null && getActivity() instanceof CustomerViewProvider) {
            CustomerViewProvider provider = (CustomerViewProvider) getActivity();
            dialogView = provider.getCustomerView(this.tag);
        }
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setClickable(true);
        layout.setOnClickListener(this.backgroundClickListener);
        // With no provider or a null view, only the empty background layer is shown.
        if (dialogView != null) {
            // A view that already has a parent is not added, since a view can belong to one parent
            // only; it is then not shown in this dialog.
            if (dialogView.getParent() == null) {
                ViewGroup.LayoutParams viewParams = dialogView.getLayoutParams();
                // Without params of its own the view spans the width, wraps its height and is
                // centred.
                if (viewParams == null) {
                    viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
                layout.addView(dialogView, viewParams);
            }
            // 这个重要，否则即使contains的dialogview是clickable的，事件也是由背景的layout消耗了，dialog再也没有走下去.
            dialogView.setClickable(true);

        }
        return layout;
    }
}
