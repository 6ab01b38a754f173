package com.synerel.vf.android.common.util;

import java.util.regex.Pattern;

/**
 * A category name may hold letters (any script, Chinese included), digits and spaces only.
 */
public class InputValidator {
    private static final Pattern ILLEGAL = Pattern.compile("[^\\p{L}\\p{N} ]");

    public static boolean containsIllegalChar(String text) {
        return text != null && ILLEGAL.matcher(text).find();
    }
}
