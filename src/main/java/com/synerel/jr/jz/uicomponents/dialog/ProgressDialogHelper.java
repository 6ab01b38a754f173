/*
 * Keeps one shared progress dialog in a static field; show builds and shows a new one when none
 * exists or the current one is not showing, and dismiss closes and clears it.
 */
package com.synerel.jr.jz.uicomponents.dialog;

import android.content.Context;

import com.synerel.vf.android.util.AppUtil;

public class ProgressDialogHelper {

    private static CustomProgressDialog progressDialog;

    public static void show(Context context) {
        try {
            // A dialog that exists but is hidden gets replaced rather than reshown; a failure
            // leaves the field null, so the next call retries.
            if (AppUtil.isEmpty(progressDialog) || !progressDialog.isShowing()) {
                progressDialog = CustomProgressDialog.create(context);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }

    }

    public static void dismiss() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }

    }



}
