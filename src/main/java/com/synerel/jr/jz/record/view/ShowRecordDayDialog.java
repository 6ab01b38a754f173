/*
 * A Dialog subclass that adds no behaviour; its constructor is protected and only passes the
 * context on.
 */
package com.synerel.jr.jz.record.view;

import android.app.Dialog;
import android.content.Context;

public class ShowRecordDayDialog extends Dialog {

    protected ShowRecordDayDialog(Context context) {
        super(context);
    }
}
