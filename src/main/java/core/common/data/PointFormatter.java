/*
 * Formats floats as plain numbers, money, points and percentages.
 */
package core.common.data;

import java.text.DecimalFormat;

public class PointFormatter {
    /** At most two decimals, no trailing zeros. */
    public static String format(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatMoney(float value) {
        return String.format("%.2f", value);
    }

    public static String formatPoints(float value) {
        // Example: 12345 becomes 1.2345, shown as 1.23万; 9999 stays 9999.
        return value >= 10000 ? format(value / 10000) + "万" : format(value);
    }

    public static String formatRate(float rate) {
        // Example: 0.05 becomes 5%.
        return format(rate * 100) + "%";
    }
}
