/*
 * Changes no model state, so collecting a flow with it only drives that flow and records each
 * value at debug level.
 */
package io.obdavia.secure_pairing

import io.obdavia.FirmwareUpdateState.FirmwareUpdateStateChange
import io.obdavia.FlowEmitter

/**
 * Logs each firmware check state.
 */
class FirmwareCheckStateCollector(
    private val model: SecurePairingViewModel,
) : FlowEmitter<FirmwareUpdateStateChange> {
    override suspend fun emit(value: FirmwareUpdateStateChange) {
        model.firmwareVersion.debug("Processing firmware check state: $value")
    }
}
