package io.obdavia

import org.threeten.bp.ZonedDateTime

/**
 * Dates as the warnings count days with them (ChronoUnit.DAYS.between): the current moment and a date the
 * server sends as ISO-8601 text (for example the end of a remote access trial).
 */
object DateUtils2 {

    @JvmStatic
    fun now(): ZonedDateTime = ZonedDateTime.now()

    @JvmStatic
    fun toDateTime(text: String): ZonedDateTime = ZonedDateTime.parse(text)

    /** A date the device stores as seconds since the epoch (as the remote access trial end), in the local zone. */
    @JvmStatic
    fun toDate(epochSeconds: Int): ZonedDateTime =
        ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochSecond(epochSeconds.toLong()), org.threeten.bp.ZoneId.systemDefault())
}
