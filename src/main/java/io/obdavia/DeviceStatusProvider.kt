package io.obdavia

import android.content.Context

/**
 * The auto unlock status of a device as the overview states it: off, on but without a home
 * location to fence, or active.
 */
object DeviceStatusProvider {

    enum class Status { DISABLED, NO_LOCATION, ACTIVE }

    fun loadStatus(auth: Authorization): Status = when {
        !auth.isAutoUnlockEnabled -> Status.DISABLED
        !auth.hasLocation() -> Status.NO_LOCATION
        else -> Status.ACTIVE
    }

    fun describe(status: Status, context: Context): String = context.getString(
        when (status) {
            Status.DISABLED -> R.string.auto_unlock_overview_status_disabled
            Status.NO_LOCATION -> R.string.auto_unlock_overview_status_no_location
            Status.ACTIVE -> R.string.auto_unlock_overview_status_active
        }
    )
}
