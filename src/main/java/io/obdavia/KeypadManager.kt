/*
 * Wraps keypad commands from a lower-level handler in RxJava streams, adding error and info
 * logging and, in several methods, changing the passed DeviceInfo3 in place once a step completes.
 * A repository cache keyed by keypad id holds one stored maintenance pin per keypad; entries are
 * created on demand and read back by getKeypadStatus. refreshKeypad runs pin verification, config
 * read, authorization, firmware status and an update check in a fixed order, each step receiving
 * the same mutated DeviceInfo3. Linking, pairing, registration and factory reset chain several
 * steps with flatMap or concatWith, so later steps start only after earlier ones succeed, and any
 * failure stops the rest.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single



import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.core.communication.result.keypad.KeypadFirmwareTransferResult
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger

/**
 * The three device services are used only in pairKeypadWithDevice, to pick which one removes the
 * keypad's authorization; deviceService reads and writes the locally stored authorization flags of
 * the paired device.
 */
class KeypadManager(private val handler: KeypadOperations, private val keypadRepository: KeypadRepository<Coordinates3D>, private val deviceService: DeviceService, private val keyturnerService: KeyturnerService, private val openerService: NukiDeviceApi, private val doorService: DoorService) : KeypadRepository2 {
    /**
     * Used only by pairKeyturner, to choose confirmationMode from whether the authorization counts
     * as lifted.
     */
    private val confirmationHelper: ConfirmationHelper = ConfirmationHelper(null)

    /**
     * Emits whatever firmware the handler downloads; the success and error hooks only log and do
     * not change the result.
     */
    override fun checkFirmware(keypad: DeviceInfo3, firmware: Firmware): Single<Firmware> {
        return handler.downloadFirmware(keypad, firmware)
            .doOnError { e -> LOG.error("received error while downloading keypad firmware", e) }
            .doOnSuccess { _ ->
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully downloaded firmware for keypad")
                }
            }
    }

    /**
     * Completes only if the handler accepts the pin, so a wrong pin ends in an error and data is
     * left unchanged; the pin itself is never written into data.
     */
    override fun setMasterMaintenancePin(data: DeviceInfo3, masterMaintenancePin: Int): Single<DeviceInfo3> {
        return handler.verifyMaintenancePin(data, masterMaintenancePin, true)
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("master maintenance pin was correct")
                }
                // Runs only after a successful check, just before toSingleDefault emits the same
                // data object.
                data.setMaintenancePinWrong(false)
            }
            .toSingleDefault(data)
            .doOnError { e -> LOG.error("master maintenance pin was wrong", e) }
    }

    /**
     * Yields the pin that setKeypadMaintenancePin stored via setZ for this id; the Maybe is empty
     * when no entry is cached.
     */
    override fun getKeypadStatus(keypadId: Int): Maybe<Int> {
        return keypadRepository.getCachedItem(keypadId).map { entry -> entry.getZ() }
    }

    override fun setKeypadPin(data: DeviceInfo3, maintenancePin: Int): Completable {
        // A zero pin is rejected with IllegalArgumentException before the keypad is contacted, so
        // the handler never sees 0 as a new pin; the current data.maintenancePin is passed as the
        // old pin.
        return Single.just(maintenancePin)
            .flatMap { pin -> if (pin == 0) Single.error<Int>(IllegalArgumentException()) else Single.just(pin) }
            .flatMapCompletable { pin -> handler.setMaintenancePin(data, data.maintenancePin, pin) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("maintenance pin has been updated")
                }
                // Local fields change only after the keypad confirms; on error data keeps its old
                // pin and wrong-pin flag.
                data.maintenancePin = maintenancePin
                data.setMaintenancePinWrong(false)
            }
            .doOnError { e -> LOG.error("failed to update maintenance pin", e) }
    }

    override fun refreshKeypad(data: DeviceInfo3): Single<DeviceInfo3> {
        // Only keypads marked with a custom maintenance pin are verified first; others go straight
        // to the config read.
        return Single.just(data.isCustomMaintenancePin())
            .flatMap { verifyPin ->
                if (verifyPin) {
                    if (LOG.isInfoEnabled) {
                        LOG.info("verifying maintenance pin, initialized = ${data.isAuthorized()}")
                    }
                    // The doOnError hook only logs, so a rejected pin fails the whole refresh
                    // before any config is read.
                    handler.verifyMaintenancePin(data, data.maintenancePin, false)
                        .doOnComplete {
                            if (LOG.isInfoEnabled) {
                                LOG.info("maintenance pin was correct")
                            }
                            data.setMaintenancePinWrong(false)
                        }
                        .doOnError { e -> LOG.error("maintenance pin was wrong", e) }
                        .toSingleDefault(data)
                } else {
                    Single.just(data)
                }
            }
            .flatMap { auth -> if (auth.isKeypad2()) handler.getKeypad2Config(auth) else handler.getConfig(auth) }
            .flatMap { auth -> handler.getAuthorization(auth) }
            .flatMap { auth -> handler.getFirmwareStatus(auth).map { firmwareState ->
                if (LOG.isDebugEnabled) {
                    LOG.debug("received firmware status from keypad")
                }
                auth.firmwareVersion = firmwareState.getFirmwareVersion()
                // Cleared here so it turns true only if the following update check emits a
                // firmware.
                auth.setUpdateAvailable(false)
                auth.keypadVariant = firmwareState.getKeypadVariant()
                return@map auth
            } }
            .flatMap { auth -> handler.checkFirmwareUpdate(auth)
                .timeout(5, TimeUnit.SECONDS)
                .map { _ ->
                    auth.setUpdateAvailable(true)
                    // Any emitted firmware means an update exists; the firmware object itself is
                    // dropped.
                    return@map auth
                }
                .onErrorResumeNext { e: Throwable ->
                    LOG.error("failed to check current firmware version on server", e)
                    // A server error or the 5-second timeout is swallowed, and switchIfEmpty
                    // covers the no-update case, so refresh still succeeds with updateAvailable
                    // left false.
                    return@onErrorResumeNext Maybe.just(auth)
                }
                .switchIfEmpty(Single.just(auth))
            }
    }

    /**
     * Streams the fingerprint ids the handler reads from the keypad; the hooks only log.
     */
    override fun observeFingerprintEvents(keypad: DeviceInfo3): Observable<KeypadFingerprintIdEvent> {
        return handler.readFingerprintIds(keypad)
            .doOnError { e -> LOG.error("received error while getting fingerprint ids", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully retrieved fingerprint ids")
                }
            }
    }

    /**
     * Forwards the handler's fingerprint enrollment events unchanged, logging on error and on
     * completion.
     */
    override fun observeKeypadEvents(keypad: DeviceInfo3): Observable<Event> {
        return handler.enrollFingerprint(keypad)
            .doOnError { e -> LOG.error("received error while enrolling fingerprint", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("fingerprint enrollment completed successfully")
                }
            }
    }

    /**
     * Passes the handler's firmware info through, logging errors only.
     */
    override fun getKeypadInfo(keypad: DeviceInfo3): Single<FirmwareInfo> {
        return handler.checkFirmwareUpdateInfo(keypad)
            .doOnError { e -> LOG.error("received error while checking for new keypad firmware", e) }
    }

    /**
     * Always uses the keypad 2 config command, unlike refreshKeypad, which branches on isKeypad2.
     */
    override fun syncKeypad(data: DeviceInfo3): Single<DeviceInfo3> {
        return handler.getKeypad2Config(data)
            .doOnError { error -> LOG.error("received error while getting keypad 2 config", error) }
            .doOnSuccess { _ -> LOG.info("successfully retrieved keypad 2 config") }
    }

    /**
     * Empty when the handler reports no newer firmware.
     */
    override fun getFirmware(keypad: DeviceInfo3): Maybe<Firmware> {
        return handler.checkFirmwareUpdate(keypad)
            .doOnError { e -> LOG.error("received error while checking for new keypad firmware", e) }
    }

    /**
     * Writes the authorization to the keypad first, then marks the locally stored authorization of
     * that nuki id; because toSingle turns an empty lookup into a NoSuchElementException, an
     * unknown nuki fails this Completable after the keypad has already been written.
     */
    override fun linkKeyturner(keypad: DeviceInfo3, keyturner: KeypadPairing): Completable {
        return handler.setAuthorization(keypad, keyturner)
            .doOnError { e -> LOG.error("received error while setting keyturner authorization", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully set keyturner authorization, nuki id = ${keyturner.nukiId}")
                }
            }
            .concatWith(deviceService.getAuthorization(keyturner.nukiId).toSingle().map { keyturnerAuth ->
                if (LOG.isInfoEnabled) {
                    LOG.info("setting keypad configured flag of locally known nuki ${keyturnerAuth.getNukiId()}")
                }
                // Keypad 2 stores its variant type through KeypadType.from; any other keypad only
                // sets a boolean flag.
                if (keypad.isKeypad2()) {
                    keyturnerAuth.setKeypad2Configured(KeypadType.from(keypad.keypadVariant))
                } else {
                    keyturnerAuth.setKeypadConfigured(true)
                }
                return@map keyturnerAuth
            }.flatMap { target -> deviceService.updateAuthorization(target) }.ignoreElement())
    }

    /**
     * Returns the raw firmware status; refreshKeypad and observeUpdateProgress read version,
     * variant, offset and MTU from the same call.
     */
    override fun getKeypadConfig(keypad: DeviceInfo3): Single<FirmwareStatus> {
        return handler.getFirmwareStatus(keypad)
            .doOnError { e -> LOG.error("received error while checking firmware status", e) }
    }

    /**
     * The field changes run only when subscribed and always before the config write, because of
     * concatWith. Example: a non-lock authorization that is not lifted and has KnobState.KNOB
     * gives confirmationMode 1 and doorHandleMode 3.
     */
    override fun pairKeyturner(keypad: DeviceInfo3, authorization: Authorization): Completable {
        return Completable.fromAction {
            // A lock authorization fixes both modes and skips the knob and lift checks entirely.
            if (Authorization2.create(authorization) is Authorization2.LockAuthorization) {
                keypad.confirmationMode = 0
                keypad.doorHandleMode = 1
                return@fromAction
            }
            keypad.confirmationMode = if (confirmationHelper.isAuthLifted(authorization)) 0 else 1
            keypad.doorHandleMode = when (authorization.getKnobState()) {
                KnobState.KNOB, KnobState.LIFT_UP_HANDLE_KNOB -> 3
                else -> 1
            }
        }.concatWith(removeKeypad(keypad))
    }

    /**
     * The branch is chosen when the method is called, not when the Completable is subscribed, so
     * in pairKeyturner it is evaluated before the deferred field changes run. A passive device
     * authorization uses the plain config command; every other kind uses the keypad 2 command.
     */
    override fun removeKeypad(keypad: DeviceInfo3): Completable {
        return when (Authorization2.create(keypad)) {
            is Authorization2.PassiveDeviceAuthorization -> handler.setConfig(keypad)
                .doOnError { e -> LOG.error("received error while setting keypad config", e) }
                .doOnComplete {
                    if (LOG.isInfoEnabled) {
                        LOG.info("successfully set keypad config")
                    }
                }
            else -> handler.setKeypad2Config(keypad)
                .doOnError { e -> LOG.error("received error while setting keypad 2 config", e) }
                .doOnComplete {
                    if (LOG.isInfoEnabled) {
                        LOG.info("successfully set keypad 2 config")
                    }
                }
        }
    }

    /**
     * Reuses the cached entry for this id or lazily creates one, overwrites its pin with setZ and
     * saves it; the saved entry is discarded by ignoreElement.
     */
    override fun setKeypadMaintenancePin(keypadId: Int, maintenancePin: Int): Completable {
        return keypadRepository.getCachedItem(keypadId)
            .switchIfEmpty(Single.fromCallable { createKeypadEntry(keypadId) })
            .map { entry ->
                entry.setZ(maintenancePin)
                return@map entry
            }
            .flatMap(keypadRepository::saveItem)
            .ignoreElement()
    }

    /**
     * Reads the keypad's status first so the transfer can resume where the keypad left off and use
     * its MTU; retry(3) resubscribes from that status read, so up to four attempts each pick up a
     * fresh offset.
     */
    override fun observeUpdateProgress(keypad: DeviceInfo3, firmware: Firmware): Observable<Int> {
        return handler.getFirmwareStatus(keypad)
            .doOnError { e -> LOG.error("got error at keypad firmware status", e) }
            .flatMapObservable { firmwareState ->
                // resume at the keypad's transfer offset unless the whole firmware has to be sent
                val transferOffset = if (firmware.forceOffsetReset) 0 else firmwareState.getTransferOffset()
                // Example: with forceOffsetReset true the transfer starts at 0 and the flag is
                // cleared, so a retry resumes at the offset the keypad then reports.
                firmware.receivedOffset = transferOffset
                firmware.forceOffsetReset = false
                firmware.mtuSize = firmwareState.mtuSize.toShort()
                handler.transferFirmware(keypad, firmware).doOnError { e ->
                    if (e is ResultException && e.getResult() is KeypadFirmwareTransferResult) {
                        if ((e.getResult() as KeypadFirmwareTransferResult).isBadParameterError()) {
                            // The firmware object is shared across retries, so each bad-parameter
                            // error lengthens the delay for every later attempt.
                            firmware.extendTransferDelay()
                            LOG.error("received bad parameter error during transfer, increased transfer delay to ${firmware.transferDelayMillis} milliseconds")
                        }
                    }
                }
            }
            .retry(3)
            .doOnError { e -> LOG.error("received error while transferring keypad firmware", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully transferred keypad firmware ${firmware.versionName}")
                }
            }
    }

    /**
     * Forwards the handler's events for the given process step, logging only.
     */
    override fun observeProcessSteps(keypad: DeviceInfo3, processStep: Byte): Observable<Event> {
        return handler.checkFingerprint(keypad, processStep)
            .doOnError { e -> LOG.error("received error while checking fingerprint", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully checked fingerprint")
                }
            }
    }

    /**
     * Authorizes with the found device's id, type and MAC, then resolves which maintenance pin
     * works before emitting the paired keypad; doAfterSuccess logs after downstream has received
     * the value.
     */
    override fun registerKeypad(keypad: FoundKeypadDevice, maintenancePin: Int): Single<DeviceInfo3> {
        return handler.requestAuthorization(keypad.getKeypadId(), keypad.getDeviceType(), keypad.getMacAddress())
            .doOnError { e -> LOG.error("received error while pairing keypad", e) }
            .doAfterSuccess { _ ->
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully authorized keypad")
                }
            }
            .flatMap { pairedKeypad -> verifyMaintenancePinWithDefault(maintenancePin, pairedKeypad) }
    }

    /**
     * Aborts a running fingerprint enrollment on the keypad.
     */
    override fun resetKeypad(keypad: DeviceInfo3): Completable {
        return handler.abortFingerprintEnrollment(keypad)
            .doOnError { e -> LOG.error("received error while aborting fingerprint enrollment", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully aborted fingerprint enrollment")
                }
            }
    }

    /**
     * Deletes the cached pin entry for this id; when none is cached the Maybe is empty and the
     * Completable just completes.
     */
    override fun deleteKeypad(keypadId: Int): Completable {
        return keypadRepository.getCachedItem(keypadId)
            .flatMap { entry -> entry?.let { keypadRepository.deleteItem(it).toMaybe() } }
            .ignoreElement()
    }

    override fun updateKeypad(keypad: DeviceInfo3): Completable {
        // Keypad 2 has its own configuration command, as in refreshKeypad.
        return (if (keypad.isKeypad2()) handler.setKeypad2Config(keypad) else handler.setConfig(keypad))
            .doOnError { e -> LOG.error("received error while writing keypad configuration", e) }
            .doOnComplete {
                // Logged only after the handler reports the write as complete.
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully wrote keypad configuration")
                }
            }
    }

    /**
     * Sends the leave-maintenance command; the hooks only log.
     */
    override fun clearKeypadData(keypad: DeviceInfo3): Completable {
        return handler.leaveMaintenance(keypad)
            .doOnError { e -> LOG.error("received error while sending leave maintenance mode to keypad", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully sent leave maintenance to keypad")
                }
            }
    }

    /**
     * Removes one fingerprint by its raw id bytes.
     */
    override fun deleteFingerprint(keypad: DeviceInfo3, fingerprintId: ByteArray): Completable {
        return handler.removeFingerprint(keypad, fingerprintId)
            .doOnError { e -> LOG.error("received error while removing fingerprint id", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully removed fingerprint id")
                }
            }
    }

    /**
     * Installs firmware that has already been transferred; the hooks only log.
     */
    override fun installFirmware(keypad: DeviceInfo3, firmware: Firmware): Completable {
        return handler.updateFirmware(keypad, firmware)
            .doOnError { e -> LOG.error("received error while updating keypad firmware", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully installed keypad firmware")
                }
            }
    }

    override fun pairKeypadWithDevice(keypad: DeviceInfo3, pairedNukiDevice: Authorization, maintenancePin: Int, pairedDevicePin: Int, masterPin: Boolean): Completable {
        // removes the keypad's authorization from the paired device as well
        var secondAuthorization: Completable? = null
        val factory = pairedNukiDevice?.let { Authorization2.create(it) }
        if (pairedNukiDevice != null && factory != null) {
            // A pairedDevicePin of 0 falls back to the pin stored in the paired authorization.
            val devicePin = if (pairedDevicePin == 0) pairedNukiDevice.getPinValue() else pairedDevicePin
            // The authorization kind picks the service; any other kind removes nothing and
            // completes at once.
            secondAuthorization = when (factory) {
                is Authorization2.TimedBaseAuthorization -> doorService.removeAuthorization(pairedNukiDevice, keypad.pairedAuthId, false, devicePin, true)
                is Authorization2.LockAuthorization -> openerService.removeAuthorization(pairedNukiDevice, keypad.pairedAuthId, false, devicePin, true)
                is Authorization2.ModernAuthorization -> keyturnerService.removeAuthorization(pairedNukiDevice, keypad.pairedAuthId, false, devicePin, true)
                else -> Completable.complete()
            }
        }
        // Order is factory reset, delete the cached pin, remove the keypad's authorization from
        // the paired device, then clear the local flag; a failure stops all later steps.
        return handler.factoryReset(keypad, maintenancePin, masterPin)
            .doOnError { e -> if (masterPin) LOG.error("received error while factory resetting keypad, masterPin = true", e) else LOG.error("received error while factory resetting keypad, masterPin = false", e) }
            .doOnComplete {
                if (LOG.isInfoEnabled) {
                    LOG.info("successfully sent factory reset to keypad, masterPin = $masterPin")
                }
            }
            .concatWith(deleteKeypad(keypad.keypadId))
            .concatWith((secondAuthorization ?: Completable.complete()).andThen(resetKeyturnerAuthFlag(keypad.pairedNukiId)))
    }

    /**
     * Public so it can also run on its own; clears only the keypad-configured boolean of the
     * locally stored authorization.
     */
    fun resetKeyturnerAuthFlag(keyturnerId: Int): Completable {
        return deviceService.getAuthorization(keyturnerId).toSingle().map { keyturnerAuth ->
            if (LOG.isInfoEnabled) {
                LOG.info("resetting both keypad flags (after factory reset) of locally known nuki ${keyturnerAuth.getNukiId()}")
            }
            keyturnerAuth.setKeypadConfigured(false)
            return@map keyturnerAuth
        }.flatMap { target -> deviceService.updateAuthorization(target) }.ignoreElement().onErrorResumeNext { e ->
            return@onErrorResumeNext if (e is NoSuchElementException) {
                if (LOG.isInfoEnabled) {
                    LOG.info("nuki $keyturnerId is not known locally, no reset of keypad configured flag necessary")
                }
                Completable.complete()
            } else
                Completable.error(e)
        }
    }

    // falls back to the default pin 0 when the given maintenance pin is rejected
    private fun verifyMaintenancePinWithDefault(maintenancePin: Int, keypad: DeviceInfo3): Single<DeviceInfo3> {
        // Only logs; pin 0 takes the same verification path as any other pin.
        if (maintenancePin == 0) {
            if (LOG.isInfoEnabled) {
                LOG.info("default maintenance pin given for keypad")
            }
        }
        // Accepted pin: it is stored, and custom is set exactly when it is non-zero.
        return handler.verifyMaintenancePin(keypad, maintenancePin, false)
            .doOnComplete {
                keypad.setCustomMaintenancePin(maintenancePin != 0)
                keypad.maintenancePin = maintenancePin
            }
            .onErrorResumeNext { e ->
                if (LOG.isInfoEnabled) {
                    LOG.info("maintenance pin verification failed")
                }
                // Only a bad-pin result is recovered from; any other error reaches the error at
                // the end and fails the whole Single.
                if (e is BadPinResultException) {
                    keypad.setMaintenancePinWrong(true)
                    // Example: pin 1234 rejected sets custom false, then the default pin 0 is
                    // tried below; pin 0 rejected sets custom true and completes without a second
                    // try.
                    keypad.setCustomMaintenancePin(maintenancePin == 0)
                    if (maintenancePin == 0) {
                        return@onErrorResumeNext Completable.complete()
                    }
                    // The keypad's maintenancePin field is left unchanged after the first
                    // rejection and is set to 0 only if the default pin succeeds.
                    return@onErrorResumeNext handler.verifyMaintenancePin(keypad, 0, false)
                        .doOnComplete {
                            if (LOG.isInfoEnabled) {
                                LOG.info("maintenance pin verification with default pin succeeded")
                            }
                            keypad.maintenancePin = 0
                            keypad.setMaintenancePinWrong(false)
                            keypad.setCustomMaintenancePin(false)
                        }
                        .onErrorResumeNext { defaultPinError ->
                            if (defaultPinError is BadPinResultException) {
                                if (LOG.isInfoEnabled) {
                                    LOG.info("maintenance pin verification with default pin failed")
                                }
                                keypad.setMaintenancePinWrong(true)
                                // Both pins were rejected, so the keypad is flagged wrong with an
                                // unknown custom pin, and registration still succeeds.
                                keypad.setCustomMaintenancePin(true)
                                return@onErrorResumeNext Completable.complete()
                            }
                            Completable.error(defaultPinError)
                        }
                }
                // Reached only for errors other than BadPinResultException, since both bad-pin
                // branches return earlier.
                Completable.error(e)
            }
            .toSingleDefault(keypad)
    }

    companion object {
        private val LOG = Logger.getLogger(KeypadManager::class.java)
        /**
         * Builds an empty cache entry holding the keypad id via setY; the caller fills in the pin
         * and saves it.
         */
        private fun createKeypadEntry(keypadId: Int): Coordinates3D {
            if (LOG.isDebugEnabled) {
                LOG.debug("creating new entry to save keypad pin")
            }
            val entry = Coordinates3D()
            entry.setY(keypadId)
            return entry
        }
    }
}
