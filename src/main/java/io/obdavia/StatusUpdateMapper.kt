/*
 * Records a firmware status on its Authorization, persists it, then re-emits the same status.
 */
package io.obdavia

import io.reactivex.SingleSource

private class StatusUpdateMapper(
    private val authorization: Authorization,
    private val smartLockApi: SmartLockApiImpl
) :
    (FirmwareInfo) -> SingleSource<out FirmwareInfo> {

    override fun invoke(status: FirmwareInfo): SingleSource<out FirmwareInfo> {
        authorization.lastSeenTime = System.currentTimeMillis()
        authorization.firmwareUpdateState = status.updateState
        // A null latestFirmware keeps the stored version.
        if (status.latestFirmware != null) {
            authorization.latestFirmwareVersion = status.latestFirmware.version
        }
        // A failed update fails the chain instead of emitting.
        return smartLockApi.authorizationRepository.update(authorization).map { status }
    }
}
