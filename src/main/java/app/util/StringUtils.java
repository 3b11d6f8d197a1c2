/*
 * Static, independent helpers for strings. They format durations, colon-grouped text, query
 * strings and file sizes. They also extract and detect http urls, build key-sorted maps and parse
 * longs leniently.
 */
package app.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 冒号分隔格式化字符串
     *
     * @param d seconds
     */
    public static String formatDuration(long d) {
        // Worked example for 3725 s: second is 5 and minute is 62, so m is 2 and hour is 1, giving
        // "1:02:05". Input 75 gives "01:15" and 7 gives "00:07". Hours are never padded.
        long second = d % 60;
        long minute = d / 60;
        String s = second < 10 ? "0" + second : "" + second;
        if (minute > 0) {
            long m = minute % 60;
            String _m = m < 10 ? "0" + m : String.valueOf(m);
            long hour = minute / 60;
            if (hour > 0) {
                return hour + ":" + _m + ":" + s;
            }
            return _m + ":" + s;
        }
        return second < 10 ? "00:0" + second : "00:" + second;
    }

    /**
     * 多个字符后添加冒号
     * 示例 12345678 --> 12:34:56:78
     *
     * @param str
     * @return
     */
    public static String addColonSeparators(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            sb.append(str.charAt(i));
            // A colon follows every odd index except the last character, so an odd-length input
            // ends with a lone character: "12345" becomes "12:34:5".
            if (i % 2 != 0 && i != len - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * 将map转化为url query字符串
     *
     * @param data
     * @return
     */
    public static String buildQueryString(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        // Pairs the i-th key with the i-th value, since a map's keySet and values iterate in
        // matching order. Nothing is URL-encoded.
        for (String key : data.keySet()) {
            keys.add(key);
        }
        for (String value : data.values()) {
            values.add(value);
        }
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i));
            sb.append("=");
            sb.append(values.get(i));
            if (i < keys.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * 格式化文件大小
     *
     * @param length b为单位
     * @return
     */
    public static String formatFileSize(long length) {
        String result = null;
        DecimalFormat format = new DecimalFormat("#.0");
        // Thresholds are powers of 1024, so 1536 gives "1.5kb". The pattern "#.0" drops a zero
        // integer part, so 512 gives "512.0b" and 0 gives ".0b".
        if (length < 1024) {
            result = format.format((double) length) + "b";
        } else if (length < 1024 * 1024) {
            result = format.format((double) length / 1024) + "kb";
        } else if (length < 1024 * 1024 * 1024) {
            result = format.format((double) length / (1024 * 1024)) + "M";
        } else {
            result = format.format((double) length / (1024 * 1024 * 1024)) + "G";
        }
        return result;
    }

    /**
     * 获取字符串中的url
     *
     * @param str
     * @return
     */
    public static String extractUrl(String str) {
        Pattern pattern = Pattern.compile("(http|https)://(www.)?(\\w+(\\.)?)+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * 对map的键值排序
     *
     * @param map
     * @return
     */
    public static Map<String, String> toSortedMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // Returns null, not an empty map, when the input is null or empty.
            return null;
        }
        // Uses natural String order, so keys sort by UTF-16 code unit and uppercase letters come
        // before lowercase ones.
        Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * 字符串是http://或https://协议的url
     *
     * @param s
     * @return
     */
    public static boolean isHttpUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Any string starting with "http" passes, and that test already covers "https".
        return s.startsWith("http") || s.startsWith("https");
    }

    /**
     * 字符串转long
     *
     * @param text
     * @return
     */
    public static Long parseLong(String text) {
        // Null or non-numeric text throws inside the try, is caught, and yields 0 boxed as a Long.
        long l = 0;
        try {
            l = Long.valueOf(text).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

}
