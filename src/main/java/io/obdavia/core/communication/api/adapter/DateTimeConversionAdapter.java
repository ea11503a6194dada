/*
 * Moshi adapter converting qualified DateTime values to strings and back with one shared
 * DateFormatter.
 */
package io.obdavia.core.communication.api.adapter;

import android.annotation.SuppressLint;

import io.obdavia.DateFormatter;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;
import io.obdavia.core.util.DateTime;

public final class DateTimeConversionAdapter {
    public final DateFormatter formatter;

    @SuppressLint("SimpleDateFormat")
    public DateTimeConversionAdapter() {
        this.formatter = DateFormatter.DEFAULT;
    }

    @FromJson
    @DateTimeConversion
    public DateTime fromJson(String str) {
        // Parsing goes through the formatter and wraps the resulting date, and writing converts
        // back through toDate, so both directions use the same format.
        return new DateTime(this.formatter.parse(str));
    }

    @ToJson
    public String toJson(@DateTimeConversion DateTime dateTime) {
        return this.formatter.format(dateTime.toDate());
    }
}
