package io.obdavia

import io.obdavia.connection_info.viewmodels.ConnectionInfoState
import io.obdavia.connection_info.viewmodels.ConnectionStatus

/**
 * One connection row of the connection info screen: the channel it shows (Bluetooth or remote
 * access), the channel's current state and the device at its far end. A null state shows as loading.
 */
internal data class DeviceModel2(
    val channel: CardType,
    val state: ConnectionInfoState?,
    val device: ControlType
) {
    val connection: ConnectionStatus
        get() = (state ?: ConnectionInfoState.Loading).toStatus()
}
