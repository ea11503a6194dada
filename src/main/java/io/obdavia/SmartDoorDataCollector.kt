/*
 * Collects a smart door's configuration, current state and activity log through a door service,
 * converting each reply into the collector's own record types. Each suspend method switches to the
 * given dispatcher, then blocks on the service's reactive results, so a dispatcher thread is held
 * until the device answers. Failures are logged and rethrown as CollectionException, except for
 * the optional keypad configuration, which falls back to null. The activity log needs two requests
 * in order: a count request, then a fetch of that many entries.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.core.communication.event.door.DoorLogEntryCountEvent
import io.obdavia.core.communication.event.door.DoorLogEntryReceivedEvent
import io.obdavia.core.communication.result.LogEntry
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class SmartDoorDataCollector(val doorService: DoorService, dispatcher: CoroutineContext, authorization: Authorization, securityPin: Int, resources: Resources, preferences: Preferences) : BaseDataCollector(dispatcher, authorization, securityPin, resources, preferences) {

    /**
     * Makes blocking service requests in sequence: door config, keypad config when the
     * authorization has a known keypad type, then firmware status. The results are assembled into
     * one DoorConfiguration.
     */
    override suspend fun getConfiguration(): DoorConfiguration = withContext(dispatcher) {
        try {
            val doorConfig = doorService.readConfig(authorization, false).blockingGet()
            // Booleans become integers through toInt and enums become their ordinal, so reordering
            // HandleType or KeypadType constants changes the numbers produced. A null advertising
            // mode becomes 0, and a null keypad type counts as UNKNOWN.
            val config = DoorConfig(
                doorConfig.nukiId,
                doorConfig.name,
                doorConfig.latitude.toFloat(),
                doorConfig.longitude.toFloat(),
                doorConfig.handleType.ordinal,
                doorConfig.isAutoUnlatch.toInt(),
                doorConfig.isPairingEnabled.toInt(),
                doorConfig.isButtonEnabled.toInt(),
                doorConfig.ledBrightness.toInt(),
                doorConfig.isLedEnabled.toInt(),
                doorConfig.fobAction1,
                doorConfig.fobAction2,
                doorConfig.fobAction3,
                doorConfig.timezoneOffset,
                doorConfig.lockMode,
                FirmwareVersions.toVersionString(doorConfig.currentFirmwareVersion),
                doorConfig.hardwareRevision.toString(),
                doorConfig.advertisingMode?.toInt() ?: 0,
                doorConfig.timezoneId,
                (doorConfig.keypadType ?: KeypadType.UNKNOWN).ordinal
            )
            // Uses the same conversions; the nullable immediate auto-lock flag is compared with
            // true first, so null maps the same way as false.
            val settings = DoorSettings(
                doorConfig.unlatchDuration,
                doorConfig.lockNGoTimeout,
                doorConfig.buttonSinglePressAction,
                doorConfig.lockTimeoutValue,
                doorConfig.batteryType,
                doorConfig.autoLockDelay,
                doorConfig.doorAjarDelay,
                doorConfig.isDetachedCylinder.toInt(),
                doorConfig.nightModeStart,
                doorConfig.nightModeEnd,
                doorConfig.isNightModeEnabled.toInt(),
                doorConfig.nightModeEnableAutoLock.toInt(),
                doorConfig.motorSpeed,
                doorConfig.buzzerVolume,
                doorConfig.isAutoLockEnabled.toInt(),
                (doorConfig.isImmediateAutoLockEnabled == true).toInt(),
                doorConfig.isAutoUpdateEnabled.toInt(),
                doorConfig.isAutoUnlockDisabled.toInt(),
                doorConfig.isDoorSensorEnabled.toInt(),
                doorConfig.isKeypadCodeEnabled.toInt(),
                doorConfig.isFingerprintEnabled.toInt()
            )

            // The keypad request is skipped when the authorization's keypad type is UNKNOWN; this
            // checks the authorization, not the keypad type read from the door config.
            val keypadConfig = if (authorization.keypadType != KeypadType.UNKNOWN) {
                val keypadConfigResponse = DeviceInfo3()
                try {
                    logger.debug("fetching keypad config")
                    val info = doorService.requestKeypadConfig(authorization, keypadConfigResponse, false)
                    info.map {
                        KeypadConfig(
                            it.ledMode,
                            it.ledBrightness,
                            (it.configThird.toInt() != 0).toInt(),
                            it.configThird.toInt(),
                            it.configFourth.toInt(),
                            null
                        )
                    }.blockingGet()
                } catch (e: Exception) {
                    logger.warn("keypad config could not be retrieved")
                    null
                }
            } else {
                null
            }

            // Firmware status is fetched last; a failure here, as in the door config read, fails
            // the whole call.
            return@withContext DoorConfiguration(
                config = config,
                settings = settings,
                keypadConfig = keypadConfig,
                deviceInfo = doorService.readFirmwareStatus(authorization, false).blockingGet()
            )
        } catch (e: Exception) {
            // Only the message is logged; the thrown CollectionException carries fixed text
            // instead of the original exception.
            logger.error("failed at configs ${e.message}")
            throw BaseDataCollector.CollectionException("failed to fetch configs")
        }
    }

    /**
     * Internal reports are not collected for this device type.
     */
    override suspend fun getInternalReports(): InternalReports? = null

    /**
     * Reads the state once and converts each numeric field to Int and the timestamp to a Date; any
     * failure becomes a CollectionException.
     */
    override suspend fun getStatus(): SmartDoorStatus = withContext(dispatcher) {
        try {
            return@withContext doorService.readState(authorization, false).map {
                SmartDoorStatus(
                    it.nukiState.toInt(),
                    it.lockState,
                    it.trigger.toInt(),
                    it.timestamp.toDate(),
                    it.isCriticalBattery.toInt(),
                    it.newestConfigCount.toInt(),
                    it.currentLeaveHomeTimer.toInt(),
                    it.lastLockAction.toInt(),
                    it.lastLockActionTrigger.toInt(),
                    it.lastLockActionCompletionStatus.toInt(),
                    it.doorSensorState.toInt(),
                    it.isNightModeActive.toInt(),
                    it.accessoryBatteryStateByte.toInt()
                )
            }.blockingGet()
        } catch (e: Exception) {
            logger.error("failed at fetching status ${e.message}")
            throw BaseDataCollector.CollectionException("failed to fetch status")
        }
    }

    override suspend fun getActivityLog(): List<ActivityLogEntry> = withContext(dispatcher) {
        // a request for zero entries only reports how many entries are stored
        val count: Int? = try {
            // blockingFirst waits only for the first event; if that event is not a
            // DoorLogEntryCountEvent, the safe cast yields null and the check below throws.
            val event = doorService.requestLogEntries(authorization, 0, 0, securityPin, false).blockingFirst()
            (event as? DoorLogEntryCountEvent)?.logEntryCount
        } catch (e: Exception) {
            logger.debug("failed at activity log count ${e.message}")
            throw BaseDataCollector.CollectionException("error while fetching activity log count")
        }
        // A reported count of 0 is not an error; it leads to a second zero-entry request, which
        // adds nothing and returns an empty list.
        if (count == null) {
            throw BaseDataCollector.CollectionException("error while fetching activity log count")
        }
        val results = mutableListOf<ActivityLogEntry>()
        try {
            // Requests count entries starting at 0, so a count of 5 asks for 5 entries. Events
            // other than received entries are skipped, and blockingForEach returns only after the
            // stream ends.
            doorService.requestLogEntries(authorization, 0, count, securityPin, false).blockingForEach {
                if (it is DoorLogEntryReceivedEvent) {
                    // This cast throws if logEntry is not a LogEntry, which ends the whole fetch
                    // with a CollectionException.
                    val entry = it.logEntry as LogEntry
                    // A new formatter is built for each entry; it uses the resources to produce
                    // the title, message and error text.
                    val formatter = LogEntryFormatter3(resources)
                    val timestamp = entry.timestamp2.toDate()
                    // error is null whenever the formatter returns no text for the entry.
                    results.add(ActivityLogEntry(timestamp = timestamp, name = formatter.getTitle(entry), action = formatter.getMessage(entry), error = formatter.getText(entry)?.title))
                }
            }
            return@withContext results
        } catch (e: Exception) {
            logger.debug("failed at activity logs ${e.message}")
            throw BaseDataCollector.CollectionException("failed to fetch activity logs")
        }
    }
}
