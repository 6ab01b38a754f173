/*
 * Removes dialog fragments from a FragmentManager, by tag or by instance, first popping any
 * back-stack entry with that name and then removing the fragment with commits that allow state
 * loss. Exceptions from that first step are ignored so removal still proceeds.
 */
package com.synerel.jr.jz.common.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogUtils {

    public static void dismissByTag(FragmentManager manager, String tag) {
        // A null manager makes the call do nothing.
        if (manager != null) {
            //防止有Fragment被add到了BackStackRecord里，清理掉
            try {
                if (manager != null && manager.findFragmentByTag(tag) != null) {
                    manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
            }
            Fragment fmt = manager.findFragmentByTag(tag);
            if (fmt != null) {
                FragmentTransaction fmTrsct = manager.beginTransaction();
                fmTrsct.remove(fmt);
                fmTrsct.commitAllowingStateLoss();
                // Executing pending transactions makes the removal take effect before returning,
                // so a later lookup by the same tag finds nothing.
                manager.executePendingTransactions();
            }
        }
    }

    public static void dismissFragment(FragmentManager manager, Fragment dialogFragment) {
        if (manager != null) {
            // The fragment must be non-null, since its tag is read before anything else.
            String dialogTag = dialogFragment.getTag();
            //防止有Fragment被add到了BackStackRecord里，清理掉
            try {
                if (manager != null && manager.findFragmentByTag(dialogTag) != null) {
                    manager.popBackStack(dialogTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                FragmentTransaction fmTrsct = manager.beginTransaction();
                fmTrsct.remove(dialogFragment);
                fmTrsct.commitAllowingStateLoss();
                manager.executePendingTransactions();
            } catch (Exception e) {

            }
            // A second pass by tag removes whatever fragment still holds it, such as when the
            // first removal threw.
            Fragment mFragment = manager.findFragmentByTag(dialogTag);
            if (mFragment != null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(mFragment);
                ft.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }
}
