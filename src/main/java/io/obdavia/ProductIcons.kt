package io.obdavia

import android.content.Context
import android.text.format.DateUtils

/** Texts the widgets show beside a device's icon. */
object ProductIcons {

    /** The date and time of a status update (milliseconds since the epoch) in the device's locale. */
    fun formatDateTime(context: Context, timeMillis: Long): String =
        DateUtils.formatDateTime(
            context,
            timeMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
        )
}
