/*
 * Implements KeyturnerService for a smart lock by handing almost every call to the
 * NukiDeviceClient handler and wrapping the Rx stream it returns with error logging and, in many
 * methods, success logging. Several operations then write the Authorization through
 * authorizationRepository.updateItem (via authorizationStatusFor), so that the stored copy
 * reflects what was just read from or written to the lock. Methods that take a nullable target
 * return an error stream for null instead of throwing, so callers always get their failure through
 * the Rx stream. Firmware images for locks on an MQTT channel are downloaded here with OkHttp;
 * other channels go through the handler. The logging operators only fire once a caller subscribes,
 * but handler methods are invoked as soon as these methods run, to build the chain.
 */
package io.obdavia

import io.obdavia.service.exceptions.FirmwareTooOldException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Maybe


import io.reactivex.schedulers.Schedulers

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerConfigUpdatedEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo
import io.obdavia.core.communication.operation.keyturner.dac.transfer.SmartLockMultiPurposeTransferResult
import io.obdavia.core.communication.operation.keyturner.dac.verify_install.SmartLockMultiPurposeTransferVerifyInstallResult
import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config_for_migration.SmartLockReadWifiConfigForMigrationResult
import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult
import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult
import io.obdavia.core.communication.result.keyturner.ReadConfigResult
import io.obdavia.core.communication.result.keyturner.RequestAdvancedConfigResult
import io.obdavia.core.communication.result.keyturner.RequestGeneralStatisticsResult
import io.obdavia.core.communication.result.keyturner.UpdateTimeResult
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.ResultException

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

import org.apache.log4j.Logger

/**
 * Three collaborators: handler carries all device traffic, authorizationRepository holds the
 * stored Authorization objects, and warningRepository is used only by nullDoorSensor to dismiss a
 * warning after the door sensor has been zeroed.
 */
class SmartLockApiImpl(
    private val handler: NukiDeviceClient,
    private val authorizationRepository: AuthRepository3,
    private val warningRepository: FirmwareSource,
) : KeyturnerService {

    /**
     * The logger and the blocking firmware download live here so they can be used without an
     * instance of the class.
     */
    companion object {
        /**
         * One log4j logger for every instance, also visible to other code in the same module.
         */
        internal val LOGGER = Logger.getLogger(SmartLockApiImpl::class.java)

        /**
         * Blocks the calling thread until the whole image has been read, then stores the bytes in
         * firmware.firmwareData and returns the same Firmware object. A null URL gives
         * IllegalArgumentException, a non-2xx reply or a missing body gives IllegalStateException,
         * and network failures surface as IOException.
         */
        @Throws(IOException::class)
        fun downloadFirmware(firmware: Firmware): Firmware {
            LOGGER.debug("Downloading firmware from URL... " + firmware.mqttFirmwareURL)
            // The URL is checked before any client is built, so a Firmware without an MQTT URL
            // fails without touching the network.
            val url = firmware.mqttFirmwareURL ?: throw IllegalArgumentException("MQTT firmware URL is null")
            // A new client is built from the provider's builder on every download, so each
            // download uses whatever settings that builder holds at the time.
            val client: OkHttpClient = AppContext.getProvider().getHttpClientBuilder().build()
            val request = Request.Builder().url(url).build()
            LOGGER.debug("Downloading firmware from URL... " + firmware.mqttFirmwareURL)
            // FirebasePerfOkHttpClient.execute runs the synchronous call and lets Firebase
            // Performance Monitoring record it; it returns once the response headers have arrived.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // use closes the response on every path, including the two throws inside the block, so
            // the connection is released even when the download fails.
            response.use {
                // isSuccessful holds only for codes 200 to 299, so a 404 reply, for example,
                // throws with "404" and the server's message in the text.
                if (!it.isSuccessful) throw IllegalStateException("Failed to download firmware: ${response.code} ${response.message}")
                // bytes() reads the entire body into memory before it is assigned, so the image
                // size bounds the memory used.
                firmware.firmwareData = it.body?.bytes() ?: throw IllegalStateException("Firmware download response body is null")
            }
            return firmware
        }
    }

    /**
     * Runs downloadFirmware inside a Single, so its IOException and IllegalStateException become
     * failures of that Single instead of exceptions thrown here.
     */
    fun downloadFirmwareAsync(firmware: Firmware): Single<Firmware> {
        // fromCallable defers the download until subscription, and newThread starts a separate
        // thread for each subscription, so every resubscription downloads the image again.
        return Single.fromCallable { downloadFirmware(firmware) }.subscribeOn(Schedulers.newThread())
    }

    /**
     * Any channel preference other than ConnectionState.MqttConnection, including BLE or socket,
     * hands the download to handler.fetchFirmware.
     */
    override fun download(target: Authorization, firmware: Firmware): Single<Firmware> {
        // over MQTT the firmware image is fetched directly from its URL
        val loadingTask = (if (target.channelPreference is ConnectionState.MqttConnection) downloadFirmwareAsync(firmware)
        else handler.fetchFirmware(target, firmware))

        // doOnError only logs; the original error still reaches the subscriber unchanged.
        return loadingTask.doOnError { LOGGER.error("received error while loading firmware", it) }
    }

    /**
     * Reads the settings of the keypad given by keypadAuthorization through the lock in target;
     * allowSocket is passed to the handler as it is.
     */
    override fun requestKeypadConfig(authorization: Authorization, keypadAuthorization: DeviceInfo3, allowSocket: Boolean): Single<DeviceInfo3> {
        return handler.readKeypad2Settings(authorization, keypadAuthorization, allowSocket)
            .doOnError { LOGGER.error("received error while reading keypad 2 config", it) }
            .doOnSuccess { LOGGER.info("successfully read keypad 2 config") }
    }

    /**
     * The handler's result is passed on untouched; only failures are logged.
     */
    override fun updateTime(target: Authorization, securityPin: Int): Single<UpdateTimeResult> {
        return handler.sendTimeUpdate(target, securityPin)
            .doOnError { LOGGER.error("received error while updating time", it) }
    }

    /**
     * The info message is built only when info logging is enabled; errors are logged and passed
     * on.
     */
    override fun updateAuth(target: Authorization, entry: DeviceAuthEntry, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.writeAuthorizationEntry(target, entry, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating auth", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully updated auth") }
    }

    /**
     * A smart lock's user entries are device entries; they are written the way updateAuth writes them.
     */
    override fun updateAuthorization(target: Authorization, entry: AuthEntry, securityPin: Int, allowSocket: Boolean): Completable =
        updateAuth(target, entry as DeviceAuthEntry, securityPin, allowSocket)

    /**
     * Completes or fails exactly as handler.sync does; errors are logged first.
     */
    override fun connectAndSync(authorization: Authorization): Completable {
        return handler.sync(authorization)
            .doOnError { LOGGER.error("received error while syncing device", it) }
    }

    /**
     * A null MAC fails at once with IllegalArgumentException. Otherwise the steps run in order:
     * disconnect, release the device, then write the cached Authorization for nukiId back to the
     * repository. A failure at any step skips the rest. If no item is cached, the Maybe is empty
     * and reset completes without writing. The doOnError sits on the disconnect step alone, so
     * only its failures are logged. handler.releaseDevice and getCachedItem are called while the
     * chain is built; only their subscription waits for the earlier steps.
     */
    override fun reset(macAddress: String?, nukiId: Int): Completable {
        return macAddress?.let {
            handler.disconnectByMac(it)
                .doOnError { e -> LOGGER.error("received error while disconnecting device", e) }
                .andThen(handler.releaseDevice(nukiId))
                .andThen(authorizationRepository.getCachedItem(nukiId).flatMapSingleElement { item -> authorizationRepository.updateItem(item) }.ignoreElement())
        } ?: Completable.error(IllegalArgumentException("mac address is null"))
    }

    /**
     * The last argument to writeNewAuthorization is always false here; the new entry is written
     * with the given security pin.
     */
    override fun addAuthorization(target: Authorization, securityPin: Int, newAuth: DeviceAuthEntry, allowSocket: Boolean): Single<AddAuthorizationResult> {
        return handler.writeNewAuthorization(target, newAuth, securityPin, allowSocket, false)
            .doOnError { LOGGER.error("received error while adding authorization", it) }
            .doOnSuccess { LOGGER.info("successfully added authorization") }
    }

    /**
     * Returns the LogEntry the handler emits after the logging flag has been changed.
     */
    override fun enableLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Single<LogEntry> {
        return handler.setLoggingEnabled(target, securityPin, enabled, allowSocket)
            .doOnError { LOGGER.error("received error while changing logging", it) }
    }

    /**
     * Delegates to handler.requestRemoteRefresh and logs failures.
     */
    override fun registerOnSse(authorization: Authorization): Completable {
        return handler.requestRemoteRefresh(authorization)
            .doOnError { LOGGER.error("received error while refreshing remote access", it) }
    }

    /**
     * Runs synchronously and returns nothing, so there is no stream to report a failure and
     * nothing is logged.
     */
    override fun disconnectDevice(nukiId: Int) {
        handler.disconnect(nukiId)
    }

    /**
     * Returns the events emitted by handler.fetchAuthorizationEntries unchanged; the completion
     * message is logged only when info logging is enabled.
     */
    override fun getBatteryReport(target: Authorization): Observable<Event> {
        return handler.fetchAuthorizationEntries(target)
            .doOnError { LOGGER.error("received error while requesting authorization entries", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested authorization entries") }
    }

    /**
     * onErrorResumeNext returns the same error, so subscribers receive the original failure after
     * it has been logged; the success message is logged after a status arrives.
     */
    override fun readDeviceStatus(target: Authorization, shortTimeout: Boolean): Single<DeviceStatus> {
        return handler.fetchDeviceStatus(target, shortTimeout)
            .doOnError { LOGGER.error("received error while reading keyturner state", it) }
            .onErrorResumeNext { error -> Single.error<DeviceStatus>(error) }
            .doOnSuccess { LOGGER.info("successfully read keyturner state") }
    }

    /**
     * A null target yields a failed Completable with IllegalStateException; enabled and the raw
     * wifiExpertSettings value are passed to the handler as they are.
     */
    override fun setWifiEnabled(
        target: Authorization?, enabled: Boolean, wifiExpertSettings: Short, securityPin: Int,
    ): Completable {
        return target?.let {
            handler.writeWifiExpertSettings(
                it, enabled, wifiExpertSettings,
                securityPin
            ).doOnError { e -> LOGGER.error("received error while updating wifi expert settings", e) }
        } ?: Completable.error(IllegalStateException("auth is null"))
    }

    /**
     * When the write completes, toSingleDefault emits target, and authorizationStatusFor then
     * stores it; the result is whatever the repository emits. If the write fails, nothing is
     * stored.
     */
    override fun saveDoorSensorSettings(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization> {
        return handler.writeDoorSensorConfig(target, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating door sensor config", it) }
            .toSingleDefault(target)
            .flatMap { authorizationStatusFor(it) }
    }

    /**
     * The installation id is read from Preferences when this method runs, not when the Completable
     * is subscribed, and it is sent together with the earlier operation data.
     */
    override fun retryGeminiInvite(target: Authorization, previousOperationData: OperationData): Completable {
        return handler.redeemInvitation(target, Preferences(AppContext.getContext()).getInstallationId(), previousOperationData)
            .doOnError { LOGGER.error("received error while redeeming invitation", it) }
            .doOnComplete { LOGGER.info("sucessfully redeemed gemini invitation on device") }
    }

    /**
     * Returns a Maybe, so subscribers must handle both an emitted LogEntry and an empty
     * completion.
     */
    override fun saveDoorSensorLogging(target: Authorization, securityPin: Int, enabled: Boolean, allowSocket: Boolean): Maybe<LogEntry> {
        return handler.toggleLogging(target, securityPin, enabled, allowSocket)
            .doOnError { LOGGER.error("received error while changing logging", it) }
    }

    /**
     * Passes the statistics result on unchanged, with failures logged.
     */
    override fun requestGeneralStatistics(target: Authorization, securityPin: Int): Single<RequestGeneralStatisticsResult> {
        return handler.fetchGeneralStatistics(target, securityPin)
            .doOnError { LOGGER.error("received error while requesting general statistics", it) }
    }

    /**
     * Emits every advanced-config event from the handler for as long as the handler's stream
     * lasts.
     */
    override fun loadKeyturnerAdvancedConfig(target: Authorization, allowSocket: Boolean): Observable<KeyturnerAdvancedConfigUpdatedEvent> {
        return handler.observeAdvancedConfigUpdates(target, allowSocket)
            .doOnError { LOGGER.error("received error while requesting advanced config", it) }
    }

    /**
     * The two doOnError steps run in order: first the admin pin may be cleared through
     * resetAdminPinAfterFailures on the stored Authorization looked up by id when the error
     * arrives, then the error is logged.
     */
    override fun verifyPin(authorizationId: Int, securityPin: SessionKey, allowSocket: Boolean): Completable {
        return handler.verifyPinForAuthorizationId(authorizationId, securityPin, allowSocket)
            .doOnError { e -> resetAdminPinAfterFailures(AuthorizationStore.getById(authorizationId), e) }
            .doOnError { e -> LOGGER.error("received error while verifying security pin", e) }
    }

    /**
     * Checks firmware for the door sensor identified by doorSensorId; the version array is passed
     * to the handler as given.
     */
    @InjectedViewModel
    override fun checkFirmware(doorSensorId: Int, firmwareVersion: ShortArray): Single<FirmwareInfo> {
        return handler.fetchDoorSensorFirmware(doorSensorId, firmwareVersion)
            .doOnError { LOGGER.error("received error while checking door sensor firmware", it) }
    }

    /**
     * Both the fingerprint id and the name are checked before any device call; if name is null,
     * for example, the handler is never called and the Completable fails with
     * IllegalArgumentException.
     */
    override fun addKeypadFingerprint(
        auth: Authorization,
        keypadCodeId: Short,
        fingerprintId: ByteArray?,
        name: String?,
        securityPin: Int,
    ): Completable {
        return if (fingerprintId != null && name != null) {
            handler.writeFingerprint(auth, keypadCodeId, fingerprintId, name, securityPin)
                .doOnError { LOGGER.error("received error while adding fingerprint", it) }
        } else {
            Completable.error(IllegalArgumentException("Fingerprint ID and name must not be null"))
        }
    }

    /**
     * A null target fails with IllegalArgumentException; otherwise the certificate for the given
     * controller type is fetched and both outcomes are logged.
     */
    override fun fetchMatterCertificate(target: Authorization?, mainControllerType: Byte): Single<MatterCertificate> {
        return target?.let {
            handler.fetchMatterCertificate(it, mainControllerType)
                .doOnError { e -> LOGGER.error("received error while requesting matter certificate", e) }
                .doOnSuccess { LOGGER.info("successfully requested matter certificate") }
        } ?: Single.error(IllegalArgumentException("target must not be null"))

    }

    /**
     * Once the state has been read, the target is stored through authorizationStatusFor and the
     * firmware state, not the stored Authorization, is emitted; a failed store fails the whole
     * Single.
     */
    override fun readFirmwareStatus(target: Authorization?, allowSocket: Boolean): Single<FirmwareStatus> {
        return target?.let {
            handler.fetchFirmwareState(target, allowSocket)
                .doOnError { e -> LOGGER.error("received error while reading firmware state", e) }
                .flatMap { state -> authorizationStatusFor(target).map { state } }
        } ?: Single.error(IllegalArgumentException("target is null"))

    }

    /**
     * The Authorization emitted by writeHomekitStatus is stored, and the Completable finishes only
     * after that store has succeeded.
     */
    override fun saveHomekit(target: Authorization, securityPin: Int): Completable {
        return handler.writeHomekitStatus(target, securityPin)
            .doOnError { LOGGER.error("received error while updating homekit status", it) }
            .flatMap { authorizationStatusFor(it) }
            .ignoreElement()
    }

    /**
     * Delegates the activity log debug flag to writeDebugSettings; readDebugSetting reads it back.
     */
    override fun setDebug(target: Authorization, activityLogDebug: Boolean, securityPin: Int): Completable {
        return handler.writeDebugSettings(target, activityLogDebug, securityPin)
            .doOnError { LOGGER.error("received error while updating debug settings", it) }
    }

    /**
     * A null target fails with IllegalArgumentException; success and failure of the read are both
     * logged.
     */
    override fun readTransferStatus(target: Authorization?, allowSocket: Boolean): Single<MultiPurposeTransferStatus> {
        return target?.let {
            handler.fetchTransferStatus(it, allowSocket)
                .doOnError { e -> LOGGER.error("received error while reading transfer status", e) }
                .doOnSuccess { LOGGER.info("successfully read transfer status") }
        } ?: Single.error(IllegalArgumentException("target must not be null"))
    }

    /**
     * Starts the firmware update on the lock with the image and the immediate flag as given; the
     * image must already be loaded, see download and transfer.
     */
    override fun performUpdate(
        target: Authorization,
        firmware: Firmware,
        immediate: Boolean,
        securityPin: Int,
    ): Completable {
        return handler.startFirmwareUpdate(target, firmware, immediate, securityPin)
            .doOnError { LOGGER.error("received error while updating firmware", it) }
    }

    /**
     * Ends the connection identified by both the MAC and nukiId; failures are logged and passed
     * on.
     */
    override fun endBleConnection(mac: String, nukiId: Int): Completable {
        return handler.endConnection(mac, nukiId)
            .doOnError { LOGGER.error("received error while ending connection", it) }
    }

    /**
     * Emits every config event from the handler, unlike readConfig, which maps its single result
     * to the target.
     */
    override fun loadKeyturnerConfig(target: Authorization, allowSocket: Boolean): Observable<KeyturnerConfigUpdatedEvent> {
        return handler.observeConfigUpdates(target, allowSocket)
            .doOnError { LOGGER.error("received error while requesting config", it) }
    }

    /**
     * The current pin is passed as an Int and the new one as a SessionKey, as the handler expects.
     */
    override fun changePin(target: Authorization, currentSecurityPin: Int, newSecurityPin: SessionKey): Completable {
        return handler.changeSecurityPin(target, currentSecurityPin, newSecurityPin)
            .doOnError { LOGGER.error("received error while changing security pin", it) }
    }

    /**
     * Emits the handler's statistics events and logs completion only when info logging is enabled.
     */
    override fun requestDailyStatistics(target: Authorization, securityPin: Int): Observable<Event> {
        return handler.fetchDailyStatistics(target, securityPin)
            .doOnError { LOGGER.error("received error while requesting daily statistics", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested daily statistics") }
    }

    /**
     * The scan length is given in seconds as a Byte, so it cannot exceed Byte.MAX_VALUE, which is
     * 127.
     */
    override fun scanWifiNetworks(target: Authorization, scanDurationSeconds: Byte, securityPin: Int): Observable<SmartLockScanWifiEvent> {
        return handler.startWifiScan(target, scanDurationSeconds, securityPin)
            .doOnError { LOGGER.error("received error while scanning wifi", it) }
    }

    /**
     * A null target fails with IllegalArgumentException; the config result is passed on unchanged.
     */
    override fun readWifiConfig(target: Authorization?, securityPin: Int): Single<SmartLockReadWifiConfigResult> {
        return target?.let {
            handler.fetchWifiConfig(target, securityPin)
                .doOnError { e -> LOGGER.error("received error while reading wifi config", e) }
        } ?: Single.error(IllegalArgumentException("target is null"))
    }

    /**
     * Opens commissioning for the given timeout; a null target fails with IllegalArgumentException
     * before any device call.
     */
    override fun enableMatterCommissioning(target: Authorization?, timeout: Short, securityPin: Int, allowSocket: Boolean): Completable {
        return target?.let {
            handler.startCommissioning(target, timeout, securityPin, allowSocket)
                .doOnError { e -> LOGGER.error("received error while enabling commissioning mode", e) }
                .doOnComplete { LOGGER.info("commissioning mode successfully enabled") }
        } ?: Completable.error(IllegalArgumentException("Auth must not be null"))

    }

    /**
     * Returns the handler's result for the new entry, logging success and failure.
     */
    override fun addTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Single<AddTimeControlEntryResult> {
        return handler.writeTimeControlEntry(target, entry, securityPin)
            .doOnError { LOGGER.error("received error while adding time control entry", it) }
            .doOnSuccess { LOGGER.info("successfully added time control entry") }
    }

    /**
     * The paging, sort and count arguments go to fetchInternalLog in the order they are declared;
     * completion is logged only when info logging is enabled.
     */
    override fun requestInternalLogs(authorization: Authorization, startIndex: Int, count: Short, sortOrder: Byte, totalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchInternalLog(
            authorization,
            startIndex,
            count,
            sortOrder,
            totalCount,
            securityPin,
            allowSocket
        ).doOnError { LOGGER.error("received error while requesting internal log", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested internal log") }
    }

    /**
     * Emits the time control entries as events; both outcomes are logged.
     */
    override fun readTimeControlEntries(target: Authorization, securityPin: Int): Observable<Event> {
        return handler.fetchTimeControlEntries(target, securityPin)
            .doOnError { LOGGER.error("received error while requesting time control entries", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested time control entries") }
    }

    /**
     * Runs synchronously inside the verifyPin error paths. It changes only the adminPin of the
     * object passed in and stores nothing; any other error type or code leaves it as it was. For
     * example, ResultException with code 804 sets adminPin to 0, while code 805 or an IOException
     * changes nothing.
     */
    fun resetAdminPinAfterFailures(authorization: Authorization, error: Throwable) {
        if (error is ResultException) {
            // 804 is reported after too many failed pin attempts
            if (error.code == 804) {
                LOGGER.warn("resetting admin pin to unknown after too many attempts")
                // The repository is not updated here, so the 0 lasts only as long as this
                // in-memory object, unless other code stores it.
                authorization.adminPin = 0
            }
        }
    }

    /**
     * A null target fails with IllegalArgumentException; the checksum is passed to the handler for
     * it to compare against the installed data.
     */
    override fun verifyCertificateInstall(
        target: Authorization?,
        checksum: ByteArray,
        securityPin: Int,
    ): Single<SmartLockMultiPurposeTransferVerifyInstallResult> {
        return target?.let {
            handler.verifyTransferInstall(it, checksum, securityPin)
                .doOnError { e -> LOGGER.error("received error while verifying install", e) }
                .doOnSuccess { LOGGER.info("successfully verified install") }
        } ?: Single.error(IllegalArgumentException("target must not be null"))
    }

    /**
     * Asks for accessory type 4 and narrows the events with singleElement: an empty stream
     * completes the Maybe empty, one event is emitted, and more than one fails with
     * IllegalArgumentException. On a Maybe, doOnComplete runs only on the empty outcome, not when
     * a value is emitted.
     */
    override fun fetchAccessoryInfo(target: Authorization, securityPin: Int, allowSocket: Boolean): Maybe<AccessoryInfoEvent> {
        return handler.fetchAccessoryInfo(target, 4, securityPin, allowSocket)
            .singleElement()
            .doOnError { LOGGER.error("received error while requesting accessory info", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested accessory info") }
    }

    /**
     * A null target fails with IllegalArgumentException; the Boolean comes straight from the
     * handler.
     */
    override fun isPinStored(target: Authorization?, mainControllerType: Byte): Single<Boolean> {
        return target?.let {
            handler.fetchPinStored(target, mainControllerType)
                .doOnError { e -> LOGGER.error("received error while checking stored pin", e) }
        } ?: Single.error(IllegalArgumentException("target must not be null"))
    }

    /**
     * Works like the id-based verifyPin, but resetAdminPinAfterFailures acts on the caller's own
     * Authorization object rather than on one looked up in AuthorizationStore.
     */
    @InjectedViewModel
    override fun verifyPin(authorization: Authorization?, securityPin: Int, allowSocket: Boolean): Completable {
        return authorization?.let {
            handler.verifyPin(it, securityPin, allowSocket)
                .doOnError { e -> resetAdminPinAfterFailures(it, e) }
                .doOnError { e -> LOGGER.error("received error while verifying security pin", e) }
        } ?: Completable.error(IllegalArgumentException("authorization must not be null"))
    }

    /**
     * After the write completes, the same target object is emitted; it is neither reread nor
     * stored.
     */
    override fun writeTime(target: Authorization, securityPin: Int): Single<Authorization> {
        return handler.writeTime(target, securityPin)
            .doOnError { LOGGER.error("received error while updating time", it) }
            .toSingleDefault(target)
    }

    /**
     * The single place where this class stores an Authorization; it emits what updateItem emits,
     * and a failed update fails every chain that uses it.
     */
    fun authorizationStatusFor(target: Authorization): Single<Authorization> {
        return authorizationRepository.updateItem(target)
    }

    /**
     * onErrorResumeNext returns the same error, so verification failures reach the subscriber
     * unchanged after they have been logged.
     */
    override fun verify(target: Authorization, firmware: Firmware, securityPin: Int): Completable {
        return handler.verifyFirmwareImage(target, firmware, securityPin)
            .onErrorResumeNext { error -> Completable.error(error) }
            .doOnError { LOGGER.error("received error while verifying firmware", it) }
    }

    /**
     * A null target fails with IllegalArgumentException; the activation code and signature are
     * passed on as given.
     */
    override fun redeemRemoteAccessCode(target: Authorization?, activationCode: String, nukiSignature: ByteArray): Completable {
        return target?.let {
            handler.activateRemoteAccess(target, activationCode, nukiSignature)
                .doOnError { e -> LOGGER.error("received error while activating remote access activation code", e) }
                .doOnComplete { LOGGER.info("successfully activated remote access activation code") }
        } ?: Completable.error(IllegalArgumentException("Auth must not be null"))
    }

    /**
     * Stores the Authorization that writeAdvancedConfig emits, not the target argument itself, and
     * emits the stored result.
     */
    override fun setAdvancedConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization> {
        return handler.writeAdvancedConfig(target, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating advanced config", it) }
            .flatMap { authorizationStatusFor(it) }
    }

    /**
     * Discards the handler's value and emits the same target object; nothing is stored, unlike
     * setAdvancedConfig.
     */
    override fun readAdvancedConfig(target: Authorization?, allowSocket: Boolean): Single<Authorization> {
        return target?.let {
            handler.fetchAdvancedConfig(target, allowSocket)
                .doOnError { LOGGER.error("received error while requesting advanced config", it) }
                .map { target }
        } ?: Single.error(IllegalStateException("auth is null"))
    }

    /**
     * After the restore completes, loadAdministration rereads both configs with allowSocket false
     * and stores the target, and the result is then stored again here. loadAdministration is
     * called while this chain is built, but it only runs after the restore. A failure in its part
     * is logged twice, once by it and once by this doOnError.
     */
    override fun restoreConfiguration(target: Authorization?, securityPin: Int): Completable {
        return target?.let {
            handler.restoreConfiguration(target, securityPin)
                .andThen(this.loadAdministration(target, false))
                .flatMap { authorization -> authorizationStatusFor(authorization) }
                .doOnError { e -> LOGGER.error("received error while restoring config", e) }
                .ignoreElement()
        } ?: Completable.error(IllegalStateException("auth is null"))
    }

    /**
     * A null target fails with NullPointerException, unlike most methods here; onErrorResumeNext
     * returns the same error, so subscribers still see the original failure.
     */
    override fun readKeyturnerState(target: Authorization?, allowSocket: Boolean): Single<KeyturnerStateEvent> {
        return target?.let {
            handler.fetchKeyturnerState(target, allowSocket)
                .doOnError { e -> LOGGER.error("received error while requesting keyturner state", e) }
                .onErrorResumeNext { error -> Single.error<KeyturnerStateEvent>(error) }
                .doOnSuccess { LOGGER.info("successfully requested keyturner state") }
        } ?: Single.error(NullPointerException("target was null"))
    }

    /**
     * Reads the door sensor config and emits the target; nothing is stored.
     */
    override fun getDoorSensorConfig(target: Authorization, allowSocket: Boolean): Single<Authorization> {
        return handler.fetchDoorSensorConfig(target, allowSocket)
            .doOnError { LOGGER.error("received error while requesting door sensor config", it) }
            .map { target }
    }

    /**
     * Reads the config, drops that result and then reads the advanced config. An error from either
     * read goes to AdvancedConfigFirmwareMapper, whose returned Single replaces the stream. The
     * target, not the advanced-config value, is then stored and emitted. Since the error mapping
     * sits before the store, a failure while storing is not passed to the mapper; it is only
     * logged and then delivered.
     */
    override fun loadAdministration(target: Authorization?, allowSocket: Boolean): Single<Authorization> {
        return target?.let {
            handler.fetchConfig(target, allowSocket)
                .flatMap { result: ReadConfigResult ->
                    handler.fetchAdvancedConfig(
                        target,
                        allowSocket
                    )
                }
                .onErrorResumeNext { error -> AdvancedConfigFirmwareMapper(error) }
                .flatMap { authorizationStatusFor(target) }
                .doOnError { e -> LOGGER.error("received error while refreshing advanced config", e) }
                .map { target }
        } ?: Single.error(IllegalStateException("auth is null"))
    }

    /**
     * Emits the same target once calibration has completed; nothing is stored.
     */
    override fun calibrate(target: Authorization, securityPin: Int): Single<Authorization> {
        return handler.startCalibration(target, securityPin)
            .doOnError { LOGGER.error("received error while calibrating", it) }
            .toSingleDefault(target)
    }

    /**
     * Requests count keypad codes starting at start and emits them as events; completion is logged
     * only when info logging is enabled.
     */
    override fun readKeypadCodes(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler
            .fetchKeypadCodes(authorization, start, count, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting keypad codes", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested keypad codes") }
    }

    /**
     * doAfterSuccess logs only after the subscriber has already received the new Authorization.
     */
    override fun pair(
        macAddress: String, nukiId: Int, appId: Int, authName: String,
        uninitializedNukiName: String, deviceType: Int,
    ): Single<Authorization> {
        return handler.startPairing(
            macAddress,
            nukiId,
            appId,
            authName,
            uninitializedNukiName,
            deviceType
        )
            .doOnError { LOGGER.error("received error while pairing", it) }
            .doAfterSuccess { LOGGER.info("pairing finished") }
    }

    /**
     * Asks the handler for authorization info for the lock at macAddress before pairing; failures
     * are logged.
     */
    override fun requestPairingInfo(
        macAddress: String,
        nukiId: Int,
        appId: Int,
        authName: String,
        uninitializedNukiName: String,
    ): Single<AuthorizationInfo> {
        return handler.fetchAuthorizationInfo(macAddress, nukiId, authName)
            .doOnError { LOGGER.error("received error while requesting authorization info", it) }
    }

    /**
     * Clears the keypad codes in a single handler call; completion is logged only when info
     * logging is enabled.
     */
    override fun deleteAllKeypadCodes(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.clearKeypadCodes(authorization, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while deleting all keypad codes", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully deleted all keypad codes") }
    }

    /**
     * Writes the Matter state with enabled false, the following flag true and 0x0 for the
     * remote-access value; setMatterRemoteAccess calls the same handler method with that flag
     * false.
     */
    override fun deleteMatterConnection(target: Authorization?, securityPin: Int, allowSocket: Boolean): Completable {
        return target?.let {
            handler.writeMatterState(target, false, true, 0x0, securityPin, allowSocket)
                .doOnError { e -> LOGGER.error("received error while resetting matter state", e) }
                .doOnComplete { LOGGER.info("matter state successfully reset") }
        } ?: Completable.error(IllegalArgumentException("Auth must not be null"))
    }

    /**
     * Removes the fingerprint identified by the id bytes; completion is logged only when info
     * logging is enabled.
     */
    override fun deleteFingerprint(authorization: Authorization, fingerprintId: ByteArray, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.deleteFingerprint(authorization, fingerprintId, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while removing fingerprint id", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully removed fingerprint id") }
    }

    /**
     * Returns the connection status result from the handler unchanged.
     */
    override fun readWifiAndSseStatus(target: Authorization): Single<SmartLockRequestConnectionStatusResult> {
        return handler.fetchConnectionStatus(target)
            .doOnError { LOGGER.error("received error while requesting connection status", it) }
    }

    /**
     * Emits fingerprint entries as events; both outcomes are logged.
     */
    override fun readFingerprintEntries(authorization: Authorization, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchFingerprintEntries(authorization, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting fingerprint entries", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested fingerprint entries") }
    }

    /**
     * Completes or fails with handler.fetchKeyInfo; failures are logged.
     */
    override fun readKeys(target: Authorization): Completable {
        return handler.fetchKeyInfo(target).doOnError { LOGGER.error("received error while reading key info", it) }
    }

    /**
     * Runs synchronously, with no stream and no logging.
     */
    override fun reRegisterTopics(reRegisterTopics: Boolean) {
        handler.registerTopics(reRegisterTopics)
    }

    /**
     * Logs success at info level without first checking isInfoEnabled.
     */
    override fun updateTimeControlEntry(target: Authorization, entry: TimeControlEntry, securityPin: Int): Completable {
        return handler.writeTimeControlUpdate(target, entry, securityPin)
            .doOnError { LOGGER.error("received error while updating time control entry", it) }
            .doOnComplete { LOGGER.info("successfully updated time control entry") }
    }

    /**
     * Removes the code entry with authEntryId; both outcomes are logged.
     */
    override fun deleteKeypadCode(authorization: Authorization, authEntryId: Int, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.deleteKeypadCode(authorization, authEntryId, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while removing code entry", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully removed code entry") }
    }

    /**
     * Writes the given MqttConfig as it is; removeMqttConfig reuses the same handler call.
     */
    override fun writeMqttConfig(target: Authorization, config: MqttConfig, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.writeMqttConfig(target, config, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating mqtt configuration", it) }
            .doOnComplete { LOGGER.info("successfully updated mqtt configuration") }
    }

    /**
     * A null target fails with IllegalStateException; the Authorization emitted by the write is
     * stored and the stored result is emitted.
     */
    override fun setConfig(target: Authorization?, securityPin: Int, allowSocket: Boolean): Single<Authorization> {
        return target?.let {
            handler.writeConfig(target, securityPin, allowSocket)
                .doOnError { e -> LOGGER.error("received error while updating config", e) }
                .flatMap { authorization -> authorizationStatusFor(authorization) }
        } ?: Single.error(IllegalStateException("auth is null"))
    }

    /**
     * Passes the migration result on unchanged, with failures logged.
     */
    override fun readWifiConfigForMigration(target: Authorization, securityPin: Int): Single<SmartLockReadWifiConfigForMigrationResult> {
        return handler.fetchWifiConfigForMigration(target, securityPin)
            .doOnError { LOGGER.error("received error while reading wifi config for migration", it) }
    }

    /**
     * Emits the target once the config read has succeeded; nothing is stored. define and
     * requestMatterStatus build on the same read.
     */
    override fun readConfig(target: Authorization?, allowSocket: Boolean): Single<Authorization> {
        return target?.let {
            handler.fetchConfig(target, allowSocket)
                .doOnError { e -> LOGGER.error("received error while requesting config", e) }
                .map { target }
        } ?: Single.error(IllegalStateException("auth is null"))
    }

    /**
     * onErrorResumeNext returns the same error, so subscribers see the original failure after it
     * has been logged.
     */
    override fun updateKeypadCode(authorization: Authorization, entry: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.writeKeypadCode(authorization, entry, securityPin, allowSocket)
            .onErrorResumeNext { error -> Completable.error(error) }
            .doOnError { LOGGER.error("received error while updating code entry", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully updated code entry") }
    }

    /**
     * Returns the MQTT config the handler reads; both outcomes are logged.
     */
    override fun readMqttConfig(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig> {
        return handler.fetchMqttConfig(target, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting mqtt configuration", it) }
            .doOnSuccess { LOGGER.info("successfully requested mqtt configuration") }
    }

    /**
     * A null target fails with IllegalArgumentException, returned as an Observable instead of a single
     * result.
     */
    override fun getAccessoryInfo(target: Authorization?, accessoryType: Byte, securityPin: Int, allowSocket: Boolean): Observable<AccessoryInfoEvent> {
        // Unlike fetchAccessoryInfo, the accessory type is chosen by the caller and every event is
        // passed on.
        return target?.let {
            handler.fetchAccessoryInfo(it, accessoryType, securityPin, allowSocket)
                .doOnError { e -> LOGGER.error("received error while requesting accessory info", e) }
                .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested accessory info") }
        } ?: Observable.error(IllegalArgumentException("target must not be null"))
    }

    /**
     * Emits the pairing events; requestTotalCount is passed to the handler as given.
     */
    override fun requestMatterPairings(target: Authorization, requestTotalCount: Boolean, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchMatterPairings(target, requestTotalCount, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting matter pairings", it) }
            .doOnComplete { LOGGER.info("list of matter pairings successfully received") }
    }

    /**
     * Emits the lock's events during the action, while lockAction below returns only completion or
     * failure.
     */
    override fun executeAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean): Observable<Event> {
        return handler.observeLockActionEvents(authorization, lockAction, allowSocket, autoUnlock, force)
            .doOnError { LOGGER.error("received error while sending lock action", it) }
    }

    /**
     * Pairs by using a shared key and a secure pin supplied by the caller, rather than starting a
     * new pairing as pair does.
     */
    override fun pairGemini(
        macAddress: String, nukiId: Int, appId: Int, name: String, securePin: SessionKey,
        sharedKey: ByteArray, uninitializedNukiName: String,
    ): Single<Authorization> {
        return handler.pairWithSharedKey(
            macAddress, nukiId, appId, name, securePin, sharedKey,
            uninitializedNukiName
        )
            .doOnError { LOGGER.error("received error while pairing", it) }
    }

    /**
     * Emits the same target after the restart command has completed.
     */
    override fun reboot(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<Authorization> {
        return handler.restart(target, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while rebooting", it) }
            .toSingleDefault(target)
    }

    /**
     * Writes calibration step 0 with the flag set to true, and only after that completes dismisses
     * the door_sensor_jammed warning for the target. If the write fails, the warning stays. The
     * doOnError covers both steps.
     */
    override fun nullDoorSensor(target: Authorization, securityPin: Int): Completable {
        return handler.writeCalibrationStep(target, 0, true, securityPin)
            .andThen(
                warningRepository.dismissWarning(
                    target,
                    "door_sensor_jammed"
                )
            )
            .doOnError { LOGGER.error("received error while clearing door sensor calibration", it) }
    }

    /**
     * onErrorResumeNext returns the same error; the created KeypadCode is emitted after it has
     * been logged.
     */
    override fun addKeypadCode(target: Authorization, newAuth: KeypadAuthEntry, securityPin: Int, allowSocket: Boolean): Single<KeypadCode> {
        return handler.writeNewKeypadCode(target, securityPin, newAuth, allowSocket)
            .onErrorResumeNext { error -> Single.error<KeypadCode>(error) }
            .doOnError { LOGGER.error("received error while adding keypad code", it) }
            .doOnSuccess { LOGGER.info("successfully added keypad code") }
    }

    /**
     * Returns the handler's check result; both outcomes are logged.
     */
    override fun checkKeypadCode(authorization: Authorization, keypadCode: Int, securityPin: Int, allowSocket: Boolean): Single<SmartLockCheckKeypadCodeResult> {
        return handler.verifyKeypadCode(authorization, keypadCode, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while checking keypad code", it) }
            .doOnSuccess { LOGGER.info("successfully checked keypad code") }
    }

    /**
     * The calibration step is written first; door runs only after that write has completed,
     * because andThen subscribes to it then. For step 3, the target goes through
     * DoorSensorActivator::invoke and the result is stored; for step 1, only the write happens.
     */
    override fun setDoorSensorCalibrationState(target: Authorization, securityPin: Int, step: Int): Completable {
        // the last calibration step also stores the updated authorization
        val door = if (step == 3) {
            // Single.just defers the map until subscription, so DoorSensorActivator is not invoked
            // while this method runs.
            Single.just(target).map(DoorSensorActivator::invoke)
                .flatMap { authorizationRepository.updateItem(it) }.ignoreElement()
        } else {
            Completable.complete()
        }

        // The doOnError is placed after andThen, so failures of both the write and the store are
        // logged.
        return handler.writeCalibrationStep(target, step, false, securityPin).andThen(door)
            .doOnError { LOGGER.error("received error while calibrating door sensor", it) }
    }

    /**
     * Emits the Int values from sendFirmware; onErrorResumeNext returns the same error, and that
     * error is then logged.
     */
    override fun transfer(target: Authorization, firmware: Firmware, securityPin: Int): Observable<Int> {
        return handler.sendFirmware(target, firmware, securityPin)
            .onErrorResumeNext { error: Throwable -> Observable.error<Int>(error) }
            .doOnError { LOGGER.error("received error while transferring firmware", it) }
    }

    /**
     * Returns the MQTT config read for migration; both outcomes are logged.
     */
    override fun requestMqttConfigForMigration(target: Authorization, securityPin: Int, allowSocket: Boolean): Single<MqttConfig> {
        return handler.fetchMqttConfigForMigration(target, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting mqtt configuration for migration", it) }
            .doOnSuccess { LOGGER.info("successfully requested mqtt configuration for migration") }
    }

    /**
     * Renames the fingerprint identified by the id bytes; completion is logged only when info
     * logging is enabled.
     */
    override fun updateFingerprint(authorization: Authorization, fingerprintId: ByteArray, name: String, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.writeFingerprintName(authorization, fingerprintId, name, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating fingerprint entry", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully updated fingerprint entry") }
    }

    /**
     * Builds a new MqttConfig and sets only enabled to false before writing it; every other field
     * keeps MqttConfig's default.
     */
    override fun removeMqttConfig(target: Authorization, config: MqttConfig?, securityPin: Int, allowSocket: Boolean): Completable {
        val disabledConfig = MqttConfig()
        disabledConfig.enabled = false

        return handler.writeMqttConfig(target, disabledConfig, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while disabling mqtt", it) }
            .doOnComplete { LOGGER.info("mqtt disabled") }
    }

    /**
     * Looks up the cached Authorization by target.nukiId. If none is cached, toSingle fails with
     * NoSuchElementException. When successful is true, the cached item is stored; when it is
     * false, the method completes without storing anything.
     */
    override fun checkVersion(target: Authorization, firmware: Firmware, successful: Boolean): Completable {
        return authorizationRepository.getCachedItem(target.nukiId)
            .toSingle()
            .flatMapCompletable { authorization ->
                if (successful) authorizationStatusFor(authorization).ignoreElement() else Completable.complete()
            }
    }

    /**
     * A null target fails with IllegalArgumentException; enabled and enableRemoteAccess are
     * written with the reset flag false.
     */
    override fun setMatterRemoteAccess(target: Authorization?, enabled: Boolean, enableRemoteAccess: Byte, securityPin: Int, allowSocket: Boolean): Completable {
        return target?.let {
            handler.writeMatterState(target, enabled, false, enableRemoteAccess, securityPin, allowSocket)
                .doOnError { e -> LOGGER.error("received error while changing matter state", e) }
                .doOnComplete { LOGGER.info("matter state successfully changed") }
        } ?: Completable.error(IllegalArgumentException("Auth must not be null"))
    }

    /**
     * The handler's state is turned into the Boolean through its own toSingle, so that conversion
     * decides both the emitted value and any failure.
     */
    override fun checkKeyturnerPin(target: Authorization, allowSocket: Boolean): Single<Boolean> {
        return handler.fetchPinCheck(target, allowSocket)
            .doOnError { LOGGER.error("received error while checking pin", it) }
            .flatMap { state -> state.toSingle() }
    }

    /**
     * Sends one block of certificate data starting at offset, sized by mtuSize; a null target
     * fails with IllegalArgumentException.
     */
    override fun transferCertificate(
        target: Authorization?,
        transferData: ByteArray,
        offset: Int,
        mtuSize: Short,
        securityPin: Int,
    ): Single<SmartLockMultiPurposeTransferResult> {
        return target?.let {
            handler.sendTransferData(target, transferData, offset, mtuSize, securityPin)
                .doOnError { e -> LOGGER.error("received error while transferring data", e) }
                .doOnSuccess { LOGGER.info("successfully transferred data") }
        } ?: Single.error(IllegalArgumentException("target must not be null"))
    }

    /**
     * Writes the keypad settings held in keypadAuthorization through the lock in authorization;
     * completion is logged only when info logging is enabled.
     */
    override fun updateKeypadConfig(authorization: Authorization, keypadAuthorization: DeviceInfo3, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.writeKeypad2Config(authorization, keypadAuthorization, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while updating keypad 2 config", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully updated keypad 2 config") }
    }

    /**
     * Uses the MQTT lookup when the lock prefers an MQTT channel and the handler's own lookup
     * otherwise; the target is then stored, and the firmware info is emitted.
     */
    override fun checkFirmwareUpdate(target: Authorization): Single<FirmwareInfo> {
        return (if (target.channelPreference is ConnectionState.MqttConnection) handler.fetchMqttFirmwareInfo(target)
        else handler.fetchFirmwareInfo(target))
            .doOnError { LOGGER.error("received error while checking for firmware update", it) }
            .flatMap { info -> authorizationStatusFor(target).map { info } }
    }

    /**
     * Completes once the handler has sent the action; the nfc flag is passed with the others as
     * given.
     */
    override fun lockAction(authorization: Authorization, lockAction: Byte, allowSocket: Boolean, autoUnlock: Boolean, force: Boolean, nfc: Boolean): Completable {
        return handler.sendLockAction(authorization, lockAction, allowSocket, autoUnlock, force, nfc)
            .doOnError { e -> LOGGER.error("received error while sending lock action to smart lock", e) }
    }

    override fun setWifiExpertSettings(
        target: Authorization?,
        enabled: Boolean?,
        expertSettingsMode: OperatingMode?,
        broadcastFilterSetting: DeliveryState?,
        dtimSkipSetting: DtimSkipSetting?,
        sseSkipSetting: SseSkipSetting?,
        powerSafeSetting: PowerSafeSetting?,
        activePingSetting: EnabledState?,
        securityPin: Int,
    ): Completable {
        // Each argument is checked in the order it is declared, and the first null one is
        // reported. The resulting IllegalArgumentException is returned as a failed Completable, not thrown
        // to the caller.
        try {
            if (target == null)
                throw IllegalArgumentException("Authorization must not be null")
            if (enabled == null)
                throw IllegalArgumentException("Enabled must not be null")
            if (expertSettingsMode == null)
                throw IllegalArgumentException("Expert settings mode must not be null")
            if (broadcastFilterSetting == null)
                throw IllegalArgumentException("Broadcast filter setting must not be null")
            if (dtimSkipSetting == null)
                throw IllegalArgumentException("DTIM skip setting must not be null")
            if (sseSkipSetting == null)
                throw IllegalArgumentException("SSE skip setting must not be null")
            if (powerSafeSetting == null)
                throw IllegalArgumentException("Power safe setting must not be null")
            if (activePingSetting == null)
                throw IllegalArgumentException("Active ping setting must not be null")

            // Each null check above lets Kotlin smart-cast that argument to non-null, which is why
            // the handler call accepts them.
            return handler.writeWifiSettings(
                target, enabled, expertSettingsMode, broadcastFilterSetting, dtimSkipSetting,
                sseSkipSetting, powerSafeSetting, activePingSetting, securityPin
            )
                .doOnError { LOGGER.error("received error while updating wifi settings", it) }
        } catch (e: IllegalArgumentException) {
            // Validation failures are returned here without going through the doOnError above, so
            // they are not logged.
            return Completable.error(e)
        }

    }

    /**
     * Requests count entries starting at start; completion is logged only when info logging is
     * enabled.
     */
    override fun readAuthorizationEntries(target: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchAuthorizationEntryPage(target, start, count, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting authorization entries", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested authorization entries") }
    }

    /**
     * Resends the failed operation described by failedOperationData; both outcomes are logged.
     */
    override fun redeemGeminiInvite(failedOperationData: OperationData): Completable {
        return handler.resendOperation(failedOperationData)
            .doOnError { LOGGER.error("received error while resending failed operation", it) }
            .doOnComplete {
                LOGGER.info("sucessfully resent failed")
            }
    }

    /**
     * isOwnAuth moves from third to last position in the handler call; change it carefully if you
     * reorder parameters.
     */
    override fun removeAuthorization(target: Authorization, authId: Int, isOwnAuth: Boolean, securityPin: Int, allowSocket: Boolean): Completable {
        return handler.deleteAuthorization(target, authId, securityPin, allowSocket, isOwnAuth)
            .doOnError { LOGGER.error("received error while removing auth", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully removed auth") }
    }

    /**
     * Sends the SSID, network type byte and passphrase to the lock; failures are logged.
     */
    override fun connectToNetwork(target: Authorization, ssid: String, type: Byte, passphrase: String, securityPin: Int): Completable {
        return handler.connectToWifi(target, ssid, type, passphrase, securityPin)
            .doOnError { LOGGER.error("received error while connecting to wifi", it) }
    }

    /**
     * Pages through the activity log from start for count entries; completion is logged only when
     * info logging is enabled.
     */
    override fun requestLogEntries(authorization: Authorization, start: Int, count: Int, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchActivityLog(authorization, start, count, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting activity log", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested activity log") }
    }

    /**
     * Filters the entries by type; the completion log shows type as an Int, so a byte value of 2,
     * for example, is logged as "type 2".
     */
    override fun queryAuthorizations(target: Authorization, start: Int, count: Int, type: Byte, securityPin: Int, allowSocket: Boolean): Observable<Event> {
        return handler.fetchAuthorizationEntriesByType(target, start, count, type, securityPin, allowSocket)
            .doOnError { LOGGER.error("received error while requesting authorization entries", it) }
            .doOnComplete { if (LOGGER.isInfoEnabled) LOGGER.info("successfully requested authorization entries for type ${type.toInt()}") }
    }

    /** The activity log debug flag; a lock whose firmware is too old for it answers with FirmwareTooOldException. */
    override fun readDebugSetting(target: Authorization, allowSocket: Boolean): Single<Boolean> {
        // The exception thrown inside map becomes the Single's error. The doOnError sits before
        // map, so FirmwareTooOldException is not logged here.
        return handler.fetchDebugSettings(target, allowSocket)
            .doOnError { LOGGER.error("received error while reading debug settings", it) }
            .map { result -> if (result.firmwareTooOld) throw FirmwareTooOldException(result) else result.activityLogDebug }
    }

    /**
     * Completes or fails with the handler's battery report request; failures are logged.
     */
    override fun requestBatteryReport(target: Authorization, allowSocket: Boolean): Completable {
        return handler.requestBatteryReport(target, allowSocket)
            .doOnError { LOGGER.error("received error while requesting battery report", it) }
    }
    @Volatile
    override var isBusy: Boolean = false
    /** The Matter state comes with the config, so this reads the config (see readConfig). */
    override fun requestMatterStatus(target: Authorization?, allowSocket: Boolean): Single<Authorization> {
        // Reads the config, logs target.matterState after the read succeeds, and emits the target;
        // a null target fails with IllegalStateException.
        return target?.let {
            handler.fetchConfig(target, allowSocket)
                .doOnError { e -> LOGGER.error("received error while requesting matter status", e) }
                .doOnSuccess { LOGGER.info("matter state read: ${target.matterState}") }
                .map { target }
        } ?: Single.error(IllegalStateException("auth is null"))
    }

    /**
     * The remote channel of a regional lock follows from its config (its region), so defining it
     * reads the config; get() blocks until the lock has answered.
     */
    override fun define(target: Authorization, allowSocket: Boolean): java.util.concurrent.Future<Unit> =
        readConfig(target, allowSocket).map { }.toFuture()

    /**
     * Completion maps to true; a failed confirmation stays an error, so false is never emitted.
     */
    override fun confirmCertificateInstall(target: Authorization?, mainControllerType: Byte): Single<Boolean> {
        return target?.let {
            handler.confirmMatterCertificate(it, mainControllerType)
                .doOnError { e -> LOGGER.error("received error while confirming matter certificate installation with server", e) }
                .doOnComplete { LOGGER.info("successfully confirmed matter certificate installation") }
                .toSingleDefault(true)
        } ?: Single.error(IllegalArgumentException("target must not be null"))
    }
}
