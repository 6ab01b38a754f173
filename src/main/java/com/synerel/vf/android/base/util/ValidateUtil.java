/*
 * Checks used by the account forms: a password format held here and an account check passed on to
 * PhoneValidator.
 */
package com.synerel.vf.android.base.util;

import com.synerel.vf.android.common.util.PhoneValidator;

import java.util.regex.Pattern;

public class ValidateUtil {
    /**
     * 6 to 20 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z\\d]{6,20}$");

    /**
     * Null is false. "abc123" passes; "abc12" is one character short and "abc_123" has a symbol,
     * so both fail.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * The account is the user's mobile number.
     */
    public static boolean isValidAccount(String account) {
        // An account is valid only if it passes the phone check.
        return PhoneValidator.isValidPhone(account);
    }
}
