/*
 * Formats dates with SimpleDateFormat instances cached per thread and per pattern, so no format
 * instance is shared between threads; formatDate goes through getDateFormat.
 */
package io.obdavia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatCache {

    public static ThreadLocal<Map<String, SimpleDateFormat>> formatCache = new ThreadLocal<Map<String, SimpleDateFormat>>() {

        @Override
        public Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>(0);
        }

    };

    public static String formatDate(final Date date, final String pattern) {
        return getDateFormat(pattern).format(date);
    }

    public static SimpleDateFormat getDateFormat(final String pattern) {

        final Map<String, SimpleDateFormat> dateFormatMap = formatCache.get();
        SimpleDateFormat cachedFormat = dateFormatMap.get(pattern);

        // The first use of a pattern on a thread creates its format with the default locale at
        // that moment; later locale changes do not reach the cached instance.
        if (cachedFormat == null) {
            cachedFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            dateFormatMap.put(pattern, cachedFormat);
        }

        return cachedFormat;
    }

}
