package com.growingio.android.sdk.agent;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the GrowingIO analytics agent (not served, not rebuilt): it records nothing.
 * showDialogFragment does what the instrumented call it replaced did: it shows the dialog.
 */
public class VdsAgent {

    public static void onClick(Object host, View view) {
    }

    public static void onItemClick(Object host, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }

    public static void showDialogFragment(DialogFragment dialog, FragmentManager manager, String tag) {
        dialog.show(manager, tag);
    }
}
