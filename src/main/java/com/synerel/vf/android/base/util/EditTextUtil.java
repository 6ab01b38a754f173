package com.synerel.vf.android.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * Sets the hint in its own text size (sp), so it can be smaller than the typed text.
     */
    public static void setHint(EditText editText, String hint, int textSizeSp) {
        SpannableString text = new SpannableString(hint);
        text.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        editText.setHint(text);
    }
}
