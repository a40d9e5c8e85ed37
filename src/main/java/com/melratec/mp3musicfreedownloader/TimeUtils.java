/*
 * Formats milliseconds as zero-padded minutes and seconds, so 200000 ms gives 03:20; minutes are
 * not wrapped into hours.
 */
package com.melratec.mp3musicfreedownloader;

import java.util.Locale;

public class TimeUtils {
    /** Milliseconds as "mm:ss". */
    public static String formatTime(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
