/*
 * Handles messages from a paired watch and answers each with an Observable of outgoing messages.
 * handleIncomingMessage binds the communication service, then sends the message by type to one
 * handler. Each handler wraps its work in Observable.create, so nothing runs until the result is
 * subscribed. Lock actions and status reads start device flows on the io scheduler; their
 * subscriptions go into one shared CompositeDisposable, which disconnect clears. Lock actions at
 * version above 1 must first pass token, age and replay checks, and the replay check keeps used
 * random numbers in Preferences.
 */
package io.obdavia

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import android.content.Context
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.event.door.DoorStateEvent
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.event.opener.OpenerStateEvent
import io.obdavia.service.adapter.exceptions.ResultException
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Each service handles one kind of device; which one a request uses follows from the
 * Authorization2 subtype of the stored authorization, both for lock actions and for status reads.
 */
class WearMessageHandler(
        var context: Context,
        private val serviceEndpoint: CommunicationServiceEndpoint,
        private val keyturnerService: KeyturnerService,
        private val openerService: NukiDeviceApi,
        private val doorService: DoorService,
        private val boxService: BoxService
) {
    /**
     * Log output from this class carries the "wear" tag.
     */
    private val logger: Logger = TaggedLogger.getLogger(WearMessageHandler::class.java, "wear")

    /**
     * Holds every status and lock-action flow started by the handlers, so disconnect can dispose
     * all of them at once.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * 5 * 60 seconds gives 300000 ms, the maximum age of a lock request and how long a used random
     * number is kept.
     */
    private val timeoutMillis = TimeUnit.SECONDS.toMillis(5 * 60L)

    /**
     * Clearing disposes the running device flows before the service is unbound, so none of them is
     * left using an unbound endpoint.
     */
    fun disconnect() {
        subscriptions.clear()
        serviceEndpoint.unbindService()
    }

    /**
     * Returns a cold Observable: a handler's store writes and device calls run once per
     * subscription, and again if it is subscribed again.
     */
    fun handleIncomingMessage(
            incomingWearableMessage: NukiAction?,
            wearableDeviceId: String): Observable<OutgoingMessage> {

        // Binds on every incoming message, whatever its type and even when parsing failed; only
        // disconnect unbinds.
        serviceEndpoint.bindService()

        incomingWearableMessage.run {
            if (this == null) {
                logger.error("Could not parse incoming wearable message.")
            } else {
                // A version other than 4 is only logged; the message is still handled.
                if (version != 4) {
                    logger.warn("Incoming wearable message version " +
                            "$version does not match " +
                            "current protocol version 4")
                }

                if (logger.isInfoEnabled) {
                    logger.info("Wearable message action: $action")
                }

                // A type with no handler gives an Observable that completes without emitting
                // anything.
                return when (this) {
                    is PerformLockAction -> handleLockActionMessage(
                            this, wearableDeviceId)

                    is GetNukiDevicesAction -> handleNukiDevices(
                            this, wearableDeviceId)

                    is SetTokenAction -> handleSetToken(
                            this, wearableDeviceId)

                    is ConfirmNukiAuthDataMessage -> handleConfirmAuthData(
                            this, wearableDeviceId)

                    is GetDeviceStatusMessage -> handleDeviceStatus(this)

                    is IsDeviceNearbyMessage -> handleDeviceNearby(this)

                    else -> Observable.create({ emitter ->
                        logger.warn("Unknown message received")
                        emitter.onComplete()
                    })
                }
            }
        }

        // Reached only when the message is null: the caller gets the same empty, completing
        // Observable as for an unknown type.
        return Observable.create({ emitter ->
            logger.warn("Unknown message received")
            emitter.onComplete()
        })
    }

    /**
     * Emits either a single LockActionDoneMessage for a rejected request or unknown device, or
     * whatever sendLockAction emits later from its device flow.
     */
    private fun handleLockActionMessage(
            performLockActionMessage: PerformLockAction,
            wearableDeviceId: String): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $performLockActionMessage")
        }

        // Messages at version 1 skip verification and go straight to the device lookup.
        return Observable.create({ it ->
            if (performLockActionMessage.version > 1) {
                // A rejected request is answered with LockActionDoneMessage(transactionId, nukiId,
                // 0, -1) and completes; the device is never contacted.
                if (!verifyLockAction(performLockActionMessage, wearableDeviceId, performLockActionMessage.tokenTransformationRequired)) {
                    logger.info("lock action request rejected")
                    it.onNext(LockActionDoneMessage(performLockActionMessage.request.transactionId, performLockActionMessage.request.nukiId, 0, -1))
                    it.onComplete()
                    return@create
                }
            }

            // The id comes from the watch request, so it may name no stored authorization.
            val nuki = AuthorizationStore.getById(performLockActionMessage.request.nukiId)
            val action = performLockActionMessage.request.lockAction
            val transactionId = performLockActionMessage.request.transactionId

            if (nuki != null) {
                // For a LockAuthorization the flag is always true; for every other device type the
                // watch's remoteAllowed value is passed on as is.
                val systemLock = when (Authorization2.create(nuki)) {
                    is Authorization2.LockAuthorization -> true
                    else -> performLockActionMessage.remoteAllowed
                }

                sendLockAction(transactionId, performLockActionMessage.version, nuki, action, systemLock, it)
            } else {
                // An unknown device is answered with error = 1 and the stream completes.
                it.onNext(LockActionDoneMessage(performLockActionMessage.request.transactionId, performLockActionMessage.request.nukiId, error = 1))
                it.onComplete()
            }
        })
    }

    /**
     * Emits SetNukiDevicesMessage first, then a WearRequest only if some stored devices are still
     * unpaired with this watch, then completes.
     */
    private fun handleNukiDevices(getNukiDevicesMessage: GetNukiDevicesAction,
                                  wearableDeviceId: String): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $getNukiDevicesMessage")
        }
        return Observable.create({ emitter ->
            // include every nukiDevice locally available if paired with nuki id
            val pairedNukis = PairingStore.getPairedNukis(wearableDeviceId)
                    .map { it.nukiId }

            // Both filtered lists keep only devices whose id is in the watch's paired list; the
            // first list's entries come first in the message.
            val pairedDevices = AuthorizationStore
                    .getFiltered(true, true)
                    .filter { pairedNukis.contains(it.nukiId) }

            val otherPairedDevices = AuthorizationStore
                    .getFiltered(false, true)
                    .filter { pairedNukis.contains(it.nukiId) }

            emitter.onNext(SetNukiDevicesMessage(
                    (pairedDevices + otherPairedDevices).toList(),
                    getNukiDevicesMessage.version))

            // check unpaired Nukis and send them to the watch
            val unpairedNukis = PairingStore.getUnpairedNukis(wearableDeviceId)
                    .map { it.nukiId }

            val unpairedNukiDevices = AuthorizationStore
                    .getAll(false)
                    .filter { unpairedNukis.contains(it.nukiId) }

            // With no unpaired devices the watch gets only the device list.
            if (unpairedNukiDevices.isNotEmpty()) {
                emitter.onNext(WearRequest(unpairedNukiDevices))
            }

            emitter.onComplete()
        })
    }

    /**
     * Marks the confirmed ids as paired for this watch and completes without emitting anything.
     */
    private fun handleConfirmAuthData(
            confirmNukiAuthDataMessage: ConfirmNukiAuthDataMessage,
            wearableDeviceId: String): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $confirmNukiAuthDataMessage")
        }

        return Observable.create({ emitter ->
            val pairedNukis = PairingStore.getPairedNukis(wearableDeviceId)
                    .map { it.nukiId }

            (confirmNukiAuthDataMessage.nukiIds - pairedNukis).forEach({
                // Ids already in the paired list were subtracted above, so setPaired is called
                // only for ids not yet paired, e.g. confirming [1, 2] with 1 paired writes only 2.
                PairingStore.setPaired(wearableDeviceId, it, true)
            })

            emitter.onComplete()
        })
    }

    /**
     * Stores the token for this watch and completes without a reply.
     */
    private fun handleSetToken(
            setTokenMessage: SetTokenAction,
            wearableDeviceId: String): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $setTokenMessage")
        }

        return Observable.create({ emitter ->
            PairingStore.setToken(wearableDeviceId, setTokenMessage.token)
            emitter.onComplete()
        })
    }

    /**
     * Emits one StatusResult from the device's status read, or completes empty if the id names no
     * stored authorization.
     */
    private fun handleDeviceStatus(
            getDeviceStatusMessage: GetDeviceStatusMessage
    ): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $getDeviceStatusMessage")
        }

        return Observable.create({ emitter ->
            val transactionId = getDeviceStatusMessage.transactionId
            val nuki = AuthorizationStore.getById(getDeviceStatusMessage.nukiId)

            // The status flow is a Single; any read error is turned into a fallback result inside
            // buildStatusFlow.
            nuki?.let {
                val disposable = buildStatusFlow(transactionId, it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())

                // Its success value is emitted with onNext.
                subscriptions.add(disposable.subscribeBy({
                    emitter.onError(it)
                },
                {
                    emitter.onNext(it)
                }))
            } ?: emitter.onComplete()
        })
    }

    /**
     * Always answers with one DeviceNearbyMessage; an unknown device, disabled location or
     * unavailable location all give false.
     */
    private fun handleDeviceNearby(
            isDeviceNearbyMessage: IsDeviceNearbyMessage
    ): Observable<OutgoingMessage> {

        if (logger.isInfoEnabled) {
            logger.info("Handling $isDeviceNearbyMessage")
        }

        return Observable.create({ emitter ->
            val transactionId = isDeviceNearbyMessage.transactionId
            val nukiId = isDeviceNearbyMessage.deviceId
            val nuki = AuthorizationStore.getById(nukiId)

            if (nuki == null) {
                emitter.onNext(DeviceNearbyMessage(transactionId, nukiId, false))
            } else {
                val lastKnownLocation = LocationDetector(context)

                // Coordinates may be null; they are passed as null to LocationDetector rather than
                // checked here.
                lastKnownLocation.detect(nuki.latitude?.toDouble(), nuki.longitude?.toDouble(), true, object : LocationDetector.Listener {
                    override fun onDisabled() {
                        emitter.onNext(DeviceNearbyMessage(transactionId, nukiId, false))
                    }

                    override fun onUnavailable() {
                        emitter.onNext(DeviceNearbyMessage(transactionId, nukiId, false))
                    }

                    // The unknownLocation flag is not forwarded; only isNear reaches the watch.
                    override fun onResult(isNear: Boolean, unknownLocation: Boolean) {
                        emitter.onNext(DeviceNearbyMessage(transactionId, nukiId, isNear))
                    }
                })
            }
        })
    }

    /**
     * Chooses the service by authorization type and turns its state into a StatusResult;
     * onErrorReturn means the Single reports no errors and falls back to stored data instead.
     */
    private fun buildStatusFlow(
            transactionId: Int,
            authorization: Authorization)
            : Single<StatusResult> {

        val auth = Authorization2.create(authorization)

        return when (auth) {
            is Authorization2.TimedBaseAuthorization -> {
                // The door branch is the only one that inlines its fallback, with the same logic
                // as buildResult.
                doorService
                        .readState(authorization, true)
                        .map {
                            StatusResult(
                                    transactionId,
                                    authorization.nukiId,
                                    mapLockState(authorization, it.nukiState.toInt(), it.lockState),
                                    it.doorSensorState.toInt())
                        }
                        .onErrorReturn({
                            val deviceTypeOrDefault =
                                    if (authorization.isPendingUpdate()) 65537
                                    else authorization.getLockState()
                            StatusResult(transactionId, authorization.nukiId, deviceTypeOrDefault, 0)
                        })
            }

            is Authorization2.LockAuthorization -> {
                // Opener results carry no door sensor value, unlike the door and keyturner
                // branches.
                openerService
                        .readState(authorization, true)
                        .map {
                            StatusResult(
                                    transactionId,
                                    authorization.nukiId,
                                    mapLockState(authorization, it.nukiState.toInt(), it.lockState))
                        }
                        .onErrorReturn({
                            buildResult(transactionId, authorization)
                        })
            }

            is Authorization2.ConfigurableAuthorization -> {
                // Box state is passed through without mapLockState.
                boxService
                        .readState(authorization)
                        .map {
                            StatusResult(transactionId, authorization.nukiId, it.state)
                        }
                        .onErrorReturn({
                            buildResult(transactionId, authorization)
                        })
            }

            else -> {
                // Any authorization not matched above is treated as a keyturner.
                keyturnerService
                        .readKeyturnerState(authorization, true)
                        .map {
                            StatusResult(
                                    transactionId,
                                    authorization.nukiId,
                                    mapLockState(authorization, it.nukiState.toInt(), it.lockState),
                                    it.doorSensorState.toInt())
                        }
                        .onErrorReturn({
                            buildResult(transactionId, authorization)
                        })
            }
        }
    }

    /**
     * Fallback when a device read fails: 65537 if the authorization is pending an update,
     * otherwise its stored lock state, with door sensor state 0.
     */
    private fun buildResult(transactionId: Int, authorization: Authorization): StatusResult {
        val deviceTypeOrDefault =
                if (authorization.isPendingUpdate()) 65537
                else authorization.getLockState()

        return StatusResult(
                transactionId,
                authorization.nukiId,
                deviceTypeOrDefault,
                0)
    }

    /**
     * Some nukiState values replace the lock state: 3 gives 65530 only for a LockAuthorization, 4
     * gives 65531 and 0 gives 65532 for any type. For example nukiState 4 with lockState 1 returns
     * 65531, while nukiState 3 on a keyturner returns the lockState unchanged.
     */
    private fun mapLockState(
            authorization: Authorization,
            nukiState: Int,
            state: Int): Int {

        // some device states are reported to the watch as special values
        if (nukiState == 3 && Authorization2.create(authorization) is Authorization2.LockAuthorization) {
            return 65530
        }
        else if (nukiState == 4) {
            return 65531
        }
        else if (nukiState == 0) {
            return 65532
        }

        return state
    }

    /**
     * Runs the action on the service for the device type and forwards each state event of that
     * type as a StatusResult, ending with a success or error LockActionDoneMessage.
     */
    private fun sendLockAction(
            transactionId: Int,
            version: Int,
            nuki: Authorization,
            lockAction: Int,
            remoteAllowed: Boolean,
            emitter: ObservableEmitter<OutgoingMessage>) {

        val auth = Authorization2.create(nuki)
        // The filter and ofType pair drops events of other types, so only state events of the
        // matching class reach the watch.
        val singleFlow = when (auth) {
            is Authorization2.LockAuthorization -> {
                logger.debug("preparing opener lock action request")

                openerService
                        .executeAction(nuki, lockAction.toByte(),
                                remoteAllowed, false, false)
                        .filter({ it is OpenerStateEvent })
                        .ofType(OpenerStateEvent::class.java)
                        .map { StatusResult(transactionId, it.nukiId, it.lockState) }
            }

            is Authorization2.TimedBaseAuthorization -> {
                logger.debug("preparing door lock action request")
                doorService
                        .executeAction(nuki, lockAction.toByte(),
                                remoteAllowed, false, false)
                        .filter({ it is DoorStateEvent })
                        .ofType(DoorStateEvent::class.java)
                        .map { StatusResult(transactionId, it.nukiId, it.lockState, it.doorSensorState.toInt()) }
            }

            else -> {
                logger.debug("preparing smart lock lock action request")

                keyturnerService
                        .executeAction(nuki, lockAction.toByte(),
                                remoteAllowed, false, false)
                        .filter({ it is KeyturnerStateEvent })
                        .ofType(KeyturnerStateEvent::class.java)
                        .map { StatusResult(transactionId, it.nukiId, it.lockState, it.doorSensorState.toInt()) }
            }
        }

        // RxKotlin's subscribeBy takes onError, onComplete, onNext in that order: errors send an
        // error reason, completion sends success, and each item is forwarded as a status update.
        subscriptions.add(singleFlow
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy({
                    logger.error("sending lock action error to watch")

                    // Watches below version 4 always get reason 1; at version 4 and above a
                    // ResultException with code 805 gives reason 2 and code 899 gives reason 3.
                    var reason = 1
                    if ((it is ResultException) && (it.code == 805)
                            && version >= 4) {
                        logger.error("specifically, a motor blocked error")

                        // send a specific motor blocked reason to watch
                        reason = 2
                    } else if ((it is ResultException) && (it.code == 899)
                            && version >= 4) {
                        logger.error("specifically, a canceled error")

                        // send the canceled reason to watch
                        reason = 3
                    }

                    emitter.onNext(LockActionDoneMessage(
                            transactionId, nuki.nukiId, error = reason))
                },
                {
                    logger.info("sending lock action success to watch")

                    // Sent only when the device flow completes, after all status updates were
                    // forwarded.
                    emitter.onNext(LockActionDoneMessage(
                            transactionId, nuki.nukiId, 1))
                },
                {
                    logger.info("sending status update to watch")

                    emitter.onNext(it)
                })
        )
    }

    /**
     * Accepts a request only if the watch is paired with the device, the token checks out, the
     * request is no older than timeoutMillis, and its random number is new for that device.
     */
    @Throws(NoSuchAlgorithmException::class, ParseException::class)
    private fun verifyLockAction(
            performLockActionMessage: PerformLockAction,
            wearableDeviceId: String,
            tokenTransformationRequired: Boolean): Boolean {

        // An unpaired device leaves pairedNuki null, so the apply block is skipped and false is
        // returned.
        val pairedNuki = PairingStore.getPairedNuki(wearableDeviceId, performLockActionMessage.request.nukiId)

        // Runs before the replay check, so a random number older than the timeout can be reused;
        // such requests are rejected as timed out anyway.
        removeExpiredRandomNumbers()

        pairedNuki?.apply {
            val token = performLockActionMessage.request.token
            val transmitTime = performLockActionMessage.request.transmitTime
            val randomNumber = performLockActionMessage.request.randomNumber

            // The transmit time is read as UTC in the form yyyy-MM-dd'T'HH:mm:ss'Z'; text that
            // does not parse throws ParseException out of this method.
            val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val transmitTimeMillis = simpleDateFormat.parse(transmitTime)?.time ?: 0L
            val timeDiff = TaskList().currentTimeMillis() - transmitTimeMillis
            // Example: sent 400000 ms ago gives timeDiff 400000 > 300000, so timedOut is true; 0L
            // from a null parse counts as very old and also times out.
            val timedOut = timeDiff > timeoutMillis

            // The && short-circuits, so a random number is stored only once token and age have
            // passed, and a failed request uses up none.
            if (TokenVerifier.verify(token, transmitTime, randomNumber, pairingToken ?: "",
                            tokenTransformationRequired) && !timedOut
                    && storeNewRandomNumber(performLockActionMessage.request.nukiId, randomNumber, transmitTimeMillis)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns false if this (nukiId, randomNumber) pair is already stored, which rejects a
     * replayed request; the same number for another device is allowed.
     */
    private fun storeNewRandomNumber(nukiId: Int, randomNumber: Int, timestamp: Long): Boolean {
        var randomNumbers = Preferences(context).randomNumbers

        if (randomNumbers != null) {
            val containsNumber = randomNumbers.any { it.nukiId == nukiId && it.randomNumber == randomNumber }

            if (containsNumber) {
                return false
            }
        }

        // A null stored array counts as empty, so the first number for any device starts a new
        // list.
        val list = randomNumbers.orEmpty().toMutableList()

        list.add(RandomNumber(randomNumber, nukiId, timestamp))

        randomNumbers = list.toTypedArray()
        Preferences(context).randomNumbers = randomNumbers

        return true
    }

    /**
     * Keeps only entries younger than timeoutMillis and writes the array back even if nothing was
     * removed; with nothing stored it does nothing.
     */
    private fun removeExpiredRandomNumbers() {
        var randomNumbers = Preferences(context).randomNumbers

        if (randomNumbers != null) {
            val currentTimestamp = TaskList().currentTimeMillis()
            val newRandomNumbers = ArrayList<RandomNumber>()

            for (storedRandomNr in randomNumbers) {
                // The comparison is strict, so an entry exactly 300000 ms old is dropped.
                if (currentTimestamp - storedRandomNr.timestamp < timeoutMillis)
                    newRandomNumbers.add(storedRandomNr)
            }

            randomNumbers = newRandomNumbers.toTypedArray()

            Preferences(context).randomNumbers = randomNumbers
        }
    }

    /**
     * One used random number per device and its transmit time in milliseconds; the replay check
     * matches on randomNumber and nukiId only.
     */
    data class RandomNumber(val randomNumber: Int, val nukiId: Int, val timestamp: Long)
}
