package com.synerel.vf.android.common.util;

/**
 * Text checks used by the input screens.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Empty, or white space only.
     */
    public static boolean isBlank(CharSequence text) {
        return isEmpty(text) || text.toString().trim().length() == 0;
    }

    public static boolean isInvalidMobile(String text) {
        return !PhoneValidator.isValidPhone(text);
    }
}
