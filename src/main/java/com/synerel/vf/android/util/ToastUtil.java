/*
 * Shows short, centred toasts built from the custom toast layout, with the message text and an
 * optional icon. showToast passes icon id 0, which hides the icon.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Show a toast without any icon
     */
    public static void showToast(Context context, String toastText) {
        showToastWithIcon(context, 0, toastText);
    }

    /**
     * Synchronized on the class. Builds and shows the toast immediately, then returns it so the
     * caller can cancel it.
     */
    public static synchronized Toast showToastWithIcon(Context context,
                                                        int toastIconResId, String toastText) {

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(createToastView(context, toastIconResId, toastText));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

        return toast;
    }

    /**
     * An icon id of 0 sets the image view to GONE, so it takes no space in the layout.
     */
    private static View createToastView(Context context, int toastIconResId, String toastText) {

        View view = View.inflate(context, AppResources.Layout.toast, null);
        TextView textView = (TextView) view.findViewById(AppResources.Id.toast_message);
        textView.setText(toastText);

        if(toastIconResId != 0) {
            ImageView imageView = (ImageView) view.findViewById(AppResources.Id.toast_icon);
            imageView.setImageResource(toastIconResId);
        } else {
        	ImageView imageView = (ImageView) view.findViewById(AppResources.Id.toast_icon);
        	imageView.setVisibility(View.GONE);
        }

        return view;
    }
}
