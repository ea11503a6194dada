package io.obdavia.connection_info.viewmodels

import io.obdavia.BluetoothState
import io.obdavia.LoadState
import io.obdavia.RemoteState

/**
 * The overall look of one connection row: the phone end ([sourceState]), the line between
 * ([lineState]) and the device end ([targetState]). Not to be confused with io.obdavia.ConnectionStatus,
 * the status code of a failed Bluetooth LE connection.
 */
internal data class ConnectionStatus(
    val sourceState: BluetoothState,
    val lineState: LoadState,
    val targetState: RemoteState
)
