/*
 * Button-press callback; the two flags tell which dialog button was pressed.
 */
package com.synerel.jr.jz.uicomponents.dialog;

import android.app.Dialog;

public interface DialogActionListener {
    void onDialogAction(Dialog dialog, boolean yesOrNo, boolean right);
}
