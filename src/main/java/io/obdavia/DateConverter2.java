/*
 * Converts a Date to a DateUtils2 instant from its epoch milliseconds; a null date throws.
 */
package io.obdavia;

import java.util.Date;

public final class DateConverter2
{
    public static DateUtils2 toInstant(Date date)
    {
        return DateUtils2.ofEpochMilli(date.getTime());
    }
}
