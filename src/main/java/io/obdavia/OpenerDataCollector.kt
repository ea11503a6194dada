/*
 * Collects an opener's activity log, configuration and status through openerService and converts
 * each reply into the app's own report types. Every read blocks on an Rx stream or single;
 * getActivityLog and getConfiguration run that blocking work inside withContext(dispatcher), while
 * getStatus blocks on the caller's context. Failures are logged and rethrown as
 * CollectionException, except a failed keypad read, which only leaves the keypad part empty.
 * getActivityLog makes two calls in order: one to learn the entry count, then one to fetch that
 * many entries.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.core.communication.event.opener.OpenerLogEntryCountEvent
import io.obdavia.core.communication.event.opener.OpenerLogEntryReceivedEvent
import io.obdavia.core.communication.result.LogEntry
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Dispatcher, authorization, security pin and resources are handed to BaseDataCollector; this
 * class adds the opener-specific reads.
 */
class OpenerDataCollector(
    val openerService: NukiDeviceApi,
    dispatcher: CoroutineDispatcher,
    authorization: Authorization,
    securityPin: Int,
    resources: Resources,
    preferences: Preferences
) : BaseDataCollector(dispatcher, authorization, securityPin, resources, preferences) {

    override suspend fun getActivityLog(): List<ActivityLogEntry> = withContext(dispatcher) {
        // The first call, with a count of 0, is used only for its first event, which must be an
        // OpenerLogEntryCountEvent carrying the total; any other first event yields null.
        val entryCount = try {
            openerService.getLogEntries(authorization,
                0, 0, securityPin, false)
                .blockingFirst().let {
                    when (it) {
                        is OpenerLogEntryCountEvent -> it.logEntryCount
                        else -> null
                    }
                }
        } catch (e: Exception) {
            logger.debug("failed at activity log count ${e.message}")
            // Any exception from the count call, including an empty stream under blockingFirst, is
            // logged at debug level and surfaced as CollectionException.
            throw CollectionException("error while fetching activity log count")
        }

        // Thrown outside the try, so this case reaches the caller without the debug log above.
        if (entryCount == null) {
            throw CollectionException("error while fetching activity log count")
        }

        val log = mutableListOf<ActivityLogEntry>()

        // blockingForEach waits for the stream to complete, so the returned list holds all
        // delivered entries. Events other than received entries are ignored.
        try {
            // Asks for entryCount entries. Example: a count of 12 requests 12, but the list holds
            // however many received-entry events actually arrive before the stream completes.
            openerService.getLogEntries(authorization, 0,
                entryCount, securityPin, false)
                .blockingForEach { entry ->
                    when (entry) {
                        is OpenerLogEntryReceivedEvent -> {
                            // The cast throws if logEntry is another type; the catch below turns
                            // that into CollectionException and the partly filled list is dropped.
                            val logEntry = entry.logEntry as LogEntry
                            // A new formatter is made per entry; title, message and error text all
                            // come from it, and error stays null when getText returns null.
                            val resourceStrings = LogEntryFormatter2(resources)

                            log.add(
                                ActivityLogEntry(
                                    timestamp = logEntry.timestamp2.toDate(),
                                    name = resourceStrings.getTitle(logEntry),
                                    action = resourceStrings.getMessage(logEntry),
                                    error = resourceStrings.getText(logEntry)?.title
                                )
                            )
                        }

                        else -> {
                            //no-op
                        }
                    }
                }

            log
        } catch (e: Exception) {
            logger.debug("failed at activity logs ${e.message}")
            throw CollectionException("failed to fetch activity logs")
        }
    }

    /**
     * The opener config is read once and the whole snapshot is built inside run, so every field
     * comes from that single reply.
     */
    override suspend fun getConfiguration(): ConfigurationSnapshot = withContext(dispatcher) {
        try {
            val opConfig = openerService
                .readConfig(authorization, false, false)
                .blockingGet()
                .run {
                    //nuki config
                    val config = OpenerConfiguration(
                        nukiId,
                        name,
                        latitude.toFloat(),
                        longitude.toFloat(),
                        capabilities,
                        isPairingEnabled.toInt(),
                        isButtonEnabled.toInt(),
                        isLedEnabled.toInt(),
                        timezoneOffset,
                        autoDst,
                        isFobPaired.toInt(),
                        fobAction1,
                        fobAction2,
                        fobAction3,
                        operatingMode,
                        advertisingMode?.toInt() ?: 0,
                        isKeypadPaired.toInt(),
                        VersionFormatter.format(currentFirmwareVersion),
                        hardwareRevision.toString(),
                        timezoneId,
                        isKeypad2.toInt()
                    )

                    // Nullable values, doorbellSuppressionDuration here and advertisingMode above,
                    // fall back to 0 when absent.
                    val advanced = OpenerAdvancedConfig(
                        intercomId,
                        busModeEnabled.toInt(),
                        shortCircuitDuration.toInt(),
                        electricStrikeDelay.toInt(),
                        isRandomOpenerDelay.toInt(),
                        electricStrikeDuration.toInt(),
                        isRtoDisabledAfterOpen.toInt(),
                        rtoTimeout.toInt(),
                        isDoorbellSuppressed.toInt(),
                        doorbellSuppressionDuration?.toInt() ?: 0,
                        ringSound,
                        openingSound,
                        rtoSound,
                        cmSound,
                        buzzerValue,
                        soundLevel.toInt(),
                        buttonActionSingle,
                        buttonActionDouble,
                        batteryType,
                        isBatteryTypeAutoDetect.toInt(),
                        isAutoUpdateEnabled.toInt()
                    )

                    // The keypad is read only when authorization.keypadType is not UNKNOWN;
                    // otherwise securityKeypad stays null.
                    val keypad = if (authorization.keypadType != KeypadType.UNKNOWN) {
                        run {
                            val request = DeviceInfo3()

                            try {
                                logger.debug("fetching keypad config")

                                // configThird feeds two fields: a toInt() flag for whether it is
                                // non-zero, then its raw value. Example: configThird 3 gives the
                                // flag for true and 3; configThird 0 gives the flag for false and
                                // 0.
                                openerService.getKeypadConfig(authorization, request, false).map { config ->
                                    config.run {
                                        KeypadConfig(
                                            ledMode,
                                            ledBrightness,
                                            (configThird.toInt() != 0).toInt(),
                                            configThird.toInt(),
                                            configFourth.toInt(),
                                            null
                                        )
                                    }
                                }.blockingGet()
                            } catch (e: Exception) {
                                // A keypad read failure is swallowed here so the opener parts of
                                // the snapshot are still returned.
                                logger.warn("keypad config could not be retrieved")
                                null
                            }
                        }
                    } else {
                        null
                    }

                    // keypadStatus depends on hasKeypad(), a check separate from the keypadType
                    // test above, so it can be set while securityKeypad is null, for example after
                    // a failed keypad read.
                    ConfigurationSnapshot(
                        openerGeneral = config,
                        openerAdvanced = advanced,
                        securityKeypad = keypad,
                        keypadStatus = if (authorization.hasKeypad()) authorization.keypadType else null
                    )
                }

            opConfig
        } catch (e: Exception) {
            logger.error("failed at configs ${e.message}")
            // Covers failures of readConfig or of building the opener parts; keypad failures never
            // reach here.
            throw CollectionException("failed to fetch configs")
        }
    }

    override suspend fun getInternalReports(): InternalReports? {
        return null
    }

    /**
     * Not wrapped in withContext, so blockingGet runs on whatever thread calls this.
     */
    override suspend fun getStatus(): DeviceStatus2 {
        try {
            // lastRingActionTimestamp is nullable, so lastRingAction is null when the reply has
            // none.
            return openerService.readState(authorization, false).map {
                it.run {
                    OpenerStatus(
                        nukiState = nukiState.toInt(),
                        lockState = lockState.toInt(),
                        trigger.toInt(),
                        timestamp.toDate(),
                        timezoneOffset.toInt(),
                        criticalBatteryState = criticalBattery.toInt(),
                        configUpdateCount = newestConfigCount.toInt(),
                        ringToOpenTimer = currentRingToOpenTimer.toInt(),
                        lastLockAction = lastLockAction.toInt(),
                        lastLockActionTrigger = lastLockActionTrigger.toInt(),
                        lastLockActionCompletionStatus = lastLockActionCompletionStatus.toInt(),
                        lastRingAction = lastRingActionTimestamp?.toDate(),
                        accessoryBatteryState = accessoryBatteryStateByte.toInt(),
                    )
                }
            }.blockingGet()
        } catch (e: Exception) {
            logger.error("failed at fetching status ${e.message}")
            // Any failure of readState or of the mapping is logged and rethrown as
            // CollectionException.
            throw CollectionException("failed to fetch status")
        }
    }
}
