/*
 * Decodes Base64 text into a bitmap-backed Drawable. The method is synchronized on the class, so
 * concurrent calls run one at a time.
 */
package com.synerel.vf.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class ImageUtil {

    public static synchronized Drawable decodeBase64ToDrawable(String base64Text) {
        byte[] data = Base64.decode(base64Text.getBytes(), Base64.DEFAULT);
        Drawable drawable = null;
        if (data != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, and the
            // drawable then wraps a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }
}
