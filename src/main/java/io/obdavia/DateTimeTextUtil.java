/*
 * Converts a DateTime to and from six dot-separated, unpadded numbers: year, month, day, hour,
 * minute, second.
 */
package io.obdavia;

import io.obdavia.core.util.DateTime;

public class DateTimeTextUtil {

    public static String formatDateTime(final DateTime dt) {
        if (dt == null) {
            return null;
        }
        return String.format("%d.%d.%d.%d.%d.%d", dt.getYear(), dt.getMonth(), dt.getDay(), dt.getHour(),
                dt.getMinute(), dt.getSecond());
    }

    public static DateTime parseDateTime(final String s) {
        if (s == null) {
            return null;
        }
        final String[] vals = s.split("\\.");
        // Fewer than six parts, a non-numeric part or any exception from the DateTime constructor
        // gives null; parts after the sixth are ignored.
        try {
            return new DateTime(Integer.parseInt(vals[0]), Integer.parseInt(vals[1]), Integer.parseInt(vals[2]),
                    Integer.parseInt(vals[3]), Integer.parseInt(vals[4]), Integer.parseInt(vals[5]));
        } catch (Exception e) {
            return null;
        }
    }
}
