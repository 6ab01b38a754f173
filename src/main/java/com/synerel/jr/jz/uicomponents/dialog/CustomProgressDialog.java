/*
 * Progress dialog with a wave animation: create builds it with the MySimpleDialog theme, inflates
 * dialog_progress, starts a WaveAnimator on the wave view and centres the window, then returns it
 * unshown for the caller to show.
 */
package com.synerel.jr.jz.uicomponents.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.uicomponents.wave.WaveAnimator;
import com.synerel.jr.jz.uicomponents.wave.WaveView;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomProgressDialog create(Context context){
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.MySimpleDialog);
        dialog.setCancelable(true);
        // The back key can cancel it, but a touch outside the window does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_progress);
        WaveView WaveView = (WaveView) dialog.findViewById(R.id.wave);
        //涟漪动画
        WaveAnimator waveAnimator = new WaveAnimator(WaveView);
        waveAnimator.start();
        dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
        return dialog;
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
