package com.synerel.jr.jz.record.view;

import android.app.Dialog;

public class ShowRecordDayDialog extends Dialog {

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * dialog.
     */
    protected ShowRecordDayDialog() {
        super(null);
    }
}
