/*
 * Gson adapter that writes Date values as JSON strings in one of two formats. A date whose local
 * time is exactly midnight is written as a plain calendar date, and any other date as a UTC
 * timestamp.
 */
package io.obdavia.data_report.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTypeAdapter : TypeAdapter<Date>() {

    private val fullFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * No time zone is set here, so this formats in the device's default zone, the same zone the
     * midnight check in write uses.
     */
    private val dateOnlyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            val calendar = Calendar.getInstance().apply { time = value }
            // The calendar uses the default zone, so 00:00:00.000 local time takes the date-only
            // form, while 00:00:00.001 takes the full UTC form.
            val isDateOnly = calendar[Calendar.HOUR_OF_DAY] == 0 &&
                    calendar[Calendar.MINUTE] == 0 &&
                    calendar[Calendar.SECOND] == 0 &&
                    calendar[Calendar.MILLISECOND] == 0
            // SimpleDateFormat is not thread-safe
            val formatted = synchronized(this) {
                // Both formatters are shared fields, which is why formatting runs under a lock on
                // the adapter.
                if (isDateOnly) dateOnlyFormat.format(value) else fullFormat.format(value)
            }
            out.value(formatted)
        }
    }

    @Throws(IOException::class)
    override fun read(input: JsonReader): Date? {
        return null
    }
}
