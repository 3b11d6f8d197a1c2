/*
 * Formats a millisecond count as zero-padded minutes and seconds, without wrapping minutes at the
 * hour: 3725000 gives 62:05.
 */
package com.draralio.sdk.player.cache;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    public static String formatTime(int millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }
}
