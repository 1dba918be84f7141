/*
 * Static helpers that turn numbers and millisecond times into display strings. formatGrouped adds
 * thousands separators, and the time helpers measure against ByteUtils.counter and insert a single
 * unit count into a ${0} template through StringReplacer.
 */
package com.weldarix.render.theme;

import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;

public final class TextFormat {
    public static String formatGrouped(int number) {
        String s = Integer.toString(number);
        // Digits are walked from the right, with a comma before every third one, and then
        // reversed: 1234567 builds "765,432,1" and returns "1,234,567". Negative numbers are below
        // 1000 and come back unchanged.
        if (number >= 1000) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                if (i > 0 && i % 3 == 0) {
                    sb.append(',');
                }
                sb.append(s.charAt((s.length() - 1) - i));
            }
            s = sb.reverse().toString();
        }
        return s;
    }

    public static String formatSince(long millis) {
        // The time left until millis, measured from ByteUtils.counter.
        return formatDuration(millis - ByteUtils.counter);
    }

    public static String formatDuration(long millis) {
        if (millis > 0) {
            // Only the largest non-zero unit is used: 5400000 ms gives 1 hour, 90000 gives 1
            // minute, and 45000 gives 45 seconds. Zero or negative input returns "".
            long hours = millis / 3600000;
            if (hours > 0) {
                return StringReplacer.replaceAll("", "${0}", Long.toString(hours));
            }
            long minutes = millis / 60000;
            if (minutes > 0) {
                return StringReplacer.replaceAll("", "${0}", Long.toString(minutes));
            }
            return StringReplacer.replaceAll("", "${0}", Long.toString((millis % 60000) / 1000));
        }
        return "";
    }

    public static String formatAgo(long time) {
        long ago = ByteUtils.counter - time;
        // At least one day gives whole days. Exactly 3600000 ms fails the strict hour test and
        // gives 60 minutes. Anything under one minute, including a future time, returns the fixed
        // final string.
        if (ago >= 86400000) {
            return StringReplacer.replaceAll("", "${0}", Long.toString(ago / 86400000));
        } else if (ago > 3600000) {
            return StringReplacer.replaceAll("", "${0}", Long.toString(ago / 3600000));
        } else {
            long minutes = ago / 60000;
            if (minutes > 0) {
                return StringReplacer.replaceAll("", "${0}", Long.toString(minutes));
            }
            return "刚刚";
        }
    }
}
