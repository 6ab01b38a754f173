/*
 * Shows tagged custom-view dialogs: the two convenience methods build params with both cancel
 * flags set alike, and showDialog packs the builder into arguments and adds the fragment. A parent
 * fragment, when given, owns the dialog through its child manager and also supplies the view as
 * target fragment.
 */
package com.synerel.jr.jz.common.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * DialogHelper.<br/>
 * 用于快速在项目中使用的Dialog类型.
 **/
public class DialogHelper {

    public static CustomDialogFragment showDialog(FragmentManager fragmentManager, DialogParams params, Fragment parentFragment) {
        CustomDialogFragment fragment = null;
        if (params != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BaseDialogFragment", params.builder);
            DialogType type = params.getType();
            // Only CUSTOM creates a fragment; for the other types, or null params, nothing is
            // added and null is returned.
            if (type == DialogType.SINGLE) {
            } else if (type == DialogType.EXCUTE) {
            } else if (type == DialogType.PROGRESS) {
            } else if (type == DialogType.CUSTOM) {
                fragment = CustomerViewDialogFragment.newInstance(bundle);
            }
        }

        if (fragment != null) {
            if (parentFragment != null) {
                // Setting the target makes CustomerViewDialogFragment ask the parent fragment for
                // its view before the activity.
                fragment.setTargetFragment(parentFragment, 8193);
            }
            FragmentTransaction fmTran = fragmentManager.beginTransaction();
            // Added under the params tag, which DialogUtils later uses to find and remove it; the
            // commit allows state loss and puts nothing on the back stack.
            fmTran.add(fragment, params.getTag());
            fmTran.commitAllowingStateLoss();
        }
        return fragment;
    }

    public static void showNonCancelableDialog(FragmentActivity activity, Fragment fragment, String tag) {
        // A fragment takes precedence over the activity; with both null nothing is shown.
        if (fragment != null) {
            DialogParams.DialogParamsBuilder paramsBuilder = new DialogParams.DialogParamsBuilder(DialogType.CUSTOM, tag);
            // Neither the back key nor a background tap can close this dialog; the caller must
            // dismiss it, for example by tag through DialogUtils.
            paramsBuilder.setCancelable(false).setOutsideCancelable(false);
            DialogHelper.showDialog(fragment.getChildFragmentManager(), paramsBuilder.build(), fragment);
        } else if (activity != null) {
            DialogParams.DialogParamsBuilder paramsBuilder = new DialogParams.DialogParamsBuilder(DialogType.CUSTOM, tag);
            paramsBuilder.setCancelable(false).setOutsideCancelable(false);
            DialogHelper.showDialog(activity.getSupportFragmentManager(), paramsBuilder.build(), null);
        }

    }

    public static void showCancelableDialog(FragmentActivity activity, Fragment fragment, String tag) {
        if (fragment != null) {
            DialogParams.DialogParamsBuilder paramsBuilder = new DialogParams.DialogParamsBuilder(DialogType.CUSTOM, tag);
            // Both flags on: the back key cancels and a background tap dismisses.
            paramsBuilder.setCancelable(true).setOutsideCancelable(true);
            DialogHelper.showDialog(fragment.getChildFragmentManager(), paramsBuilder.build(), fragment);
        } else if (activity != null) {
            DialogParams.DialogParamsBuilder paramsBuilder = new DialogParams.DialogParamsBuilder(DialogType.CUSTOM, tag);
            paramsBuilder.setCancelable(true).setOutsideCancelable(true);
            DialogHelper.showDialog(activity.getSupportFragmentManager(), paramsBuilder.build(), null);
        }

    }
}
