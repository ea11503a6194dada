package io.obdavia.core.communication.result

import android.os.Parcelable
import org.threeten.bp.format.DateTimeFormatter
import io.obdavia.core.util.DateTime

abstract class InternalLogEntry : Parcelable {

    abstract val timestamp: DateTime?
    abstract val data: ByteArray?
    abstract val type: Byte
    abstract val name: String?
    abstract val index: Byte?
    abstract val source: String?
    abstract val errorCode: Byte?
    abstract val description: String?
    abstract val note: String?
    abstract val completionStatus: Int

    companion object {
        const val TYPE_NAME_BATTERY_LOG = "Battery Report"
        const val TYPE_INTERNAL_LOG = "Internal log"
    }

    /**
     * Null timestamp, index and error code print as empty fields, but null name, source,
     * description or note print as the text "null" through the string template.
     */
    fun toCsv() =
        "${timestamp?.localDateTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            ?: ""},$completionStatus,${type.toInt()},$name,${index
                ?: ""},$source,${errorCode ?: ""},$description,$note"
}
