/*
 * Keeps each device's stored Authorization in step with data that arrives as request results
 * (handleResult) and as pushed events (onEvent). Both entry points look up the Authorization for
 * the incoming item and copy fields onto it. They raise or clear named warnings through addWarning
 * and removeWarning, persist through updateAuthorization where a branch calls it, and publish the
 * lock state through notifyChanged, stamped with clock.now(). Shared helpers set the initialized,
 * last-seen and calibration or activation flags, and handle the battery warnings with their
 * notifications and the door-sensor warnings. When a reported config or read-key count differs
 * from the stored one, a coroutine on ioDispatcher rereads it, and the bookkeeping after the read
 * runs on mainDispatcher.
 */
package io.obdavia

import android.content.Context
import android.bluetooth.BluetoothAdapter
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.LockStateTexts.hasSpecialStatus
import io.obdavia.LockStateTexts.isFlagged
import io.obdavia.LockSettings.ButtonMode
import io.obdavia.LockSettings.LockMode
import io.obdavia.WifiConnectionState.SseStatus
import io.obdavia.WifiConnectionState.WifiStatus
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.door.DoorAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.door.DoorBatteryReportEvent
import io.obdavia.core.communication.event.door.DoorConfigUpdatedEvent
import io.obdavia.core.communication.event.door.DoorStateEvent
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.event.mqtt.MqttBatteryInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttConnectionInfoEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceConfigEvent
import io.obdavia.core.communication.event.mqtt.MqttDeviceStateEvent
import io.obdavia.core.communication.event.opener.OpenerBatteryReportEvent
import io.obdavia.core.communication.event.opener.OpenerStateEvent
import io.obdavia.core.communication.result.PaymentStateResult
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.SubscriptionStateResult
import io.obdavia.core.communication.result.box.ReadBoxStateResult
import io.obdavia.core.communication.result.door.ReadDoorStateResult
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult
import io.obdavia.core.communication.result.keyturner.RequestReadKeyResult
import io.obdavia.core.communication.result.opener.ReadOpenerStateResult
import io.obdavia.notifications.battery_warning.BatteryWarningNotification.WarningType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Receives both results and events. clock supplies every timestamp handed to notifyChanged and the
 * battery notification throttle. ioDispatcher runs the service reads, and mainDispatcher runs the
 * field update and logging that follow them. actions is only passed on to BaseWriter.
 */
class DeviceStateUpdater(
	actions: EntryStore,
	private val clock: TaskList,
	private val context: Context,
	private val keyturnerService: KeyturnerService,
	private val openerService: NukiDeviceApi,
	private val doorService: DoorService,
	private val ioDispatcher: CoroutineDispatcher,
	private val mainDispatcher: CoroutineDispatcher
) : BaseWriter(actions), ResultHandler, EventListener {

	/**
	 * The logger is tagged "ui". ONE_DAY_MILLIS is 24 hours, or 86,400,000 ms, and is the minimum
	 * gap between two battery notifications of the same type.
	 */
	companion object {
		private val logger: Logger = TaggedLogger.getLogger(DeviceStateUpdater::class.java, "ui")

		private val ONE_DAY_MILLIS: Long = TimeUnit.HOURS.toMillis(24)
	}

	/** Whether the phone's Bluetooth is on, so that the device could be reached over BLE at all. */
	private val isBleReachable: Boolean
		get() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

	/**
	 * Sets auth.initialized. The && chain binds tighter than ||. A lock state other than 65535,
	 * 65536 and 262144, or an auth already isInitialized, gives initialized = (nukiState != 0);
	 * every other case gives false. For example, lockState 65536 on an auth that is not
	 * isInitialized gives false whatever nukiState is, while lockState 3 with nukiState 0 also
	 * gives false.
	 */
	fun applyLockState(auth: Authorization, lockState: Int, nukiState: Int) {
		if (lockState != 65535 && lockState != 65536 && lockState != 262144 || auth.isInitialized) {
			auth.initialized = nukiState != 0
			return
		}
		auth.initialized = false
	}

	/**
	 * Shared path for keyturner state results, including those rebuilt by handleReadKeyResult. It
	 * writes the error and nukiState fields, picks the lock state to publish, and ends in one
	 * notifyChanged call. With no matching Authorization it only logs and returns.
	 */
	fun handleKeyturnerStateResult(result: ReadKeyturnerStateResult) {
		logger.debug("got keyturner state result, updating nuki " +
				result.nukiId + " to state " + result.lockState + ", nukiState = " + result.nukiState
			.toInt() + ", error = " + result.isError + ", detailedError = " + result.detailedErrorState + ", authorizationError = " + result.isAuthorizationError)
		val auth = findAuthorization(result)
		if (auth == null) {
			logger.error("auth was null, could not update state!")
			return
		}
		auth.authorizationError = result.isAuthorizationError
		auth.nukiState = result.nukiState.toInt()
		// The value published at the end. It can be replaced below, and those replacements reach
		// only notifyChanged, not auth.index.
		var lockState: Int
		// A nukiState of 4 bypasses the reported lock state. The fixed value 65531 is stored as
		// auth.index, lastSeen is set, and the auth is persisted. The calibration and jam checks
		// in the else branch are skipped.
		if (result.nukiState.toInt() == 4) {
			lockState = 65531
			auth.index = 65531
			auth.lastSeen = true
			updateAuthorization(auth)
		} else {
			lockState = result.lockState
			applyLockState(auth, lockState, result.nukiState.toInt())
			applyCalibrationState(auth, lockState)
			// Detailed error 802 on an auth whose securityLevel is 4 clears any stored
			// door_sensor_jammed warning.
			if (result.detailedErrorState == 802 && auth.securityLevel == 4) {
				logger.warn("detected door sensor jammed state for unauthorized nuki " + auth.nukiId + ", deleting warning")
				removeWarning("door_sensor_jammed", auth.nukiId)
			}
		}
		// Applies only when generatedBy is 2, the auth either lacks isEnabledFlag or isSynced, and
		// the phone's Bluetooth is on. Detailed errors 506 and 812, which the logs name as a BLE
		// timeout and an unavailable connection, then publish 65536 for an unsynced auth and
		// 262144 for a synced one. Any other detailed error keeps the lock state chosen above.
		if (result.generatedBy == 2 && (!auth.isEnabledFlag || auth.isSynced) && isBleReachable) {
			if (result.detailedErrorState == 506) {
				logger.info("received timeout for ble connection, setting state to remote not allowed for nuki " + auth.nukiId)
				if (!auth.isSynced) {
					lockState = 65536
				} else {
					lockState = 262144
				}
			} else if (result.detailedErrorState == 812) {
				logger.info("received connection-unavailable for ble connection, setting state to remote not allowed for nuki " + auth.nukiId)
				if (!auth.isSynced) {
					lockState = 65536
				} else {
					lockState = 262144
				}
			}
		}
		notifyChanged(auth.nukiId, lockState, clock.now(), result.trigger.toInt())
	}

	/**
	 * Adapts a read-key result that carries keyturner states into a ReadKeyturnerStateResult, so
	 * it goes through the same handling. The state fields come from states, and the error fields
	 * and generatedBy come from the read-key result. isAuthorizationError is forced to false, so
	 * this path always clears auth.authorizationError.
	 */
	fun handleReadKeyResult(requestReadKeyResult: RequestReadKeyResult, states: KeyturnerStateResponse) {
		logger.debug("got keyturner states with read key result, updating nuki " + requestReadKeyResult.nukiId + " to state " + states.lockState + ", nukiState = " + states.nukiState.toInt() + ", error = " + requestReadKeyResult.isError)
		val result = ReadKeyturnerStateResult()
		result.nukiId = requestReadKeyResult.nukiId
		result.nukiState = states.nukiState
		result.lockState = states.lockState
		result.trigger = states.trigger
		result.isCriticalBattery = states.criticalBattery
		// A null timestamp stays null on the rebuilt result.
		result.timestamp = states.timestamp?.toDateTime()
		result.isAuthorizationError = false
		result.doorSensorState = states.doorSensorState
		result.mqttStatus = states.mqttStatus
		result.isError = requestReadKeyResult.isError
		result.detailedErrorState = requestReadKeyResult.detailedErrorState
		result.generatedBy = requestReadKeyResult.generatedBy
		handleKeyturnerStateResult(result)
	}

	/**
	 * Returns at once when the stored preference type already equals the channel the device
	 * reports. Only the transitions 1→0 and 0→1 change anything; every other pair is only logged.
	 */
	fun handleRemoteChannelState(auth: Authorization, stateEvent: KeyturnerStateEvent) {
		// Compare current local channel preference with incoming remote channel from device
		if (auth.channelPreference.type == stateEvent.remoteChannel.toInt()) return

		// Handle specific transitions:
		// Case 1: MQTT -> WebSocket channel change
		if (auth.channelPreference.type == 1 && stateEvent.remoteChannel.toInt() == 0) {
			// Switch to the WebSocket channel marked NEEDS_REGISTRATION and register again
			logger.info("Remote channel changed for nuki " + auth.nukiId + ": MQTT -> WebSocket (setting NEEDS_REGISTRATION and re-registering)")
			// The preference is replaced before the registration is started, so it reads
			// NEEDS_REGISTRATION even if the registration later fails.
			auth.channelPreference = ConnectionState.WebSocketPreference(RegistrationState.NEEDS_REGISTRATION)
			// The registration runs in a new scope that this class keeps no handle to, so nothing
			// here cancels it. A failure is logged and not retried from this method.
			CoroutineScope(ioDispatcher).launch {
				try {
					keyturnerService.registerOnSse(auth).await()
				} catch (e: Exception) {
					logger.warn("Failed to register smart lock after remote channel change for nuki " + auth.nukiId, e)
				}
			}
			return
		}

		// Case 2: WebSocket -> MQTT channel change
		if (auth.channelPreference.type == 0 && stateEvent.remoteChannel.toInt() == 1) {
			// Mark the MQTT connection as not configured and unregister the smart lock
			logger.info("Remote channel changed for nuki " + auth.nukiId + ": WebSocket -> MQTT (setting configured=false) and unregistering smartlock with server")
			// These run synchronously on the calling thread, in this order: preference change,
			// topic re-registration, then disconnect of this device.
			auth.channelPreference = ConnectionState.MqttConnection(false)
			keyturnerService.reRegisterTopics(true)
			keyturnerService.disconnectDevice(auth.nukiId)
			return
		}

		// Default log for unhandled combos
		val nukiId = auth.nukiId
		val channel = auth.channelPreference
		val remoteChannel = stateEvent.remoteChannel
		logger.debug("Unhandled remote channel transition for nuki " + nukiId + ": " + channel + " -> " + remoteChannel.toInt())
	}

	/**
	 * Keeps the sl_remote_access_wifi_offline warning matched to each report. It is added when
	 * remote access is enabled, wifiStatus is non-zero, and either the Wi-Fi flag or the SSE flag
	 * is false; every other report removes it. Example: enabled, status 2, wifiOk true, sseOk
	 * false gives the warning. The same inputs with status 0 remove it.
	 */
	fun handleRemoteAccessWifi(auth: Authorization, remoteAccessEnabled: Boolean, wifiStatus: Byte, wifiOk: Boolean, sseOk: Boolean) {
		val hasNoWifi = remoteAccessEnabled && wifiStatus.toInt() != 0 && (!wifiOk || !sseOk)
		if (hasNoWifi) {
			addWarning(Warning.create("sl_remote_access_wifi_offline", auth))
		} else {
			removeWarning("sl_remote_access_wifi_offline", auth.nukiId)
		}
	}

	/**
	 * The per-type notified timestamp is written only in onNotRunning, when a notification is
	 * actually posted. notifyBatteryState's one-day throttle therefore counts only posted
	 * notifications. While the app runs, nothing is recorded, so the next critical report can post
	 * again.
	 */
	fun showBatteryNotification(auth: Authorization, type: WarningType) {
		checkAppState(context, object : AppStateCallback {
			override fun onNotRunning() {
				logger.debug("app is not running, posting battery notification")
				when (type) {
					WarningType.NUKI_DEVICE -> auth.batteryNotifiedTime = clock.now()
					WarningType.KEYPAD -> auth.keypadBatteryNotifiedTime = clock.now()
					WarningType.DOOR_SENSOR -> auth.doorSensorBatteryNotifiedTime = clock.now()
				}
				BatteryWarningNotifier.show(context, auth.nukiId, type, auth.localNameOrNameIfNull)
			}

			override fun isRunning() {
				logger.debug("app is running, battery notification is not posted")
			}
		})
	}

	/**
	 * Dispatches on the concrete event type. Each branch returns on its own, and every branch
	 * except the MQTT connection info one does nothing more than return when no Authorization
	 * matches.
	 */
	override fun onEvent(event: Event) {
		if (event is MqttDeviceStateEvent) {
			val auth = findAuthorization(event)
			if (auth == null) {
				return
			}
			// This branch writes the fields and publishes the state but does not call
			// updateAuthorization.
			auth.index = event.lockState
			auth.nukiState = event.nukiState
			auth.indexCode = event.trigger
			auth.doorSensorState = event.doorSensorState
			auth.leaveHomeTimer = event.lockNGoTimer
			auth.isNightModeEnabled = event.nightMode
			notifyChanged(auth.nukiId, event.lockState, clock.now(), event.trigger)
			return
		} else if (event is MqttDeviceConfigEvent) {
			logger.debug("got mqtt device config event, updating nuki " + event.nukiId + ": " + event)
			val auth = findAuthorization(event)
			if (auth == null) {
				return
			}
			// Counts of -1 are ignored by both checks. The config read they may start finishes
			// after updateAuthorization below, so configVersion changes later on the main
			// dispatcher.
			auth.setMode(event.timezoneId)
			checkConfigCount(event.configUpdateCount, auth)
			checkReadKeyCount(event.readKeyCount, auth)
			updateAuthorization(auth)
			return
		} else if (event is MqttBatteryInfoEvent) {
			logger.debug("got mqtt battery info event, updating nuki " + event.nukiId + ": " + event)
			val auth = findAuthorization(event)
			if (auth == null) {
				return
			}
			// The flags are persisted first, then each of the three battery types is checked on
			// its own flag, so each one can raise or clear only its own warning.
			auth.batteryCharge = event.batteryPercent
			auth.criticalBattery = event.batteryCritical
			auth.batteryCharging = event.batteryCharging
			auth.keypadBatteryCritical = event.keypadBatteryCritical
			auth.doorSensorBatteryCritical = event.doorsensorBatteryCritical
			updateAuthorization(auth)
			notifyBatteryState(auth, event.batteryCritical, WarningType.NUKI_DEVICE)
			notifyBatteryState(auth, event.keypadBatteryCritical, WarningType.KEYPAD)
			notifyBatteryState(auth, event.doorsensorBatteryCritical, WarningType.DOOR_SENSOR)
			return
		} else if (event is MqttConnectionInfoEvent) {
			logger.debug("got mqtt connection info event, updating nuki " + event.nukiId + ": " + event)
			// The lookup result is discarded; no field is changed for this event.
			findAuthorization(event)
			return
		} else if (event is KeyturnerStateEvent) {
			logger.debug("got keyturner state event, updating state of nuki " + event.nukiId + ": " + event)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			// A BLE-channel event for an auth without isValidPin is only logged; the event is
			// still processed in full.
			if (event.isBleChannel && !auth.isValidPin) {
				logger.warn("keyturner state event received from remote channel despite being not remote-supported")
			}
			// Captured before any field is written, so handleDoorSensorState can compare it
			// against the value read after the update.
			val previousDoorSensorState = auth.securityLevel
			notifyBatteryState(auth, event.isCriticalBattery, WarningType.NUKI_DEVICE)
			// A keypad or door-sensor battery counts as critical only when the device also reports
			// that it supports that battery state. Otherwise its warning and notification are
			// cleared.
			notifyBatteryState(auth, event.isKeypadBatteryStateSupported && event.isKeypadBatteryStateCritical, WarningType.KEYPAD)
			notifyBatteryState(auth, event.isDoorSensorBatteryStateSupported && event.isDoorSensorBatteryStateCritical, WarningType.DOOR_SENSOR)
			handleRemoteAccessWifi(auth, event.isRemoteAccessEnabled, event.wifiStatus, event.isSseConnectedViaWifi, event.isSseConnectionEstablished)
			// These run before the fields below are copied, so the helpers see the previously
			// stored nukiState, newestConfigCount and other values. Only their arguments come from
			// the event.
			applyLockState(auth, event.lockState, event.nukiState.toInt())
			applyCalibrationState(auth, event.lockState)
			applyKeyturnerStateEvent(auth, event)
			handleRemoteChannelState(auth, event)
			// The count checks compare against configVersion and lockStateCode, not against the
			// newestConfigCount stored a few lines below.
			checkConfigCount(event.newestConfigCount.toInt(), auth)
			checkReadKeyCount(event.readKeyCount.toInt(), auth)
			// None of the fields written in this branch is persisted with updateAuthorization
			// here. notifyChanged is the only publication.
			auth.criticalBattery = event.isCriticalBattery
			auth.doorSensorBatteryCritical = event.isDoorSensorBatteryStateCritical
			auth.keypadBatteryCritical = event.isKeypadBatteryStateCritical
			auth.mqttStatus = event.mqttStatus
			auth.threadStates = event.threadStates
			auth.nukiState = event.nukiState.toInt()
			auth.newestConfigCount = event.newestConfigCount.toInt()
			auth.leaveHomeTimer = event.currentLeaveHomeTimer.toInt()
			auth.doorSensorState = event.doorSensorState.toInt()
			auth.batteryCharge = event.batteryPercent.toInt()
			auth.batteryCharging = event.isBatteryCharging
			auth.doorSensorBatterySupported = event.isDoorSensorBatteryStateSupported
			auth.doorSensorBatteryCritical = event.isDoorSensorBatteryStateCritical
			// Flips the stored night-mode flag only when the event disagrees with it, so a change
			// of value is logged exactly once.
			if (!auth.isNightModeEnabled && event.isNightModeActive) {
				logger.info("received night mode active flag that differs from our known value, night mode is enabled")
				auth.isNightModeEnabled = true
			} else if (auth.isNightModeEnabled && !event.isNightModeActive) {
				logger.info("received night mode active flag that differs from our known value, night mode is disabled")
				auth.isNightModeEnabled = false
			}
			// Door-sensor pairing follows isFlagged on the reported sensor state. A flagged state
			// marks the sensor paired, and an unflagged one marks it unpaired.
			if (!auth.isDoorSensorPaired && isFlagged(
					event.doorSensorState.toInt()
				)
			) {
				logger.warn("enabling door sensor in local config after a valid sensor state has been received for nuki " + auth.nukiId)
				auth.isDoorSensorPaired = true
			} else if (auth.isDoorSensorPaired && !isFlagged(event.doorSensorState.toInt())) {
				logger.warn("disabling door sensor in local config after disabled sensor state has been received for nuki " + auth.nukiId)
				auth.isDoorSensorPaired = false
			}
			notifyChanged(auth.nukiId, event.lockState, clock.now(), event.trigger.toInt())
			// Runs after notifyChanged, with the state captured before the update as the previous
			// value.
			handleDoorSensorState(auth, previousDoorSensorState, auth.securityLevel)
			return
		} else if (event is OpenerStateEvent) {
			logger.debug("got opener state event, updating state of nuki " + event.nukiId + ": " + event)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			// As in the keyturner branch, a mismatch is logged and processing goes on.
			if (event.isBleChannel && !auth.isValidPin) {
				logger.warn("opener state event received from socket despite being not socket-supported")
			}
			notifyBatteryState(auth, event.criticalBattery, WarningType.NUKI_DEVICE)
			notifyBatteryState(auth, event.keypadBatteryStateSupported && event.keypadBatteryStateCritical, WarningType.KEYPAD)
			applyLockState(auth, event.lockState, event.nukiState.toInt())
			applyCalibrationState(auth, event.lockState)
			// A count of -1 or one equal to configVersion starts nothing. configVersion is updated
			// on the main dispatcher only after a successful read, so a failed read leaves the old
			// version and the next event with the same count tries again.
			if (event.newestConfigCount.toInt() != -1 && event.newestConfigCount.toInt() != auth.configVersion) {
				logger.debug("config version for nuki opener " + auth.nukiId + " changed, reading new config - oldVersion: " + auth.configVersion + ", newVersion: " + event.newestConfigCount)
				CoroutineScope(ioDispatcher).launch {
					try {
						val updated = openerService.readConfig(auth, true, false).await()
						withContext(mainDispatcher) {
							auth.configVersion = event.newestConfigCount.toInt()
							logger.debug("Opener config read completed successfully for device " + updated.nukiId)
						}
					} catch (e: Exception) {
						withContext(mainDispatcher) { logger.error("Failed to read opener config", e) }
					}
				}
			}
			auth.criticalBattery = event.criticalBattery
			auth.keypadBatteryCritical = event.keypadBatteryStateCritical
			auth.nukiState = event.nukiState.toInt()
			auth.newestConfigCount = event.newestConfigCount.toInt()
			auth.ringToOpenTimer = event.currentRingToOpenTimer.toInt()
			// The event's own lockState is overwritten with 65530 when nukiState is 3. This
			// happens after applyLockState and applyCalibrationState have seen the original value,
			// so only notifyChanged gets the replacement.
			if (event.nukiState.toInt() == 3) {
				event.lockState = 65530
			}
			notifyChanged(auth.nukiId, event.lockState, clock.now(), event.trigger.toInt())
			return
		} else if (event is DoorStateEvent) {
			logger.debug("got door state event, updating state of nuki " + event.nukiId + ": " + event)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			if (event.isBleChannel && !auth.isValidPin) {
				logger.warn("door state event received from socket despite being not socket-supported")
			}
			// Captured before the update so handleDoorSensorState can compare the old and new
			// values after notifyChanged.
			val previousDoorSensorState = auth.securityLevel
			notifyBatteryState(auth, event.isCriticalBattery, WarningType.NUKI_DEVICE)
			notifyBatteryState(auth, event.isKeypadBatteryStateSupported && event.isKeypadBatteryStateCritical, WarningType.KEYPAD)
			applyLockState(auth, event.lockState, event.nukiState.toInt())
			applyCalibrationState(auth, event.lockState)
			// Any count that differs from configVersion starts a door config read. configVersion
			// is set only once that read succeeds.
			if (event.newestConfigCount.toInt() != auth.configVersion) {
				logger.debug("config version for door " + auth.nukiId + " changed, reading new config - oldVersion: " + auth.configVersion + ", newVersion: " + event.newestConfigCount)
				CoroutineScope(ioDispatcher).launch {
					try {
						val updated = doorService.readConfig(auth, true).await()
						withContext(mainDispatcher) {
							auth.configVersion = event.newestConfigCount.toInt()
							logger.debug("Door config read completed successfully for device " + updated.nukiId)
						}
					} catch (e: Exception) {
						withContext(mainDispatcher) { logger.error("Failed to read door config", e) }
					}
				}
			}
			auth.criticalBattery = event.isCriticalBattery
			auth.keypadBatteryCritical = event.isKeypadBatteryStateCritical
			auth.nukiState = event.nukiState.toInt()
			auth.newestConfigCount = event.newestConfigCount.toInt()
			auth.leaveHomeTimer = event.currentLeaveHomeTimer.toInt()
			auth.doorSensorState = event.doorSensorState.toInt()
			if (!auth.isNightModeEnabled && event.isNightModeActive) {
				logger.info("received night mode active flag that differs from our known value, night mode is enabled")
				auth.isNightModeEnabled = true
			} else if (auth.isNightModeEnabled && !event.isNightModeActive) {
				logger.info("received night mode active flag that differs from our known value, night mode is disabled")
				auth.isNightModeEnabled = false
			}
			if (!auth.isDoorSensorPaired && isFlagged(event.doorSensorState.toInt())) {
				logger.warn("enabling door sensor in local config after a valid sensor state has been received for nuki " + auth.nukiId)
				auth.isDoorSensorPaired = true
			} else if (auth.isDoorSensorPaired && !isFlagged(
					event.doorSensorState.toInt()
				)
			) {
				logger.warn("disabling door sensor in local config after disabled sensor state has been received for nuki " + auth.nukiId)
				auth.isDoorSensorPaired = false
			}
			notifyChanged(auth.nukiId, event.lockState, clock.now(), event.trigger.toInt())
			handleDoorSensorState(auth, previousDoorSensorState, auth.securityLevel)
			return
		} else if (event is KeyturnerConfigUpdatedEvent) {
			// the config the smart lock reported, kept in the fields its config write sends (CommunicationServiceEndpoint.setConfig);
			// the name stays the one the phone keeps (the config result carries the lock's)
			logger.debug("got keyturner config event, updating config of nuki " + event.nukiId)
			val auth = findAuthorization(event) ?: return
			auth.latitude = event.latitude
			auth.longitude = event.longitude
			// Any non-zero knob state turns auto-unlatch on. For example, 0 gives false, and 1 or
			// 2 give true.
			auth.setAutoUnlatch(event.knobState.toInt() != 0)
			auth.isPairingEnabled = event.isPairingEnabled
			auth.isButtonEnabled = event.isButtonEnabled
			auth.isLedEnabled = event.isLedEnabled
			auth.ledBrightness = event.ledBrightness
			auth.timezoneOffset = event.timezoneOffset.toInt()
			auth.autoDst = event.dstMode.toInt()
			auth.fobActionOne = event.fobAction1.toInt()
			auth.fobActionTwo = event.fobAction2.toInt()
			auth.fobActionThree = event.fobAction3.toInt()
			auth.lockMode = event.singleLock.toInt()
			auth.advertisingMode = event.advertisingMode
			auth.timezoneId = event.timezoneId.toInt()
			auth.setFirmwareVersion(event.firmwareVersion)
			// its hardware generation (Authorization2, DeviceKind): the revision's first element, the major of major.minor
			event.hardwareRevision?.let { auth.hardwareRevision = it[0].toInt() }
			// the opener's mode (its pairing reads it back here: PairingViewModel.onPaired)
			event.capabilities?.let { auth.setRetries(it.toInt()) }
			auth.matterState = event.matterStatus
			updateAuthorization(auth)
			return
		} else if (event is KeyturnerAdvancedConfigUpdatedEvent) {
			// the advanced config, kept in the fields its write sends (CommunicationServiceEndpoint.setAdvancedConfig)
			logger.debug("got keyturner advanced config event, updating config of nuki " + event.nukiId)
			val auth = findAuthorization(event) ?: return
			// The degree offsets are copied as they are. Only the transition offset, the timeouts
			// and the actions are converted with toInt().
			auth.lockAction = event.unlockedPositionOffsetDegrees
			auth.lockedPosition = event.lockedPositionOffsetDegrees
			auth.singleLockedDegrees = event.singleLockedPositionOffsetDegrees
			auth.lastState = event.unlockedToLockedTransitionOffsetDegrees.toInt()
			auth.leaveHomeDuration = event.lockNGoTimeout.toInt()
			auth.buttonActionSingle = event.singleButtonPressAction.toInt()
			auth.buttonActionDouble = event.doubleButtonPressAction.toInt()
			auth.isDetachedCylinder = event.isDetachedCylinder
			auth.batteryType = event.batteryType.toInt()
			auth.isBatteryTypeAutoDetect = event.isAutomaticBatteryTypeDetection
			auth.unlatchDuration = event.unlatchDuration.toInt()
			auth.autoLockDelay = event.autoLockTimeout.toInt()
			auth.isAutoUnlockDisabled = event.isAutoUnlockDisabled
			auth.visible = event.isNightmodeEnabled
			// Night-mode times are stored as minutes after midnight. For example, 22:30 gives 22 *
			// 60 + 30 = 1350, and 06:00 gives 360.
			auth.fault = event.nightmodeStartTimeHour * 60 + event.nightmodeStartTimeMinute
			auth.keypadSlot = event.nightmodeEndTimeHour * 60 + event.nightmodeEndTimeMinute
			auth.nightModeEnableAutoLock = event.isNightmodeAutoLockEnabled
			auth.nightModeDisableAutoUnlock = event.isNightmodeAutoUnlockDisabled
			// These nullable flags use == true, so a missing value is stored as false.
			auth.pinFlag = event.nightmodeImmediateLockOnStart == true
			auth.isAutoLockEnabled = event.autoLockEnabled == true
			auth.setImmediateAutoLockEnabled(event.immediateAutoLockEnabled == true)
			auth.isAutoUpdateEnabled = event.autoUpdateEnabled == true
			// A missing speed mode keeps the stored motorSpeed unchanged.
			event.speedMode?.let { auth.motorSpeed = it.toInt() }
			auth.nightModeSlowSpeed = event.slowSpeedDuringNightMode
			updateAuthorization(auth)
			return
		} else if (event is DoorConfigUpdatedEvent) {
			// the config the door reported, kept in the fields its config write sends (CommunicationServiceEndpoint.setConfig);
			// the name stays the one the phone keeps
			logger.debug("got door config event, updating config of door " + event.nukiId)
			val auth = findAuthorization(event) ?: return
			auth.latitude = event.latitude
			auth.longitude = event.longitude
			auth.setAutoUnlatch(event.knobState.toInt() != 0)
			auth.isPairingEnabled = event.pairingEnabled
			auth.isButtonEnabled = event.buttonEnabled
			auth.isLedEnabled = event.ledEnabled
			auth.ledBrightness = event.ledBrightness
			auth.fobActionOne = event.fobAction1.toInt()
			// Three fob actions, firmware version and location are copied here. Timezone offset,
			// DST mode and lock mode are not set by this branch.
			auth.fobActionTwo = event.fobAction2Value.toInt()
			auth.fobActionThree = event.fobAction3Value.toInt()
			auth.advertisingMode = event.advertisingMode
			auth.timezoneId = event.timezoneId.toInt()
			auth.setFirmwareVersion(event.firmwareVersionValue)
			updateAuthorization(auth)
			return
		} else if (event is DoorAdvancedConfigUpdatedEvent) {
			// the door's advanced config, kept in the fields its write sends (CommunicationServiceEndpoint.setAdvancedConfig)
			logger.debug("got door advanced config event, updating config of door " + event.nukiId)
			val auth = findAuthorization(event) ?: return
			auth.buzzerVolume = event.buzzerVolume2.toInt()
			auth.relayTrigger = event.relayTrigger.toInt()
			auth.leaveHomeDuration = event.lockNGoTimeout.toInt()
			auth.buttonSinglePressAction = event.singleButtonPressAction2.toInt()
			auth.buttonActionDouble = event.doubleButtonPressAction.toInt()
			auth.batteryType = event.batteryType.toInt()
			auth.isBatteryTypeAutoDetect = event.automaticBatteryTypeDetection2
			auth.unlatchDuration = event.unlatchDuration.toInt()
			auth.autoLockDelay = event.autoLockTimeout.toInt()
			auth.isAutoUnlockDisabled = event.autoUnlockDisabled
			auth.visible = event.nightmodeEnabled
			// The same minutes-after-midnight encoding applies: hour * 60 + minute, for example
			// 23:15 gives 1395.
			auth.keypadSlot = event.nightmodeStartTimeHour * 60 + event.nightmodeStartTimeMinute
			auth.fault = event.nightmodeEndTimeHour * 60 + event.nightmodeEndTimeMinute
			auth.pinFlag = event.nightmodeAutoLockEnabled
			auth.rejectAutoUnlock = event.nightmodeAutoUnlockDisabled
			auth.immediateLock = event.nightmodeImmediateLockOnStart
			auth.soundDisabled = event.nightModeBuzzerDisabled
			auth.isAutoLockEnabled = event.autoLockEnabled
			auth.setImmediateAutoLockEnabled(event.immediateAutoLockEnabled)
			auth.isAutoUpdateEnabled = event.autoUpdateEnabled == true
			updateAuthorization(auth)
			return
		} else if (event is BatteryReportEvent) {
			// The three battery report events set criticalBattery and persist. Only this keyturner
			// one also copies the charging flag.
			logger.debug("got battery report event, updating state of nuki " + event.nukiId)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			logger.debug("received battery event: $event")
			notifyBatteryState(auth, event.isCritical, WarningType.NUKI_DEVICE)
			auth.criticalBattery = event.isCritical
			auth.batteryCharging = event.isCharging
			updateAuthorization(auth)
			return
		} else if (event is OpenerBatteryReportEvent) {
			logger.debug("got opener battery report event, updating state of opener " + event.nukiId)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			logger.debug("received opener battery event: $event")
			notifyBatteryState(auth, event.isCritical, WarningType.NUKI_DEVICE)
			auth.criticalBattery = event.isCritical
			updateAuthorization(auth)
			return
		} else if (event is DoorBatteryReportEvent) {
			logger.debug("got door battery report event, updating state of door " + event.nukiId)
			val auth = findAuthorization(event)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			logger.debug("received door battery event: $event")
			// Door battery reports update the NUKI_DEVICE warning while storing the flag in
			// criticalBattery.
			notifyBatteryState(auth, event.critical, WarningType.NUKI_DEVICE)
			auth.criticalBattery = event.critical
			updateAuthorization(auth)
		}
	}

	/**
	 * Each result type is tested with its own if, not else-if. A return inside one branch ends the
	 * whole method, and it returns with no change when no Authorization matches.
	 */
	override fun handleResult(result: Result) {
		if (result is ReadKeyturnerStateResult) {
			handleKeyturnerStateResult(result)
		}
		if (result is RequestReadKeyResult) {
			val keyturnerStates = result.keyturnerStates
			// A read-key result without keyturner states is ignored.
			if (keyturnerStates != null) {
				handleReadKeyResult(result, keyturnerStates)
			}
		}
		if (result is ReadDoorStateResult) {
			val id = result.nukiId
			logger.debug("got door state result, updating nuki " +
					id + " to state " + result.lockState + ", nukiState = " + result.nukiState
				.toInt() + ", error = " + result.isError + ", detailedError = " + result.detailedErrorState + ", authorizationError = " + result.isAuthorizationError)
			val auth = findAuthorization(result)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			auth.authorizationError = result.isAuthorizationError
			auth.nukiState = result.nukiState.toInt()
			var lockState: Int
			// Door results map nukiState 4 to 65531 and nukiState 3 to 196608. Both store the
			// value as auth.index and persist it, and both skip the activation and jam checks.
			if (result.nukiState.toInt() == 4) {
				lockState = 65531
				auth.index = 65531
				auth.lastSeen = true
				updateAuthorization(auth)
			} else if (result.nukiState.toInt() == 3) {
				lockState = 196608
				auth.index = 196608
				auth.lastSeen = true
				updateAuthorization(auth)
			} else {
				lockState = result.lockState
				applyLockState(auth, lockState, result.nukiState.toInt())
				// Doors use the not_activated warning through applyActivationState, not the
				// uncalibrated one.
				applyActivationState(auth, lockState)
				if (result.detailedErrorState == 802 && auth.securityLevel == 4) {
					logger.warn("detected door sensor jammed state for unauthorized door " + auth.nukiId + ", deleting warning")
					removeWarning("door_sensor_jammed", auth.nukiId)
				}
			}
			// Same BLE override as for keyturner results: detailed error 506 or 812 publishes
			// 65536 for an unsynced auth and 262144 for a synced one.
			if (result.generatedBy == 2 && (!auth.isEnabledFlag || auth.isSynced) && isBleReachable) {
				if (result.detailedErrorState == 506) {
					logger.info("received timeout for ble connection, setting state to remote not allowed for door " + auth.nukiId)
					if (!auth.isSynced) {
						lockState = 65536
					} else {
						lockState = 262144
					}
				} else if (result.detailedErrorState == 812) {
					logger.info("received connection-unavailable for ble connection, setting state to remote not allowed for door " + auth.nukiId)
					if (!auth.isSynced) {
						lockState = 65536
					} else {
						lockState = 262144
					}
				}
			}
			notifyChanged(
				auth.nukiId, lockState, clock.now(), result.trigger.toInt())
		}
		if (result is ReadOpenerStateResult) {
			val id = result.nukiId
			logger.debug("got opener state result, updating nuki " +
					id + " to state " + result.lockState + ", nukiState = " + result.nukiState
				.toInt() + ", error = " + result.isError + ", detailedError = " + result.detailedErrorState + ", authorizationError = " + result.isAuthorizationError)
			val auth = findAuthorization(result)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			auth.authorizationError = result.isAuthorizationError
			auth.nukiState = result.nukiState.toInt()
			val nukiState = result.nukiState
			val lockState: Int
			// nukiState 4 stores and persists 65531. nukiState 3 runs the helpers with 65530 in
			// place of the reported lock state, and this branch does not persist it.
			if (nukiState.toInt() == 4) {
				lockState = 65531
				auth.index = 65531
				auth.lastSeen = true
				updateAuthorization(auth)
			} else if (nukiState.toInt() == 3) {
				lockState = 65530
				applyLockState(auth, 65530, result.nukiState.toInt())
				applyCalibrationState(auth, 65530)
			} else {
				lockState = result.lockState
				applyLockState(auth, lockState, result.nukiState.toInt())
				applyCalibrationState(auth, lockState)
			}
			var publishedState = 65536
			// The opener override does not look at isSynced. With generatedBy 2, no isEnabledFlag
			// and Bluetooth on, errors 506 and 812 both publish 65536; every other case publishes
			// the chosen lock state.
			if (result.generatedBy == 2 && !auth.isEnabledFlag && isBleReachable) {
				if (result.detailedErrorState == 506) {
					logger.info("received timeout for ble connection, setting state to remote not allowed for nuki " + auth.nukiId)
					publishedState = 65536
				} else if (result.detailedErrorState == 812) {
					logger.info("received connection-unavailable for ble connection, setting state to remote not allowed for nuki " + auth.nukiId)
					publishedState = 65536
				} else {
					publishedState = lockState
				}
			} else {
				publishedState = lockState
			}
			notifyChanged(auth.nukiId, publishedState, clock.now(), result.trigger.toInt())
		}

		if (result is ReadBoxStateResult) {
			logger.debug("got box state result, updating state of nuki " + result.nukiId + " to " + result.lockState)
			val auth = findAuthorization(result)
			if (auth == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			auth.authorizationError = result.isAuthorizationError
			updateAuthorization(auth)
			// Box results always publish with trigger 0.
			notifyChanged(auth.nukiId, result.lockState, clock.now(), 0)
		}
		if (result is PaymentStateResult) {
			// A failed payment request changes nothing and leaves all warnings as they are.
			if (result.isError) {
				logger.debug("Payment State request failed")
				return
			}
			logger.debug("got payment state result, updating payment state of nuki " + result.nukiId)
			val ii = findAuthorization(result)
			if (ii == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			val ou = AuthorizationManager.toPaymentStateModel(result)
			val u1 = ou.state
			// The payment state is stored as timeoutValue, and paymentValid is true only for state
			// 0. The check time is wall-clock System.currentTimeMillis, not clock.now().
			ii.timeoutValue = u1
			ii.paymentValid = u1 == 0
			ii.remoteAccessValidUntilDate = ou.remoteAccessValidUntilDate
			ii.paymentUrl = ou.remoteAccessOrderUrl
			ii.bridgeAcquiredDate = ou.bridgeAcquiredDate
			ii.trialValidUntilDate = ou.trialValidUntilDate
			ii.bridgeRedeemedDate = ou.bridgeRedeemedDate
			ii.remoteAccessLastPaymentStateCheck = System.currentTimeMillis()
			updateAuthorization(ii)
			// For states 1 and 2, the whole days left until trialValidUntilDate decide the trial
			// warnings. 1 to 10 days adds remote_access_trial_expires. 0 or fewer adds
			// remote_access_trial_has_expired and removes the other one. 11 or more removes both.
			// Example: 5 days left adds only the first.
			if (u1 == 1 || u1 == 2) {
				val between =
					org.threeten.bp.temporal.ChronoUnit.DAYS.between(DateUtils2.now(), DateUtils2.toDateTime(ii.trialValidUntilDate))
				// Removed here first, then added again further down if its own condition holds.
				removeWarning("remote_access_information_DOOR",
					ii.nukiId
				)
				if (1L <= between && between < 11L) {
					addWarning(Warning.create("remote_access_trial_expires", ii))
				} else {
					removeWarning("remote_access_trial_expires",
						ii.nukiId
					)
				}
				if (between <= 0L) {
					addWarning(Warning.create("remote_access_trial_has_expired", ii))
				} else {
					removeWarning("remote_access_trial_has_expired",
						ii.nukiId
					)
				}
			}
			// remote_access_information_DOOR is added when pinChangedAt is 0 and more than three
			// days have passed since createdTime, for example created at T and checked at T + 3
			// days + 1 ms. In every other case it is removed.
			if (ii.pinChangedAt == 0 && System.currentTimeMillis() > ii.createdTime + TimeUnit.DAYS.toMillis(
					3
				)) {
				addWarning(Warning.create("remote_access_information_DOOR", ii))
			} else {
				removeWarning("remote_access_information_DOOR",
					ii.nukiId
				)
			}
			// Runs last, so a pinChangedAt of 3 clears all three remote-access warnings even when
			// the checks above have just added them.
			if (ii.pinChangedAt == 3) {
				removeWarning("remote_access_trial_has_expired",
					ii.nukiId
				)
				removeWarning("remote_access_trial_expires",
					ii.nukiId
				)
				removeWarning("remote_access_information_DOOR",
					ii.nukiId
				)
			}
		}
		if (result is SubscriptionStateResult) {
			if (result.isError) {
				logger.debug("Subscription State request failed")
				return
			}
			logger.debug("got subscription state result, updating subscription state of nuki " + result.nukiId)
			val ii = findAuthorization(result)
			if (ii == null) {
				logger.error("auth was null, could not update state!")
				return
			}
			// The Authorization is persisted with no field copied from the subscription result.
			updateAuthorization(ii)
		}
	}

	/**
	 * A count of -1, or one equal to configVersion, does nothing. configVersion is set to the new
	 * count only after readConfig succeeds, so a failed read is retried on the next report that
	 * carries the same count.
	 */
	fun checkConfigCount(configCount: Int, auth: Authorization) {
		if (configCount != -1 && configCount != auth.configVersion) {
			logger.debug("config version for nuki " + auth.nukiId + " changed, reading new config - oldVersion: " + auth.configVersion + ", newVersion: " + configCount)
			CoroutineScope(ioDispatcher).launch {
				try {
					val updated = keyturnerService.readConfig(auth, true).await()
					withContext(mainDispatcher) {
						auth.configVersion = configCount
						logger.debug("Keyturner config read completed successfully for device " + updated.nukiId)
					}
				} catch (e: Exception) {
					withContext(mainDispatcher) {
						logger.error("Failed to read keyturner config", e)
					}
				}
			}
		}
	}

	/**
	 * A read-key count of -1 is ignored. A count differing from lockStateCode starts a key read in the
	 * background.
	 */
	fun checkReadKeyCount(readKeyCount: Int, auth: Authorization) {
		// This method records nothing on success, so the stored lockStateCode is not changed here.
		if (readKeyCount != -1 && readKeyCount != auth.lockStateCode.toInt()) {
			logger.debug("read key count for nuki " + auth.nukiId + " changed from " + auth.lockStateCode + " to " + readKeyCount + ", reading new read key")
			CoroutineScope(ioDispatcher).launch {
				try {
					keyturnerService.readKeys(auth).await()
					withContext(mainDispatcher) {
						logger.debug("Read key request completed successfully")
					}
				} catch (e: Exception) {
					withContext(mainDispatcher) { logger.error("Failed to read key request", e) }
				}
			}
		}
	}

	/**
	 * Door form of the calibration logic, using the not_activated warning. lastSeen becomes
	 * lockState != 0 unless the state is 65535, 65536 or 262144 on a not-enabled auth, in which
	 * case it becomes false. A lock state of 255 in the first branch counts as an override.
	 */
	fun applyActivationState(auth: Authorization, lockState: Int) {
		val wasEnabled = auth.enabled
		var isOverride = false
		if (lockState != 65535 && lockState != 65536 && lockState != 262144 || auth.enabled) {
			auth.lastSeen = lockState != 0
			if (lockState == 255) {
				isOverride = true
			}
		} else {
			auth.lastSeen = false
		}
		// With enabled unchanged and no override to apply, the warning is only cleared when
		// enabled. Otherwise the change is logged: enabled without an override clears the warning,
		// and anything else, such as an override of 255 on an enabled auth, adds it.
		if (wasEnabled == auth.enabled && (!isOverride || !wasEnabled)) {
			if (auth.enabled && !isOverride) {
				removeWarning("not_activated",
					auth.nukiId
				)
			}
			return
		}
		logger.debug("activation state is different for door " + auth.nukiId + ", new activation = " + auth.enabled + ", override = " + isOverride)
		if (auth.enabled && !isOverride) {
			removeWarning("not_activated",
				auth.nukiId
			)
			return
		}
		addWarning(Warning.create("not_activated", auth))
	}

	/**
	 * Sets lastSeen for every auth kind. The uncalibrated warning is handled only when
	 * Authorization2.create classifies the auth as ModernAuthorization. Example: lockState 255 on
	 * an enabled modern auth has override true, so the early return is skipped and the warning is
	 * added.
	 */
	fun applyCalibrationState(auth: Authorization, lockState: Int) {
		val wasEnabled = auth.enabled
		var isOverride = false
		if (lockState != 65535 && lockState != 65536 && lockState != 262144 || auth.enabled) {
			auth.lastSeen = lockState != 0
			if (lockState == 255) {
				isOverride = true
			}
		} else {
			auth.lastSeen = false
		}
		if (Authorization2.create(auth) !is ModernAuthorization) {
			return
		}
		if (wasEnabled == auth.enabled && (!isOverride || !wasEnabled)) {
			if (auth.enabled && !isOverride) {
				removeWarning("uncalibrated",
					auth.nukiId
				)
			}
			return
		}
		logger.debug("calibration state is different for nuki " + auth.nukiId + ", new isCalibrated() = " + auth.enabled + ", override = " + isOverride)
		if (auth.enabled && !isOverride) {
			removeWarning("uncalibrated", auth.nukiId)
			return
		}
		addWarning(Warning.create("uncalibrated", auth))
	}

	/**
	 * Unknown status bytes fall back to DISABLED. The thread settings and Wi-Fi state are built
	 * only when the event says the matching states are supported.
	 */
	fun applyKeyturnerStateEvent(auth: Authorization, stateEvent: KeyturnerStateEvent) {
		logger.debug("received state event devicestatewriter $stateEvent")
		if (stateEvent.isThreadConnectionStatesSupported) {
			val threadStatus = LockMode.entries
				.firstOrNull { it.byte == stateEvent.threadConnectionStatus }
				?: LockMode.DISABLED
			val threadSseStatus = ButtonMode.entries
				.firstOrNull { it.byte == stateEvent.threadSseStatus }
				?: ButtonMode.DISABLED
			val lockSettings = LockSettings(
				threadStatus, threadSseStatus,
				stateEvent.isCommissioningModeActive,
				stateEvent.isWifiDisabledBecauseOfThread
			)
			auth.lockSettings = lockSettings
		}
		if (stateEvent.isConnectionStatesSupported) {
			val wifiStatus = WifiStatus.entries
				.firstOrNull { it.byte == stateEvent.wifiStatus }
				?: WifiStatus.DISABLED
			val sseStatus = SseStatus.entries
				.firstOrNull { it.byte == stateEvent.sseStatus }
				?: SseStatus.DISABLED
			// The raw strength is kept next to its percentage from VersionFormatter.toPercent.
			val wifiStrengthPercent = VersionFormatter.toPercent(stateEvent.wifiConnectionStrength)
			auth.wifiConnectionState = WifiConnectionState(
				wifiStatus,
				sseStatus,
				stateEvent.wifiQuality,
				stateEvent.wifiConnectionStrength,
				wifiStrengthPercent
			)
		}

		auth.signalStrength = stateEvent.bleConnectionStrength.toInt()

		// Without connection-state support, this clears the remote-access state, the Wi-Fi state
		// and the lock settings, including any lock settings the thread block just set. It also
		// sets signalStrength to -1 in place of the BLE strength written above.
		if (!stateEvent.isConnectionStatesSupported) {
			auth.autoUpdateConnectivity = null
			auth.signalStrength = -1
			auth.wifiConnectionState = null
			auth.lockSettings = null
			return
		}

		// The connectivity type comes from remote access, SSE uplink support, SSE over Wi-Fi and
		// bridge pairing. It is combined with the SSE and thread flags into the stored
		// remote-access state.
		val connectivityType = RemoteAccessState.deriveType(
			stateEvent.isRemoteAccessEnabled,
			stateEvent.isSseUplinkSupported,
			stateEvent.isSseConnectedViaWifi,
			stateEvent.isBridgePaired
		)
		val remoteAccessState = RemoteAccessState(
			connectivityType,
			stateEvent.isSseConnectionEstablished,
			stateEvent.isThreadSseUplinkEnabledByUser,
			stateEvent.isNat64AvailableViaThread
		)
		auth.autoUpdateConnectivity = remoteAccessState
	}

	/**
	 * A non-critical flag removes the warning for that type and dismisses its notification. A
	 * critical flag adds the warning and shows a notification, unless one was posted less than a
	 * day ago.
	 */
	fun notifyBatteryState(auth: Authorization, criticalBattery: Boolean, type: WarningType) {
		var warningKey = "battery_critical"
		if (!criticalBattery) {
			when (type) {
				WarningType.NUKI_DEVICE -> warningKey = "battery_critical"
				WarningType.KEYPAD -> warningKey = "keypad_battery_critical"
				WarningType.DOOR_SENSOR -> warningKey = "door_sensor_battery_critical"
			}
			removeWarning(warningKey, auth.nukiId)
			BatteryWarningNotifier.dismiss(context, auth.nukiId, type)
			return
		}
		logger.error("detected critical battery state for nuki " + auth.nukiId)
		// The per-type timestamp showBatteryNotification stores when it posts the notification.
		val lastNotifiedTime: Long = when (type) {
			WarningType.NUKI_DEVICE -> auth.batteryNotifiedTime
			WarningType.KEYPAD -> auth.keypadBatteryNotifiedTime
			WarningType.DOOR_SENSOR -> auth.doorSensorBatteryNotifiedTime
		}
		// Example: a last notification at 1,000,000 ms is followed by another only once
		// clock.now() reaches 87,400,000 ms. An earlier critical report returns here and does not
		// re-add the warning.
		if (clock.now() < lastNotifiedTime + ONE_DAY_MILLIS) {
			logger.info("same battery state detected, but warning is too new, no notification is posted")
			return
		}
		when (type) {
			WarningType.NUKI_DEVICE -> warningKey = "battery_critical"
			WarningType.KEYPAD -> warningKey = "keypad_battery_critical"
			WarningType.DOOR_SENSOR -> warningKey = "door_sensor_battery_critical"
		}
		addWarning(Warning.create(warningKey, auth))
		showBatteryNotification(auth, type)
	}

	/**
	 * Does nothing unless hasSpecialStatus holds for the auth. A state that is not flagged, or a
	 * sensor that is not paired, removes only door_sensor_jammed, and any tampered warning stays.
	 */
	fun handleDoorSensorState(auth: Authorization, previousDoorSensorState: Int, doorSensorState: Int) {
		if (!hasSpecialStatus(auth)) {
			return
		}
		if (isFlagged(doorSensorState) && auth.isDoorSensorPaired) {
			// An unchanged state leaves both warnings as they are.
			if (previousDoorSensorState == doorSensorState) {
				logger.trace("door sensor states for nuki " + auth.nukiId + " are not different (" + previousDoorSensorState + "), further checks for warning are dismissed")
				return
			}
			// -16 adds door_sensor_tampered and 4 adds door_sensor_jammed, as the logs name them.
			// Any other flagged value removes both warnings.
			if (doorSensorState != -16) {
				if (doorSensorState != 4) {
					logger.debug("door sensor of nuki " + auth.nukiId + " is not jammed/tampered anymore, removing warning")
					removeWarning("door_sensor_jammed", auth.nukiId)
					removeWarning("door_sensor_tampered", auth.nukiId)
					return
				}
				logger.warn("door sensor of nuki " + auth.nukiId + " is jammed, adding warning")
				addWarning(Warning.create("door_sensor_jammed", auth))
				return
			}
			logger.warn("door sensor of nuki " + auth.nukiId + " is tampered, adding warning")
			addWarning(Warning.create("door_sensor_tampered", auth))
			return
		}
		removeWarning("door_sensor_jammed", auth.nukiId)
	}
}
