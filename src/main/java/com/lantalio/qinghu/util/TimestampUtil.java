/*
 * Returns the current Unix time in seconds as text by dropping the last three digits of the
 * millisecond count, so 1234567890123 becomes "1234567890".
 */
package com.lantalio.qinghu.util;

public class TimestampUtil {
    public static String getCurrentTimestamp(){
        long timeStemp = System.currentTimeMillis();
        String timeStempString = String.valueOf(timeStemp);
        timeStempString = timeStempString.substring(0,timeStempString.length()-3);
        return timeStempString;
    }
}
