/*
 * Abstract Parcelable log record: subclasses supply the timestamp, type, index, codes and text,
 * and toCsv flattens them into one comma-separated row.
 */
package io.obdavia.core.communication.result

import android.os.Parcelable
import org.threeten.bp.format.DateTimeFormatter
import io.obdavia.core.util.DateTime

abstract class InternalLogEntry : Parcelable {

    abstract fun getTimestamp(): DateTime?
    abstract fun setTimestamp(timestamp: DateTime)
    abstract fun getData(): ByteArray?
    abstract fun getType(): Byte
    abstract fun setType(type: Byte)
    abstract fun getName(): String?
    abstract fun getIndex(): Int?
    abstract fun setIndex(index: Int)
    abstract fun getSource(): String?
    abstract fun getErrorCode(): Byte?
    abstract fun getStatusCode(): Byte?
    abstract fun getDescription(): String?
    abstract fun getNote(): String?
    abstract fun getCompletionStatus(): Int
    abstract fun setRaw(raw: ByteArray)
    abstract fun setAuthId(authId: Int)

    companion object {
        const val TYPE_NAME_BATTERY_LOG = "Battery Report"
        const val TYPE_INTERNAL_LOG = "Internal log"
    }

    /**
     * Emits nine columns in fixed order. The timestamp uses the local date-time as yyyy-MM-dd
     * HH:mm:ss. The type byte is widened to Int, so 0xFF prints -1. A null timestamp, index or
     * error code becomes an empty column, while other nulls print as null. The status code is not
     * written.
     */
    fun toCsv() =
        "${getTimestamp()?.localDateTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            ?: ""},${getCompletionStatus()},${getType().toInt()},${getName()},${getIndex()
                ?: ""},${getSource()},${getErrorCode() ?: ""},${getDescription()},${getNote()}"
}
