package io.obdavia

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A user of a device, kept after a data migration until it has been invited again; the dates,
 * week days and times are its time limits, null where it has none.
 */
@Entity
data class MigrationUser(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val name: String,
    val isReInvited: Boolean,
    val nukiId: Int,
    @get:JvmName("isRemoteAllowed") val remoteAllowed: Boolean,
    @get:JvmName("isEnabled") val enabled: Boolean,
    val fromDate: Date?,
    val untilDate: Date?,
    val weekDays: Byte?,
    val fromTime: Pair<Byte, Byte>?,
    val untilTime: Pair<Byte, Byte>?,
)
