package io.obdavia.core.communication.api.adapter;

import android.annotation.SuppressLint;

import io.obdavia.DateFormatter;
import io.obdavia.FromJsonMethod;
import io.obdavia.MethodAnnotation;
import io.obdavia.core.util.DateTime;

/**
 * Converts DateTime to and from strings with one shared formatter, so both directions use the same
 * format.
 */
public final class DateTimeConversionAdapter {
    public final DateFormatter formatter;

    @SuppressLint("SimpleDateFormat")
    public DateTimeConversionAdapter() {
        this.formatter = DateFormatter.DEFAULT;
    }

    @FromJsonMethod
    @DateTimeConversion
    public DateTime fromJson(String str) {
        // Parsing and formatting both go through DateFormatter.DEFAULT. A value written by toJson
        // is read back with the same pattern.
        return new DateTime(this.formatter.parse(str));
    }

    @MethodAnnotation
    public String toJson(@DateTimeConversion DateTime dateTime) {
        return this.formatter.format(dateTime.toDate());
    }
}
