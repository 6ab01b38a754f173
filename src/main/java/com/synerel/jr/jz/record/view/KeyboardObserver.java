/*
 * Reports soft keyboard visibility for an activity by watching global layout changes on its decor
 * view. On each layout pass it compares the visible display height with the decor view height and
 * calls the listener with the result and the visible height.
 */
package com.synerel.jr.jz.record.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardObserver {
    public static void observe(Activity activity, Listener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);

                // Height of the part of the window left visible, which shrinks when the keyboard
                // covers the bottom.
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();

                double visibleProportion = (double) displayHeight / height;

                // Example: 1000 of 2000 pixels visible gives 0.5, below 0.8, so the keyboard
                // counts as shown; 1800 of 2000 gives 0.9, so it counts as hidden.
                boolean keyboardShown = visibleProportion < 0.8;
                // Both branches make the same call, so the listener gets every layout pass, not
                // only changes in visibility.
                if (keyboardShown) {
                    listener.onKeyboardChanged(keyboardShown, displayHeight);
                } else {
                    listener.onKeyboardChanged(keyboardShown, displayHeight);
                }
            }
        });
    }

    public static interface Listener {
        void onKeyboardChanged(boolean keyboardShown, int displayHeight);
    }
}
