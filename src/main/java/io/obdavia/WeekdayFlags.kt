package io.obdavia

/**
 * Reads a lock's weekday mask: Monday is the high bit (64) down to Sunday (1); 127 is every day.
 */
object WeekdayFlags {
    fun isAllWeekdays(mask: Byte): Boolean = mask.toInt() == 0b1111111
    fun isMonday(mask: Byte): Boolean = (mask.toInt() and 0b01000000) != 0
    fun isTuesday(mask: Byte): Boolean = (mask.toInt() and 0b00100000) != 0
    fun isWednesday(mask: Byte): Boolean = (mask.toInt() and 0b00010000) != 0
    fun isThursday(mask: Byte): Boolean = (mask.toInt() and 0b00001000) != 0
    fun isFriday(mask: Byte): Boolean = (mask.toInt() and 0b00000100) != 0
    fun isSaturday(mask: Byte): Boolean = (mask.toInt() and 0b00000010) != 0
    fun isSunday(mask: Byte): Boolean = (mask.toInt() and 0b00000001) != 0
}
