package app.util;

/**
 * Short text for like and comment counts: 9999 stays "9999", 12345 becomes "1.2万".
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division truncates instead of rounding: 12345 / 1000 = 12, and 12 / 10.0 gives
        // "1.2万". 19999 gives "1.9万" and 10000 gives "1.0万".
        return (count / 1000) / 10.0 + "万";
    }

    public static String formatCount(long count) {
        return format(count);
    }
}
