/*
 * Y axis whose labels shorten large values. Values at or above 100000000 are divided by that and
 * suffixed with 亿, values at or above 10000 are divided by that and suffixed with 万, and a zero
 * fraction or a trailing zero digit is dropped. Smaller values print as whole numbers.
 */
package com.synerel.jr.jz.report.custom.linechart;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 超过10000按照万显示
 */
public class CompactYAxis extends YAxis {
    /**
     * Two-decimal formatter used by getFormattedLabel. Locale.US symbols make the decimal
     * separator a dot, which the label code searches for with indexOf.
     */
    DecimalFormat decimalFormat;

    public CompactYAxis() {
        decimalFormat =  new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    public CompactYAxis(AxisDependency position) {
        super(position);
        decimalFormat =  new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (value >= 100000000) {
            value /= 100000000;
            String result = decimalFormat.format(value);
            // flag holds both fraction digits, and 0 means ".00", which is cut off: 20000 gives
            // 2.00, shown as 2万. Otherwise the second digit is checked alone, so 15000 gives 1.50,
            // shown as 1.5万, while 12345 gives 1.23万.
            int flag = Integer.valueOf(result.substring(result.indexOf(".") + 1, result.length()));
            if (flag == 0) {
                return result.substring(0 , result.length() - 3) + "亿";
            } else {
                flag = Integer.valueOf(result.substring(result.indexOf(".") + 2, result.length()));
                if (flag == 0) {
                    return result.substring(0 , result.length() - 1) + "亿";
                }
            }
            return result + "亿";
        } else if (value >= 10000) {
            value /= 10000;
            String result = decimalFormat.format(value);
            int flag = Integer.valueOf(result.substring(result.indexOf(".") + 1, result.length()));
            if (flag == 0) {
                return result.substring(0 , result.length() - 3) + "万";
            } else {
                flag = Integer.valueOf(result.substring(result.indexOf(".") + 2, result.length()));
                if (flag == 0) {
                    return result.substring(0 , result.length() - 1) + "万";
                }
            }
            return result + "万";
        } else {
            // Values below 10000, including every negative value, are truncated toward zero, so
            // 9999.9 gives 9999.
            return String.valueOf(new Float(value).longValue());
        }
    }
}
