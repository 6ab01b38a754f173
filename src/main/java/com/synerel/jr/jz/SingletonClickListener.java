/*
 * Supplies one shared, stateless dialog click listener that forwards every click, with its button
 * index, to GuideActivity.cancelDialog.
 */
package com.synerel.jr.jz;

import android.content.DialogInterface;

final class SingletonClickListener implements DialogInterface.OnClickListener {
    private static final SingletonClickListener INSTANCE = new SingletonClickListener();

    private SingletonClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GuideActivity.cancelDialog(dialog, which);
    }
}
