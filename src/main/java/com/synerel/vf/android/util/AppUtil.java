/*
 * General helpers for emptiness checks, screen and network queries, app version lookup and number
 * formatting. Every method is static. Two formatters are kept in static fields and shared by all
 * callers: twoDecimalFormat is fixed, while the one behind getCachedDecimalFormat is reconfigured
 * on every call. The other formatting methods create a new DecimalFormat each time.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppUtil {

    static String workdayTemplate = "%s（%s个工作日）";
    static String datePattern = "yyyy-MM-dd";
    /**
     * US symbols make the decimal separator always a dot, whatever the device locale.
     */
    static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
    private static DecimalFormat decimalFormat = null;

    public static boolean isNotEmpty(Object object) {
        return object != null && object != "";
    }

    /**
     * Non-String objects are never empty. A String is empty when it is "" or the literal text
     * "null".
     */
    public static boolean isEmpty(Object object) {
        return object == null || object instanceof String && (object == "" || object.equals("") || object.equals("null"));
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns true as soon as any network known to the connectivity service is CONNECTED. A
     * missing service or network list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) { return false; }

        NetworkInfo[] netInfos = cm.getAllNetworkInfo();
        if (netInfos == null) { return false; }

        for (NetworkInfo netInfo : netInfos) {
            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
     * it to pixels. Any failure along the way leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int sbar = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(sbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Scales by 100 and keeps two decimals, so 0.1234f becomes "12.34%". The formatter uses the
     * default locale, so the separator may not be a dot. On an exception the "0.00%" default is
     * returned.
     */
    public static String formatPercent(float floatValue) {
        String rs = "0.00%";

        try {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            floatValue = floatValue * 100F;
            rs = decimalFormat.format(floatValue);

            rs += "%";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static String formatDecimal(double decimal) {
        String formatted = "0.00";

        try {
            DecimalFormat df = new DecimalFormat("#0.00");
            formatted = df.format(decimal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value. For
     * example, 2.345 is stored just below 2.345 and rounds to 2.34.
     */
    public static double roundTwoDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        return bd.doubleValue();
    }

    /**
     * Floors to two decimals using the double's string form, then drops a ".00" fraction entirely,
     * or else strips trailing zeros. Examples: 3.456 gives "3.45", 3.5 gives "3.50" and then
     * "3.5", and 3.0 gives "3".
     */
    public static String formatTrimmedDecimal(double decimal) {
        String srcStr = "" + decimal;
        BigDecimal big = new BigDecimal(srcStr);

        DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);

        String rs = decimalFormat.format(big);
        // The "#0.00" pattern always emits a dot, so indexOf never returns -1 here.
        String xx = rs.substring(rs.indexOf("."));

        StringBuffer buffer = new StringBuffer();
        if (xx.equals(".00")) {
            rs = rs.substring(0, rs.indexOf("."));
        } else {
            // Each pass removes one '0' from the end if one is there. After "3.50" loses its zero,
            // the last character is '5' and nothing more is removed.
            for (int i = rs.length() - 1; i >= 0; i--) {
                char c = rs.charAt(rs.length() - 1);
                if (c == '0') {
                    rs = rs.substring(0, rs.length() - 1);
                }
            }
        }
        return rs;
    }

    public static String formatTwoDecimals(double value) {
        return twoDecimalFormat.format(value);
    }

    /**
     * Returns the same instance on every call and re-applies FLOOR rounding and the new pattern. A
     * reference from an earlier call therefore changes format too.
     */
    public static DecimalFormat getCachedDecimalFormat(String pattern) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
        }
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        decimalFormat.applyPattern(pattern);
        return decimalFormat;
    }
}
