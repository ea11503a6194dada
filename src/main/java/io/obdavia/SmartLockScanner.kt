/*
 * Listens for BLE scan results on a scanner channel and emits a DeviceInfo4 for each smart lock
 * found in pairing mode. register attaches a SmartLockScanFilter with this scanner as listener,
 * and unregister detaches it. In between, processResult receives the results. KeyturnerScanResult
 * and GeminiBleDevice results in pairing mode are logged, stored in ScanResultCache under their
 * deviceId and turned into a DeviceInfo4, with isGemini set only for the latter.
 */
package io.obdavia

import android.content.Context
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Scan for devices and process smart locks in pairing mode.
 */
class SmartLockScanner(context: Context) : DeviceScanner<DeviceInfo4>(context) {
    override fun register(channel: ScannerBinderApi) {
        channel.addListener(SmartLockScanFilter(), this)
    }

    override fun unregister(channel: ScannerBinderApi) {
        channel.removeListener(this)
    }

    override fun processResult(result: BleDeviceBase) {
        // A result outside pairing mode returns early, so it is neither cached nor emitted. Any
        // other result type maps to null.
        val deviceInfo = when (result) {
            is KeyturnerScanResult -> if (!result.isPairingMode()) {
                return
            } else {
                val hasValidFirmware = result.isInitialized()
                logger.info("found smart lock in pairing mode: $result, initialized: $hasValidFirmware")
                ScanResultCache.put(result.deviceId, result)

                DeviceInfo4(
                    appId = result.deviceId,
                    deviceType = result.deviceType,
                    bleAddress = result.macAddress,
                    hasValidFirmware = result.isInitialized()
                )
            }

            is GeminiBleDevice -> if (!result.isPairingMode()) {
                return
            } else {
                val hasValidFirmware = result.isInitialized()
                logger.info("found smart lock gemini in pairing mode: $result, initialized: $hasValidFirmware")

                ScanResultCache.put(result.deviceId, result)

                DeviceInfo4(
                    appId = result.deviceId,
                    deviceType = result.deviceType,
                    bleAddress = result.macAddress,
                    hasValidFirmware = result.isInitialized(),
                    isGemini = true
                )
            }

            else -> null
        }

        // Only recognized pairing-mode locks reach emit.
        if (deviceInfo != null) {
            emit(deviceInfo)
        }
    }

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(SmartLockScanner::class.java, "scanner")
    }
}
