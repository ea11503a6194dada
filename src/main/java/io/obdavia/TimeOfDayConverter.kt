package io.obdavia

/** Room's conversion of a stored time of day (MigrationUser's from and until times, hour and minute): "HH:mm". */
object TimeOfDayConverter {
    fun timeToString(time: Pair<Byte, Byte>?): String? = time?.let { String.format("%02d:%02d", it.first, it.second) }

    fun stringToTime(value: String?): Pair<Byte, Byte>? =
        value?.split(":")?.let { Pair(it[0].toByte(), it[1].toByte()) }
}
