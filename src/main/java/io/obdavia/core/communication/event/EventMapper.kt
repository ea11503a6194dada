/*
 * Converts the messages a device sends into the Event objects handed to listeners, with one entry
 * point per path: MQTT push messages, web socket pushes, web API answers and Bluetooth replies.
 * Each entry point is a stateless `when` over the message's runtime type. Branches are tested top
 * to bottom, so a message matching several types takes the first branch, and an unlisted type
 * gives null or an empty list. On the Bluetooth path, createStatusEvent stamps most events with
 * the caller's device and transaction ids, and many with the reply's channel; it unpacks
 * bit-packed status bytes into separate flags and leaves entry conversion to AuthorizationMapper,
 * LogEntryFactory and TimeControlEntryMapper. The MQTT path calls itself once for each part of an
 * aggregated snapshot, and the object keeps no state between calls.
 */
package io.obdavia.core.communication.event

import io.obdavia.BleResponse
import io.obdavia.AbstractNamedEntry
import io.obdavia.AccessoryInfoResponse
import io.obdavia.AuthEntryResponse
import io.obdavia.AuthorizationMapper
import io.obdavia.ClientCommand
import io.obdavia.KeypadCodeCountResponse
import io.obdavia.LockLogEntry
import io.obdavia.LogCountResponse
import io.obdavia.LogEntryFactory
import io.obdavia.TimeControlEntry2
import io.obdavia.TimeControlEntryCountResponse
import io.obdavia.TimeControlEntryMapper
import io.obdavia.ApiResponse4
import io.obdavia.ConfigCommand2
import io.obdavia.CountResponse
import io.obdavia.DailyStatisticsResponse
import io.obdavia.DeviceInfoMessage
import io.obdavia.LockConfigurationState
import io.obdavia.LockConfigurationResponse
import io.obdavia.DeviceConnectedMessage
import io.obdavia.DeviceOfflineResponse
import io.obdavia.FingerprintEntryResponse
import io.obdavia.KeyTurnerStatesResponse
import io.obdavia.KeyturnerStateResponse
import io.obdavia.MatterPairingResponse
import io.obdavia.MatterPairingsCountResponse
import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerEvent
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent
import io.obdavia.core.communication.event.common.FingerprintEntryEvent
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.core.communication.event.keyturner.KeypadAccessoryInfoEvent
import io.obdavia.core.communication.event.keyturner.AuthorizationCountEvent
import io.obdavia.core.communication.event.keyturner.AuthorizationEntryReceivedEvent
import io.obdavia.core.communication.event.keyturner.LogEntryReceivedEvent
import io.obdavia.core.communication.event.keyturner.TimeControlEntryCountEvent
import io.obdavia.core.communication.event.keyturner.TimeControlEntryReceivedEvent
import io.obdavia.core.communication.event.keyturner.DailyStatisticsEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryCountEvent
import io.obdavia.core.communication.event.keyturner.InternalLogEntryReceivedEvent
import io.obdavia.core.communication.result.BatteryReportInternalLogEntry
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.event.opener.OpenerStateEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeCountEvent
import io.obdavia.core.communication.event.keyturner.KeypadCodeReceivedEvent
import io.obdavia.core.communication.event.keyturner.LogEntryCountEvent
import io.obdavia.core.communication.event.keyturner.MatterPairingEvent
import io.obdavia.core.communication.event.keyturner.MatterPairingsCountEvent
import io.obdavia.DeviceSettings3
import io.obdavia.DeviceStateMessage
import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent
import io.obdavia.DoorConfigResponse
import io.obdavia.core.communication.event.door.DoorConfigUpdatedEvent
import io.obdavia.DoorInfoResponse
import io.obdavia.DoorStatesResponse
import io.obdavia.core.communication.event.door.DoorDeviceInfoReceivedEvent
import io.obdavia.core.communication.event.door.DoorStateEvent
import io.obdavia.ErrorResponse2
import io.obdavia.FingerprintEnrollmentResponse
import io.obdavia.FingerprintIdResponse
import io.obdavia.FobAuthEntryResponse
import io.obdavia.FobEntryCountResponse
import io.obdavia.KeypadPendingResponse
import io.obdavia.NewAuthorizationDataResponse
import io.obdavia.ScanResultPacket
import io.obdavia.core.communication.event.bridge.BridgeAuthorizationDataReceivedEvent
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry
import io.obdavia.SmartLockScanWifiResponse
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.core.communication.event.fob.FobAuthEntryEvent
import io.obdavia.core.communication.event.fob.FobEntryCountEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintEnrollmentEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintEnrollmentIterationFailedEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerMobilityEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerprintQualityEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerprintSensorCoverageEvent
import io.obdavia.core.communication.event.keypad.KeypadStatusEvent
import io.obdavia.MqttBatteryState
import io.obdavia.MqttConnectionInfo
import io.obdavia.MqttDeviceAggregatedData
import io.obdavia.MqttDeviceConfig
import io.obdavia.MqttMessage
import io.obdavia.core.communication.event.mqtt.MqttBatteryInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttConnectionInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceConfigEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceConnectedEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceStateEvent

/**
 * Turns the messages a device pushes into the events the app's listeners take.
 */
object EventMapper {

    /**
     * The events of one MQTT push message, each for the message's device: a connection, state,
     * config, battery or connection-info message gives its one event; an aggregated snapshot gives
     * the events of every part it holds, connection first. Other messages give none.
     */
    @JvmStatic
    fun createMqttEvents(message: MqttMessage.PushMessage): List<Event> = when (message) {
        is DeviceConnectedMessage -> listOf(
            MqttDeviceConnectedEvent(message.connected).apply { setNukiId(message.nukiId) }
        )
        is DeviceStateMessage -> listOf(
            MqttDeviceStateEvent(
                lockState = message.lockState,
                doorSensorState = message.doorSensor,
                nukiState = message.nukiState,
                trigger = message.triggerState,
            ).apply { setNukiId(message.id) }
        )
        is MqttDeviceConfig -> listOf(
            MqttDeviceConfigEvent(message.timezoneId, message.configUpdateCount, message.readKeyCount, message.lastUpdated)
                .apply { setNukiId(message.nukiId) }
        )
        is MqttBatteryState -> listOf(
            MqttBatteryInfoEvent(
                message.batteryPercent,
                message.batteryCritical,
                message.batteryCharging,
                message.keypadBatteryCritical,
                message.doorsensorBatteryCritical,
                message.lastUpdated,
            ).apply { setNukiId(message.nukiId) }
        )
        is MqttConnectionInfo -> listOf(
            MqttConnectionInfoEvent(
                message.wifiConnectionStatus,
                message.wifiConnectionStrength,
                message.threadConnectionStatus,
                message.remoteAccessStatus,
                message.lastUpdated,
            ).apply { setNukiId(message.nukiId) }
        )
        is MqttDeviceAggregatedData -> listOfNotNull(
            message.deviceState,
            message.stateMessage,
            message.configMessage,
            message.batteryMessage,
            message.connectionInfoMessage,
        ).flatMap { createMqttEvents(it) }
        else -> emptyList()
    }

    /**
     * The event of a message the web socket pushed: a device event tells that the device's state
     * changed (the listeners reload it). Other socket messages are answers to operations and give
     * none.
     */
    @JvmStatic
    fun createSocketEvent(event: SocketEvent): Event? = when (event) {
        is KeyturnerEvent -> NukiDeviceSseStateEvent().apply { setNukiId(event.deviceId) }
        else -> null
    }

    /**
     * The event of an answer of the web API outside an operation's result: a device the server
     * reports offline gives its offline event (channel 7, the web API). Other answers give none.
     */
    @JvmStatic
    fun createConfigurationEvent(message: ApiResponse4): Event? = when (message) {
        is DeviceOfflineResponse -> NukiOfflineEvent(message.nukiId, 0, 7)
        else -> null
    }

    /**
     * The event of a reply a device sent during an operation (nukiId: the operation's device,
     * transactionId: its transaction): a smart lock's, an opener's or a door's states, a device a door lists, the count of authorizations or of log
     * entries, an authorization or a log entry, the count of time control entries or one of them, a smart lock's
     * config or advanced config, a door's config or advanced config, the count of keypad codes or one of them, an accessory's info, a fingerprint entry,
     * a day's statistics, the internal log's count or one of its entries, a Matter pairing or their count; a keypad's fingerprint and status replies; a fob's entry
     * count and entries; a bridge's devices. Other replies that
     * complete an operation reach the
     * listeners as its result and give none.
     */
    @JvmStatic
    fun createStatusEvent(nukiId: Int, transactionId: Int, response: BleResponse): Event? = when (response) {
        // the states a smart lock or an opener reports while a lock action runs (DeviceStateUpdater applies them)
        is KeyturnerStateResponse -> KeyturnerStateEvent(nukiId, transactionId).apply {
            // This event's constructor already takes the device and transaction ids, so this
            // branch has no setNukiId or setTransactionId calls. The setters below copy the
            // reply's state fields one for one and convert only where the event's type needs it.
            setNukiState(response.nukiState)
            setLockState(response.lockState)
            setTrigger(response.trigger)
            // A reply without a timestamp skips this setter and leaves the event's timestamp as a
            // new event holds it. toDateTime runs only on a present value.
            response.timestamp?.let { setTimestamp(it.toDateTime()) }
            setCriticalBattery(response.criticalBattery)
            setNewestConfigCount(response.newestConfigCount)
            setCurrentLeaveHomeTimer(response.lockNGoTimer)
            setLastLockAction(response.lastLockAction)
            setLastLockActionTrigger(response.lastLockActionTrigger)
            setLastLockActionCompletionStatus(response.lastLockActionCompletionStatus)
            // toByte keeps only the low eight bits of the reply's door sensor value, whatever
            // numeric type the reply holds it in.
            setDoorSensorState(response.doorSensorState.toByte())
            setMqttStatus(response.mqttStatus)
            // the remote access flags and the Wi-Fi and SSE states, as CommandTable lays them out
            response.remoteAccessStatus?.let { remote ->
                val wifi = response.wifiConnectionStatus!!.toInt()
                // This block runs only when the reply carries a remote access byte. A reply
                // without one skips every connection-state setter, so connectionStatesSupported
                // and the flags below stay as a new event holds them.
                setConnectionStatesSupported(true)
                setRemoteAccessStatusByte(remote)
                // Each flag is one bit of the remote byte, tested with a mask. For remote = 0x09
                // (binary 1001), bits 0 and 3 are set: remote access is enabled and the SSE
                // connection is established, while bridge pairing and SSE over Wi-Fi are false.
                // The raw byte is stored above as well, so bits not decoded here remain available.
                setRemoteAccessEnabled(remote.toInt() and 0x01 != 0)
                setBridgePaired(remote.toInt() and 0x02 != 0)
                setSseConnectedViaWifi(remote.toInt() and 0x04 != 0)
                setSseConnectionEstablished(remote.toInt() and 0x08 != 0)
                setWifiConnectionStatusByte(wifi.toByte())
                // The Wi-Fi byte packs three fields: bits 0-1, bits 2-3 and bits 4-7. For wifi =
                // 0x5D (0101 1101): 0x5D and 3 = 1; (0x5D shr 2) and 3 = 0x17 and 3 = 3; (0x5D shr
                // 4) and 0x0F = 5. The infix calls run left to right, so each shift happens before
                // its mask. The masks keep each field within its bit width even if toInt filled
                // higher bits.
                setWifiStatus((wifi and 0x03).toByte())
                setSseStatus((wifi shr 2 and 0x03).toByte())
                setWifiQuality((wifi shr 4 and 0x0F).toByte())
            }
            // The accessory battery byte is read as four single-bit flags, bits 0 to 3 in the
            // order of these four lines, and higher bits are ignored. For 0x05 (0101), keypad and
            // door sensor both report state support and neither is critical. Unlike the connection
            // block above, these four flags are set on every reply.
            setKeypadBatteryStateSupported(response.accessoryBatteryState.toInt() and 0x01 != 0)
            setKeypadBatteryStateCritical(response.accessoryBatteryState.toInt() and 0x02 != 0)
            setDoorSensorBatteryStateSupported(response.accessoryBatteryState.toInt() and 0x04 != 0)
            setDoorSensorBatteryStateCritical(response.accessoryBatteryState.toInt() and 0x08 != 0)
            // Both channel values are copied from the reply unchanged. This branch sets the
            // channel through a setter because the constructor takes only the ids.
            setRemoteChannel(response.remoteChannel)
            setChannel(response.channel)
        }
        is KeyTurnerStatesResponse -> OpenerStateEvent().apply {
            // The opener's event is built with no arguments, so the device and transaction ids are
            // set through setters near the end of this block. Its timer field is the ring-to-open
            // timer, where the smart lock's branch sets the leave-home timer.
            setNukiState(response.nukiState)
            setLockState(response.lockState)
            setTrigger(response.trigger)
            response.timestamp?.let { setTimestamp(it.toDateTime()) }
            setCriticalBattery(response.criticalBattery)
            setNewestConfigCount(response.newestConfigCount)
            setCurrentRingToOpenTimer(response.currentRingToOpenTimer)
            setLastLockAction(response.lastLockAction)
            setLastLockActionTrigger(response.lastLockActionTrigger)
            setLastLockActionCompletionStatus(response.lastLockActionCompletionStatus)
            // A missing last-ring timestamp is skipped the same way as the main timestamp. The
            // opener's reply supplies one ready-made keypad-critical flag instead of the packed
            // accessory byte decoded in the branch above.
            response.lastRingActionTimestamp?.let { setLastRingActionTimestamp(it.toDateTime()) }
            setKeypadBatteryStateCritical(response.keypadBatteryStateCritical)
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // a door's states (its state request, readState, waits for the first of them)
        is DoorStatesResponse -> DoorStateEvent().apply {
            // These are the same state fields as in the smart lock's reply. The door's reply
            // already carries decoded keypad flags next to its raw accessory byte, so this branch
            // does no bit masking, and doorSensorState is passed through without toByte.
            setNukiState(response.nukiState)
            setLockState(response.lockState)
            setTrigger(response.trigger)
            response.timestamp?.let { setTimestamp(it.toDateTime()) }
            setCriticalBattery(response.criticalBattery)
            setNewestConfigCount(response.newestConfigCount)
            setCurrentLeaveHomeTimer(response.currentLeaveHomeTimer)
            setLastLockAction(response.lastLockAction)
            setLastLockActionTrigger(response.lastLockActionTrigger)
            setLastLockActionCompletionStatus(response.lastLockActionCompletionStatus)
            setDoorSensorState(response.doorSensorState)
            setNightModeActive(response.nightModeActive)
            setAccessoryBatteryStateByte(response.accessoryBatteryStateByte)
            setKeypadBatteryStateSupported(response.isKeypadBatteryStateSupported)
            setKeypadBatteryStateCritical(response.isKeypadBatteryStateCritical)
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // a device a door lists in its device info list
        is DoorInfoResponse -> DoorDeviceInfoReceivedEvent().apply {
            // Only the listed device's id, name and firmware version go into the event. Unlike the
            // state branches, no channel is set for this reply.
            id = response.id
            name = response.name
            firmwareVersion = response.getFirmwareVersion()
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is CountResponse -> AuthorizationCountEvent(nukiId, transactionId, response.count.toInt(), response.channel)
        is ConfigCommand2 -> LogEntryCountEvent(nukiId, transactionId, response.isEnabled, response.count.toInt(), response.channel).apply {
            // The enabled flag and count go through the constructor; the reply's two door-sensor
            // flags are what fill the event's circular and persistent fields.
            circular = response.isDoorSensorEnabled
            persistent = response.isDoorSensorLoggingEnabled
        }
        is AuthEntryResponse -> AuthorizationEntryReceivedEvent(nukiId, transactionId, AuthorizationMapper.toDeviceAuthEntry(response), response.channel)
        is AbstractNamedEntry -> LogEntryFactory.createLogEntry(response)?.let { LogEntryReceivedEvent(nukiId, transactionId, it, response.channel) }
        is DeviceInfoMessage -> KeyturnerConfigUpdatedEvent().apply {
            // Several event fields take reply fields of other names, as the pairs below show
            // (knobState from autoUnlatch, singleLock from lockMode). Renaming either side means
            // checking each pair.
            name = response.name
            // the two floats after the name are the lock's position
            latitude = response.batteryVoltage
            longitude = response.batteryTemperature
            knobState = response.autoUnlatch
            setPairingEnabled(response.pairingEnabled)
            setButtonEnabled(response.buttonEnabled)
            setLedEnabled(response.ledEnabled)
            ledBrightness = response.ledBrightness
            // Both the numeric offset with its DST mode and the zone id are copied, so listeners
            // get all three from one reply.
            timezoneOffset = response.timezoneOffset
            dstMode = response.dstMode
            setHasFob(response.hasFob)
            fobAction1 = response.fobAction1
            fobAction2 = response.fobAction2
            fobAction3 = response.fobAction3
            singleLock = response.lockMode
            advertisingMode = response.advertisingMode
            setHasKeypad(response.hasKeypad)
            firmwareVersion = response.firmwareVersion
            hardwareRevision = response.hardwareRevision
            homekitStatus = response.homekitStatus
            timezoneId = response.timezoneId
            // Device type, the Wi-Fi and Thread capabilities, Matter status and both product
            // variants are filled only in this smart-lock branch, not in the opener's or the
            // door's branches below.
            deviceType = response.deviceType
            setWifiCapable(response.wifiCapable)
            setThreadCapable(response.threadCapable)
            matterStatus = response.matterStatus
            productVariant = response.productVariant
            pairedKeypadProductVariant = response.pairedKeypadProductVariant
            // As in the other config branches, the ids come from the caller and the channel comes
            // from the reply.
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // the opener's config reply (21), kept as the smart lock's is (DeviceStateUpdater)
        is LockConfigurationResponse -> KeyturnerConfigUpdatedEvent().apply {
            // This branch assigns fewer fields than the smart lock's: LED brightness, knob state,
            // lock mode, HomeKit status and device type are never set, so they stay as a new event
            // holds them. capabilities is filled only here, and the calibration values take the
            // latitude and longitude slots.
            name = response.name
            latitude = response.calibrationX
            longitude = response.calibrationY
            setPairingEnabled(response.enablePairing)
            setButtonEnabled(response.enableButton)
            setLedEnabled(response.enableLed)
            timezoneOffset = response.timezoneOffset
            dstMode = response.dstMode
            setHasFob(response.hasFob)
            fobAction1 = response.fobAction1
            fobAction2 = response.fobAction2
            fobAction3 = response.fobAction3
            advertisingMode = response.advertisingMode
            setHasKeypad(response.hasKeypad)
            firmwareVersion = response.firmwareVersion
            hardwareRevision = response.hardwareRevision
            timezoneId = response.timezoneId
            capabilities = response.capabilities
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // the door's config reply (21): the event its config read waits for (DoorRequestClient.configUpdates)
        is DoorConfigResponse -> DoorConfigUpdatedEvent().apply {
            name = response.name
            // the two floats after the name are the door's position, as the smart lock's are
            latitude = response.batteryVoltage
            longitude = response.batteryTemperature
            knobState = response.knobState
            pairingEnabled = response.enablePairing
            buttonEnabled = response.enableButton
            ledEnabled = response.enableLed
            ledBrightness = response.ledBrightness
            hasFob = response.hasFob
            fobAction1 = response.fobAction1
            setFobAction2(response.fobAction2)
            setFobAction3(response.fobAction3)
            advertisingMode = response.advertisingMode
            hasKeypad = response.hasKeypad
            setFirmwareVersion(response.firmwareVersion)
            hardwareRevision = response.hardwareRevision
            homekitStatus = response.homekitStatus
            // Unlike the smart lock's branch, timezone offset and DST mode are not set for the
            // door; only the zone id is.
            timezoneId = response.timezoneId
            // hasKeypad2 takes the reply's optional byte as it stands, with no bit tests, so any
            // reading of that byte is left to the event's users.
            hasKeypad2 = response.optionalByte
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        is LockConfigurationState -> KeyturnerAdvancedConfigUpdatedEvent().apply {
            // Each position offset and timing value is copied as the reply holds it, with no
            // conversion. lockNGoTimeout comes from leaveHomeDuration, and the single-locked
            // offset field is set only in this branch.
            totalDegrees = response.totalDegrees
            unlockedPositionOffsetDegrees = response.unlockedOffset
            lockedPositionOffsetDegrees = response.lockedOffset
            singleLockedPositionOffsetDegrees = response.singleLockedOffset
            unlockedToLockedTransitionOffsetDegrees = response.unlockedToLockedOffset
            lockNGoTimeout = response.leaveHomeDuration
            singleButtonPressAction = response.buttonSinglePressAction
            doubleButtonPressAction = response.buttonDoublePressAction
            setDetachedCylinder(response.isDetachedCylinder)
            batteryType = response.batteryType
            setAutomaticBatteryTypeDetection(response.isAutoDetectBatteryType)
            unlatchDuration = response.unlatchDuration
            autoLockTimeout = response.autoLockDuration
            setAutoUnlockDisabled(response.isAutoUnlockDisabled)
            setNightmodeEnabled(response.isNightModeEnabled)
            nightmodeStartTimeHour = response.nightModeStartTimeHour
            nightmodeStartTimeMinute = response.nightModeStartTimeMinute
            nightmodeEndTimeHour = response.nightModeEndTimeHour
            nightmodeEndTimeMinute = response.nightModeEndTimeMinute
            setNightmodeAutoLockEnabled(response.isNightModeAutoLockEnabled)
            setNightmodeAutoUnlockDisabled(response.isNightModeAutoUnlockDisabled)
            nightmodeImmediateLockOnStart = response.nightModeImmediateLockOnStart
            autoLockEnabled = response.autoLockEnabled
            immediateAutoLockEnabled = response.immediateAutoLockEnabled
            autoUpdateEnabled = response.autoUpdateEnabled
            slowSpeedDuringNightMode = response.slowSpeedDuringNightMode
            // speedMode and slowSpeedDuringNightMode are set only here, not in the door's and
            // opener's advanced config below.
            speedMode = response.speedMode
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // a door's or an opener's advanced config (ReadDoorAdvancedConfigOperation and OpenerAdvancedConfigReader hand it on)
        is DeviceSettings3 -> DoorAdvancedConfigUpdatedEvent().apply {
            // The door's and opener's advanced config is filled only through setters. Unlike the
            // smart lock's, it carries buzzer volume, relay trigger, supported battery types and a
            // night-mode buzzer flag, and it has no position offsets or detached-cylinder flag.
            setBuzzerVolume(response.buzzerVolume)
            setRelayTrigger(response.relayTrigger)
            setLockNGoTimeout(response.leaveHomeDuration)
            setSingleButtonPressAction(response.buttonSinglePressAction)
            setDoubleButtonPressAction(response.buttonDoublePressAction)
            setSupportedBatteryTypes(response.supportedBatteryTypes)
            setBatteryType(response.batteryType)
            setAutomaticBatteryTypeDetection(response.autoDetectBatteryType)
            setUnlatchDuration(response.unlatchDuration)
            setAutoLockTimeout(response.autoLockDuration)
            setAutoUnlockDisabled(response.autoUnlockDisabled)
            setNightmodeEnabled(response.nightModeEnabled)
            setNightmodeStartTimeHour(response.nightModeStartTimeHour)
            setNightmodeStartTimeMinute(response.nightModeStartTimeMinute)
            setNightmodeEndTimeHour(response.nightModeEndTimeHour)
            setNightmodeEndTimeMinute(response.nightModeEndTimeMinute)
            setNightmodeAutoLockEnabled(response.nightModeAutoLockEnabled)
            setNightmodeAutoUnlockDisabled(response.nightModeAutoUnlockDisabled)
            setNightmodeImmediateLockOnStart(response.nightModeImmediateLockOnStart)
            setNightModeBuzzerDisabled(response.nightModeBuzzerDisabled)
            setAutoLockEnabled(response.autoLockEnabled)
            setImmediateAutoLockEnabled(response.immediateAutoLockEnabled)
            setAutoUpdateEnabled(response.autoUpdateEnabled)
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        is KeypadCodeCountResponse -> KeypadCodeCountEvent().apply {
            // The count is copied as the reply holds it, while the time control count below is
            // converted with toInt first.
            count = response.count
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        is ClientCommand -> KeypadCodeReceivedEvent().apply {
            // AuthorizationMapper converts the reply, so the event holds the mapped entry rather
            // than the reply itself.
            entry = AuthorizationMapper.toKeypadAuthEntry(response)
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        is TimeControlEntryCountResponse -> TimeControlEntryCountEvent().apply {
            setCount(response.count.toInt())
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        is TimeControlEntry2 -> TimeControlEntryReceivedEvent().apply {
            // TimeControlEntryMapper builds the entry the event carries from the reply.
            entry = TimeControlEntryMapper.toTimeControlEntry(response)
            setNukiId(nukiId)
            setTransactionId(transactionId)
            setChannel(response.channel)
        }
        // a keypad's info (accessory type 5) is the keypad's event, which the keypad screens wait for
        is AccessoryInfoResponse -> (if (response.status.toInt() == 5) KeypadAccessoryInfoEvent() else AccessoryInfoEvent()).apply {
            // The `if` chooses the class by status (5 gives KeypadAccessoryInfoEvent, any other
            // value AccessoryInfoEvent), and this apply block fills whichever was built in the
            // same way. A missing dateTime is skipped, and no channel is set for accessory info.
            response.dateTime?.let { dateTime = it.toDateTime() }
            accessoryId = response.accessoryId
            status = response.status
            firmwareVersion = response.firmwareVersion
            hardwareVersion = response.hardwareVersion
            pairingState = response.pairingState
            uptime = response.uptime
            resetCount = response.resetCount
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is DailyStatisticsResponse -> DailyStatisticsEvent().apply {
            // Every statistic is copied one for one with no arithmetic. This event gets the
            // caller's ids but no channel.
            label = response.label
            lockState = response.lockState
            unlockCount = response.unlockCount
            lockCount = response.lockCount
            autoLockCount = response.autoLockCount
            doorOpenCount = response.doorOpenCount
            manualUnlockCount = response.manualUnlockCount
            keypadUnlockCount = response.keypadUnlockCount
            bleUnlockCount = response.bleUnlockCount
            fobUnlockCount = response.fobUnlockCount
            failedCount = response.failedCount
            tamperCount = response.tamperCount
            errorCount = response.errorCount
            rebootCount = response.rebootCount
            dayOfWeek = response.dayOfWeek
            hour = response.hour
            minute = response.minute
            durationSeconds = response.durationSeconds
            batteryLevel = response.batteryLevel
            temperature = response.temperature
            totalSeconds = response.totalSeconds
            totalEvents = response.totalEvents
            uptimeSeconds = response.uptimeSeconds
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        // the internal log's count and its entries (a lock action's entry is its battery report)
        is LogCountResponse -> InternalLogEntryCountEvent().apply {
            // Only the entry count is taken from the reply; the event gets the caller's ids and no
            // channel.
            entryCount = response.count
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is LockLogEntry -> InternalLogEntryReceivedEvent().apply {
            // Every internal log entry is built as a BatteryReportInternalLogEntry, whatever its
            // entry type. The type and raw payload are stored alongside the battery fields.
            internalLogEntry = BatteryReportInternalLogEntry().apply {
                setIndex(response.getLogId())
                setTimestamp(response.getEntryDetails().toDateTime())
                setType(response.getEntryType())
                setRaw(response.getRawPayload())
                setLockAction(response.lockAction)
                setTrigger(response.trigger)
                setFlags(response.flags)
                setCompletionStatus(response.completionStatus)
                setBatteryDrain(response.batteryDrain)
                setBatteryVoltage(response.batteryVoltage)
                // The critical-battery byte packs three values: bit 0 is the critical flag, bit 1
                // is the charging flag, and bits 2-7 hold half the percent. The percent is ((b shr
                // 2) and 0x3F) * 2, so it ranges from 0 to 126 in steps of two and fits the byte.
                // For 0xC9 (1100 1001): critical is true, charging is false, (0xC9 shr 2) and 0x3F
                // = 50, and the percent is 100.
                setBatteryStateCritical(response.criticalBatteryState.toInt() and 0x01 != 0)
                setBatteryCharging(response.criticalBatteryState.toInt() and 0x02 != 0)
                setBatteryPercent(((response.criticalBatteryState.toInt() shr 2 and 0x3F) * 2).toByte())
                // The voltage, distance, current and resistance figures are copied as the reply
                // holds them, with no scaling.
                setStartVoltage(response.startVoltage)
                setLowestVoltage(response.lowestVoltage)
                setLockDistance(response.lockDistance)
                setMaxTurnCurrent(response.maxTurnCurrent)
                setAverageCurrent(response.averageCurrent)
                setBatteryResistance(response.batteryResistance)
            }
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is MatterPairingResponse -> MatterPairingEvent().apply {
            pairingCount = response.pairingCount
            pairingKey = response.pairingKey
            // The safe call leaves the event's pairingTime null when the reply has none, whereas
            // the timestamp branches above skip the setter instead.
            pairingTime = response.pairingTime?.toDateTime()
            success = response.success
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is MatterPairingsCountResponse -> MatterPairingsCountEvent().apply {
            pairingsCount = response.pairingsCount
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is FingerprintEntryResponse -> FingerprintEntryEvent().apply {
            // The fingerprint, its name and its index are copied. This event gets the caller's ids
            // and no channel.
            fingerprint = response.fingerprint
            name = response.name
            index = response.index
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        // a keypad's fingerprint enrollment and check: the fingerprint read, the steps left, the keypad's status
        // and the enrollment's retried steps (ErrorResponse2's codes 48, 53, 54, 55)
        is FingerprintIdResponse -> KeypadFingerprintIdEvent().apply {
            fingerprintId = response.fingerprintId
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is FingerprintEnrollmentResponse -> KeypadFingerprintEnrollmentEvent().apply {
            // remainingSteps becomes the event's enrollmentStatus through toByte, which keeps its
            // low eight bits.
            enrollmentStatus = response.remainingSteps.toByte()
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is KeypadPendingResponse -> KeypadStatusEvent().apply {
            // Two reply flags give two event flags. enabled is true when the reply is complete or
            // accepted, and active only when it is accepted. Complete but not accepted gives
            // enabled = true and active = false; neither flag set gives both false.
            enabled = response.isComplete || response.isAccepted
            active = response.isAccepted
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        is ErrorResponse2 -> when (response.errorCode.toInt()) {
            // Only error codes 48, 53, 54 and 55 map to keypad fingerprint events. Any other code
            // gives null, the safe call below then skips the ids, and createStatusEvent returns
            // null for that error.
            48 -> KeypadFingerprintEnrollmentIterationFailedEvent()
            53 -> KeypadLowFingerprintQualityEvent()
            54 -> KeypadLowFingerprintSensorCoverageEvent()
            55 -> KeypadLowFingerMobilityEvent()
            else -> null
        }?.apply {
            // The ids are set on whichever of the four events was chosen. None of them gets a
            // channel.
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        // a Wi-Fi network a smart lock's scan found
        is SmartLockScanWifiResponse -> SmartLockScanWifiEvent().apply {
            // Each scan reply is one network, and its ssid, type and signal are copied unchanged.
            ssid = response.ssid
            type = response.type
            signal = response.signal
            setNukiId(nukiId)
            setTransactionId(transactionId)
        }
        // a device a bridge is paired with: as its older firmware lists it, and typed
        is ScanResultPacket -> BridgeAuthorizationDataReceivedEvent().apply {
            // Bridge entries carry only the transaction id. The nukiId argument is not set on the
            // event; the listed device's id travels inside the BridgeAuthEntry instead, and rssi
            // is converted with toInt.
            authEntry = BridgeAuthEntry(response.nukiId, response.name, response.rssi.toInt())
            setTransactionId(transactionId)
        }
        is NewAuthorizationDataResponse -> BridgeAuthorizationDataReceivedEvent().apply {
            // The typed reply uses BridgeAuthEntry's other constructor, with the type and network
            // id instead of a single id. Both replies produce the same event class, so listeners
            // read either one from authEntry.
            authEntry = BridgeAuthEntry(response.type, response.networkId, response.name, response.rssi.toInt())
            setTransactionId(transactionId)
        }
        // a fob's authorization entries: their count, then each entry (its own device's id)
        is FobEntryCountResponse -> FobEntryCountEvent().apply {
            // The fob count also skips the caller's nukiId and keeps only the transaction id. The
            // count is converted with toInt.
            setCount(response.count.toInt())
            setTransactionId(transactionId)
        }
        is FobAuthEntryResponse -> FobAuthEntryEvent().apply {
            setIndex(response.index.toInt())
            setType(response.type)
            // setNukiId takes the entry's id here, which need not match the nukiId argument passed
            // to createStatusEvent.
            setNukiId(response.nukiId)
            setName(response.name)
            setTransactionId(transactionId)
        }
        else -> null
    }
}
