/*
 * Collects data from a smart lock through keyturnerService and turns the replies into app models:
 * the activity log, the configuration, internal reports and the current status. Each method
 * switches to the injected dispatcher and waits there on the service's streams through
 * blockingGet, blockingFirst or blockingForEach. The activity log and the internal logs are
 * fetched in two steps. A first request's first event carries an entry count, then a second
 * request sized by that count is filtered by event type. Required parts that fail are logged and
 * rethrown as CollectionException, while wifi, MQTT and keypad settings fall back to null.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.activity_log.smart_lock.SmartLockLogMapper
import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryCountEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryReceivedEvent
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent
import io.obdavia.core.communication.event.keyturner.LogEntryReceivedEvent
import io.obdavia.core.communication.result.BatteryReportInternalLogEntry
import io.obdavia.core.communication.result.LogEntry
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Only keyturnerService is stored here. dispatcher, authorization, securityPin and resources are
 * used unqualified in the methods below, so they resolve to BaseDataCollector's members, and every
 * request in this class goes out with the same authorization and PIN.
 */
class SmartLockDataCollector(
    val keyturnerService: KeyturnerService,
    dispatcher: CoroutineContext,
    authorization: Authorization,
    securityPin: Int,
    resources: Resources,
    preferences: Preferences,
) :
    BaseDataCollector(dispatcher, authorization, securityPin, resources, preferences) {
    /**
     * Builds the log in two passes over the same request type, returning entries in the order the
     * stream emits them.
     */
    override suspend fun getActivityLog(): List<ActivityLogEntry> {
        // withContext runs the blocking calls below on the dispatcher's threads instead of the
        // caller's, and suspends the caller until the block's value is ready.
        return withContext(dispatcher) {
            // the first request only reports how many entries are stored
            val count: Int?
            try {
                // Start 0 and count 0 ask only for the count. blockingFirst waits for the first
                // event and throws if the stream ends with none, and the catch below turns that
                // into CollectionException.
                val result = keyturnerService.requestLogEntries(
                    authorization,
                    0,
                    0,
                    securityPin,
                    false
                ).blockingFirst()
                // If the first event is any other type, the safe cast yields null, which is
                // handled after the try.
                count = (result as? LogEntryCountEvent)?.count
            } catch (ex: Exception) {
                logger.debug("failed at activity log count " + ex.message)
                throw CollectionException("error while fetching activity log count")
            }
            // A missing count uses the same message as a thrown error, so callers cannot tell the
            // two cases apart.
            if (count == null) {
                throw CollectionException("error while fetching activity log count")
            }
            // apply returns the filled list as the value of the withContext block, which makes it
            // the method's result.
            ArrayList<ActivityLogEntry>().apply {
                try {
                    // Asks from index 0 for the reported count, so a lock reporting 25 entries is
                    // asked for 25. blockingForEach runs the lambda for every event on this thread
                    // and rethrows a stream error.
                    keyturnerService.requestLogEntries(
                        authorization,
                        0,
                        count,
                        securityPin,
                        false
                    )
                        .blockingForEach {
                            // Events of any other type are skipped and leave the list unchanged.
                            if (it is LogEntryReceivedEvent) {
                                // Unchecked cast: an entry of another type throws
                                // ClassCastException, which the catch below wraps, discarding
                                // every entry collected so far.
                                val logEntry = it.entry as LogEntry
                                // A new mapper is built for each entry from the same resources,
                                // and it supplies the title, message and text.
                                val mapper = SmartLockLogMapper(resources)
                                // The last field is the title of the mapper's text, or null when
                                // getText returns null.
                                val entry = ActivityLogEntry(
                                    logEntry.timestamp2.toDate(),
                                    mapper.getTitle(logEntry),
                                    mapper.getMessage(logEntry),
                                    mapper.getText(logEntry)?.title
                                )
                                this.add(entry)
                            }
                        }
                } catch (ex: Exception) {
                    logger.debug("failed at activity logs " + ex.message)
                    throw CollectionException("failed to fetch activity logs")
                }
            }
        }
    }

    /**
     * Basic and advanced settings both come from one readConfig call. Door sensor settings come
     * from the stored authorization. Wifi, MQTT and keypad reads are optional, and the device
     * status read is required.
     */
    override suspend fun getConfiguration(): SmartLockConfiguration {
        return withContext(dispatcher) {
            try {
                logger.debug("fetching config, advanced config and door sensor config")
                // Every field of basicConfig and advancedConfig comes from this one object, so a
                // failure here aborts the whole call through the outer catch.
                val config = keyturnerService.readConfig(authorization, false).blockingGet()

                // Arguments are positional, so their order must match BasicConfiguration's
                // parameters. A null advertisingMode becomes 0 and a null keypadType becomes
                // UNKNOWN's ordinal, so reordering KeypadType's constants changes the stored
                // number.
                val basicConfig = BasicConfiguration(
                    config.nukiId,
                    config.localNameOrNameIfNull,
                    config.latitude.toFloat(),
                    config.longitude.toFloat(),
                    BooleanInts.toInt(config.autoUnlatch),
                    BooleanInts.toInt(config.isPairingEnabled),
                    BooleanInts.toInt(config.isButtonEnabled),
                    BooleanInts.toInt(config.isLedEnabled),
                    config.ledBrightness.toInt(),
                    config.timezoneOffset,
                    config.autoDst,
                    BooleanInts.toInt(config.hasFob()),
                    config.fobActionOne,
                    config.fobActionTwo,
                    config.fobActionThree,
                    config.lockMode,
                    config.advertisingMode?.toInt() ?: 0,
                    BooleanInts.toInt(config.hasKeypad()),
                    VersionFormatter.format(config.currentFirmwareVersion),
                    config.hardwareRevision.toString(),
                    config.homekitState,
                    config.timezoneId,
                    config.deviceType,
                    config.productVariant,
                    (config.keypadType ?: KeypadType.UNKNOWN).ordinal,
                    config.matterState.toInt()
                )

                // The first value is locked minus unlocked position, for example 900 and 100 give
                // 800. immediateLock and isImmediateAutoLockEnabled are compared with true, so
                // null counts as false.
                val advancedConfig = SmartLockAdvancedConfiguration(
                    config.lockedPosition - config.unlockedPosition,
                    config.unlockedPosition.toInt(),
                    config.lockedPosition.toInt(),
                    config.singleLockedDegrees.toInt(),
                    config.neutralPosition.toInt(),
                    config.lockNGoTimeout,
                    BooleanInts.toInt(config.isSingleButtonPressEnabled),
                    config.doubleButtonAction,
                    BooleanInts.toInt(config.isDetachedCylinder),
                    config.batteryType,
                    BooleanInts.toInt(config.isBatteryTypeAutoDetect),
                    config.unlatchDuration,
                    config.autoLockDelay,
                    BooleanInts.toInt(config.isAutoUnlockDisabled),
                    BooleanInts.toInt(config.isNightModeEnabled),
                    config.nightModeStart,
                    config.nightModeEnd,
                    BooleanInts.toInt(config.nightModeEnableAutoLock),
                    BooleanInts.toInt(config.nightModeDisableAutoUnlock),
                    BooleanInts.toInt(config.immediateLock == true),
                    BooleanInts.toInt(config.isAutoLockEnabled),
                    BooleanInts.toInt(config.isImmediateAutoLockEnabled == true),
                    BooleanInts.toInt(config.isAutoUpdateEnabled)
                )

                // Taken from the stored authorization rather than the lock's reply. The first flag
                // comes from any securityLevel other than -1, and a null doorSensor or
                // pinStatusValue counts as false.
                val doorSensorConfig = DoorSensorConfig(
                    BooleanInts.toInt(authorization.securityLevel != -1),
                    authorization.doorAjarDelay,
                    BooleanInts.toInt(authorization.doorSensor == true),
                    BooleanInts.toInt(authorization.pinStatusValue == true)
                )

                // A failure here is logged at warn level without its message and stored as null,
                // so the rest of the configuration is still returned.
                val wifiConfig = try {
                    logger.debug("fetching wifi config")
                    keyturnerService.readWifiConfigForMigration(authorization, securityPin)
                        .map { WifiConfig(it.ssid, it.type.toInt(), it.password) }
                        .blockingGet()
                } catch (ex: Exception) {
                    logger.warn("wifi config could not be retrieved")
                    null
                }

                // Same fallback as wifi: any error leaves mqttConfig null instead of failing the
                // call.
                val mqttConfig = try {
                    logger.debug("fetching mqtt config")
                    keyturnerService.readMqttConfig(authorization, securityPin, false)
                        .map {
                            MqttConfiguration(
                                BooleanInts.toInt(it.enabled),
                                it.hostName,
                                it.userName,
                                BooleanInts.toInt(it.secureConnection),
                                BooleanInts.toInt(it.autoDiscovery),
                                BooleanInts.toInt(it.lockingEnabled),
                                it.password
                            )
                        }
                        .blockingGet()
                } catch (ex: Exception) {
                    logger.warn("mqtt config could not be retrieved")
                    null
                }

                // The request is gated on authorization's keypadType, while basicConfig records
                // config.keypadType. When authorization says UNKNOWN, no request is sent and the
                // result is null.
                val keypadConfig = if (authorization.keypadType != KeypadType.UNKNOWN) {
                    try {
                        logger.debug("fetching keypad config")
                        keyturnerService.requestKeypadConfig(authorization, DeviceInfo3(), false)
                            .map {
                                KeypadConfig(
                                    it.ledMode,
                                    it.ledBrightness,
                                    BooleanInts.toInt(it.configThird.toInt() != 0),
                                    it.configThird.toInt(),
                                    it.configFourth.toInt(),
                                    null
                                )
                            }
                            .blockingGet()
                    } catch (ex: Exception) {
                        logger.warn("keypad config could not be retrieved")
                        null
                    }
                } else {
                    null
                }

                // readDeviceStatus has no try of its own, so its failure reaches the outer catch
                // and fails the whole call even after the optional parts were read.
                SmartLockConfiguration(
                    basicConfig,
                    advancedConfig,
                    wifiConfig,
                    mqttConfig,
                    keypadConfig,
                    doorSensorConfig,
                    keyturnerService.readDeviceStatus(authorization).blockingGet()
                )
            } catch (ex: Exception) {
                logger.error("failed at configs " + ex.message)
                throw CollectionException("could not fetch configs")
            }
        }
    }

    /**
     * Runs three steps in order: general statistics, daily statistics, then internal logs. A
     * failure in any one fails the whole report.
     */
    override suspend fun getInternalReports(): InternalReports {
        return withContext(dispatcher) {
            try {
                // Both parsers are created on each call, use the default locale, and parse in the
                // default time zone since none is set.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                val generalStatistics = keyturnerService.requestGeneralStatistics(
                    authorization,
                    securityPin
                )
                    .map {
                        GeneralStatistics(
                            it.version,
                            try {
                                dateFormat.parse(it.firstCalibration)
                            } catch (ex: Exception) {
                                null
                            },
                            it.calibrationCount,
                            it.lockActionCount,
                            it.unlatchCount,
                            try {
                                timestampFormat.parse(it.lastRebootDate)
                            } catch (ex: Exception) {
                                null
                            },
                            try {
                                timestampFormat.parse(it.firstCalibration)
                            } catch (ex: Exception) {
                                null
                            },
                            it.initialBatteryVoltage,
                            it.numActionsDuringBatteryCycle,
                            it.numUnexpectedReboots
                        )
                    }.blockingGet()

                // Filled from inside the blockingForEach lambda below.
                val dailyStatistics: MutableList<DailyStatistic> = ArrayList()
                try {
                    keyturnerService.requestDailyStatistics(
                        authorization,
                        securityPin
                    )
                        .blockingForEach {
                            if (it is DailyStatisticsEvent) {
                                val entry = DailyStatistic(
                                    dateFormat.parse(it.label),
                                    it.lockState.toInt(),
                                    it.unlockCount.toInt(),
                                    it.lockCount.toInt(),
                                    it.autoLockCount.toInt(),
                                    it.doorOpenCount.toInt(),
                                    it.manualUnlockCount.toInt(),
                                    it.keypadUnlockCount.toInt(),
                                    it.bleUnlockCount.toInt(),
                                    it.fobUnlockCount.toInt(),
                                    it.failedCount.toInt(),
                                    it.tamperCount.toInt(),
                                    it.errorCount.toInt(),
                                    it.rebootCount.toInt(),
                                    it.dayOfWeek.toInt(),
                                    it.hour.toInt(),
                                    it.minute.toInt(),
                                    it.durationSeconds.toInt(),
                                    it.batteryLevel.toInt(),
                                    it.temperature.toInt(),
                                    it.totalSeconds,
                                    it.totalEvents,
                                    it.uptimeSeconds
                                )
                                dailyStatistics.add(entry)
                            }
                        }
                } catch (ex: Exception) {
                    logger.error("failed at daily statistics " + ex.message)
                    throw CollectionException("could not fetch daily statistics")
                }

                // Holds the app model io.obdavia.InternalLogEntry, which is built from the
                // separate it.internalLogEntry carried by each event.
                val internalLogs = ArrayList<io.obdavia.InternalLogEntry>()
                try {
                    // the first request only reports how many internal log entries are stored
                    val countEvent =
                        keyturnerService.requestInternalLogs(
                            authorization,
                            0,
                            1.toShort(),
                            1.toByte(),
                            true,
                            securityPin,
                            false
                        )
                            .blockingFirst()
                    // If the first event is not a count event, the elvis throws
                    // CollectionException. That throw is inside the try, so the catch below logs
                    // it and rethrows the same message.
                    val count = (countEvent as? InternalLogEntryCountEvent)?.entryCount
                        ?: throw CollectionException("could not fetch internal logs")
                    // Same arguments as the count request, except the reported count replaces 1
                    // and the byte 0 replaces 1.
                    keyturnerService.requestInternalLogs(
                        authorization,
                        0,
                        count,
                        0.toByte(),
                        true,
                        securityPin,
                        false
                    )
                        .blockingForEach {
                            // Every event is logged at info level, including those filtered out
                            // below.
                            logger.info("INTERNAL LOG: $it")
                            if (it is InternalLogEntryReceivedEvent) {
                                val entry = it.internalLogEntry
                                // Only battery report entries are converted and other entry types
                                // are dropped, so internalLogs can be empty even when the count is
                                // positive.
                                if (entry is BatteryReportInternalLogEntry) {
                                    val internalLogEntry = io.obdavia.InternalLogEntry(
                                        entry.getIndex(),
                                        entry.getTimestamp()?.toDate(),
                                        entry.getType(),
                                        entry.getLockAction(),
                                        entry.getTrigger(),
                                        entry.getFlags(),
                                        entry.getCompletionStatus2(),
                                        entry.getBatteryDrain(),
                                        entry.getBatteryVoltage(),
                                        BooleanInts.toInt(entry.getBatteryStateCritical()),
                                        BooleanInts.toInt(entry.getBatteryCharging()),
                                        entry.getBatteryPercent(),
                                        entry.getStartVoltage(),
                                        entry.getLowestVoltage(),
                                        entry.getLockDistance(),
                                        entry.getMaxTurnCurrent(),
                                        entry.getAverageCurrent(),
                                        entry.getBatteryResistance()
                                    )
                                    internalLogs.add(internalLogEntry)
                                }
                            }
                        }
                } catch (ex: Exception) {
                    logger.error("failed at internal logs " + ex.message)
                    throw CollectionException("could not fetch internal logs")
                }

                // The catch below also catches the CollectionExceptions thrown by the inner
                // catches and replaces them with this broader message, so the inner messages
                // survive only in the log.
                InternalReports(
                    internalLogs,
                    dailyStatistics,
                    generalStatistics
                )
            } catch (ex: Exception) {
                logger.error("failed at internal logs and statistics " + ex.message)
                throw CollectionException("could not fetch internal logs and statistics")
            }
        }
    }

    /**
     * One state read, mapped field by field. Any failure, including in the mapping, becomes
     * CollectionException.
     */
    override suspend fun getStatus(): KeyturnerStatus {
        return withContext(dispatcher) {
            try {
                keyturnerService.readKeyturnerState(authorization, false)
                    .map {
                        // Two flags pass through BooleanInts and the timestamp is converted to a
                        // date. The other fields are copied as read, in the order
                        // KeyturnerStatus's parameters expect.
                        KeyturnerStatus(
                            it.nukiState,
                            it.lockState,
                            it.trigger,
                            it.timestamp.toDate(),
                            BooleanInts.toInt(it.isCriticalBattery),
                            it.newestConfigCount,
                            it.currentLeaveHomeTimer,
                            it.lastLockAction,
                            it.lastLockActionTrigger,
                            it.lastLockActionCompletionStatus,
                            it.doorSensorState,
                            BooleanInts.toInt(it.isNightModeActive),
                            it.batteryState,
                            it.remoteAccessStatusByte,
                            it.bleConnectionStrength,
                            it.wifiConnectionStrength,
                            it.wifiConnectionStatusByte,
                            it.mqttStatusByte,
                            it.threadConnectionStatusByte
                        )
                    }.blockingGet()
            } catch (ex: Exception) {
                logger.error("failed at fetching status " + ex.message)
                throw CollectionException("could not fetch status")
            }
        }
    }
}
