/*
 * Runs an Android service that links the phone to one ConnectIQ watch app. onCreate initializes
 * the SDK, and its ready callback registers device and app listeners for the watch stored in
 * Preferences or chosen through setDevice. Each accepted watch message becomes a NukiAction, goes
 * to WearMessageHandler, and every reply it emits is sent back through sendOutgoing. Pairings
 * between the watch id and nukiId values live in PairingStore, while the fields device and
 * connectIQ are shared by every send and registration path. The companion object decides whether
 * to start the service or clear the stored pairing.
 */
package io.obdavia.wearable.service

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garmin.android.connectiq.ConnectIQ
import com.garmin.android.connectiq.IQApp
import com.garmin.android.connectiq.IQDevice
import com.garmin.android.connectiq.exception.InvalidStateException
import io.obdavia.AckMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthorizationStore
import io.obdavia.BaseService
import io.obdavia.BoxService
import io.obdavia.DoorService
import io.obdavia.ErrorReporter
import io.obdavia.KeyturnerService
import androidx.core.app.NotificationCompat
import io.obdavia.NotificationHelper
import io.obdavia.NukiAction
import io.obdavia.NukiDeviceApi
import io.reactivex.Observable
import io.obdavia.OutgoingMessage
import io.obdavia.PairingStore
import io.obdavia.authId
import io.obdavia.Preferences
import io.obdavia.R
import io.reactivex.schedulers.Schedulers
import io.obdavia.SetNukiDevicesMessage
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.obdavia.SetTokenAction
import io.obdavia.WearMessageHandler
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class GarminService : BaseService(), ConnectIQ.IQDeviceEventListener,
    ConnectIQ.IQApplicationEventListener {
    /**
     * Returned from onBind so that components in the same process can call the public methods
     * below directly on the running service instance.
     */
    inner class GarminServiceBinder : Binder() {
        fun getService() = this@GarminService
    }

    /**
     * The watch that messages go to. It stays null until the SDK-ready callback finds the stored
     * deviceId among known devices or setDevice is called, and every send fails while it is null.
     */
    private var device: IQDevice? = null
    private lateinit var connectIQ: ConnectIQ
    private val app = IQApp("00000000-0000-0000-0000-000000000000")
    private val binder = GarminServiceBinder()
    private lateinit var commonWearableService: WearMessageHandler
    /**
     * Time in milliseconds of the last accepted watch message; onMessageReceived drops messages
     * that arrive within 500 ms of it.
     */
    private var lastMessageTime = 0L

    @Inject
    lateinit var keyturnerService: KeyturnerService

    @Inject
    lateinit var openerService: NukiDeviceApi

    @Inject
    lateinit var doorService: DoorService

    @Inject
    lateinit var boxService: BoxService

    @Inject
    lateinit var serviceEndpoint: CommunicationServiceEndpoint

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        connectIQ = ConnectIQ.getInstance()
        // Created before initializeSdk, so the handler already exists when an SDK callback
        // delivers a watch message to parseMessage.
        commonWearableService = WearMessageHandler(
            this,
            serviceEndpoint,
            keyturnerService,
            openerService,
            doorService,
            boxService,
        )
        initializeSdk()
    }

    /**
     * Initialize the Connect IQ SDK
     */
    private fun initializeSdk() {
        connectIQ.initialize(this, false, object : ConnectIQ.ConnectIQListener {
            override fun onInitializeError(status: ConnectIQ.IQSdkErrorStatus?) {
                if (logger.isInfoEnabled) {
                    logger.info("Garmin SDK init error ${status?.name}")
                }
            }

            override fun onSdkReady() {
                if (logger.isInfoEnabled) {
                    logger.info("Garmin SDK ready")
                }
                // Copied to a local so the null check allows a smart cast. A device set through
                // setDevice before the SDK was ready is registered as is.
                val device = device
                if (device != null) {
                    registerEvents(device, this@GarminService, this@GarminService)
                } else {
                    try {
                        // Every known device whose identifier equals the stored deviceId is
                        // adopted and registered, and if several match, the last one stays in
                        // device. If none match, nothing is registered and the service keeps
                        // running without a watch.
                        for (knownDevice in connectIQ.knownDevices) {
                            if (knownDevice.deviceIdentifier == Preferences(this@GarminService).deviceId) {
                                this@GarminService.device = knownDevice
                                registerEvents(knownDevice, this@GarminService, this@GarminService)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while listing or registering known devices leaves the
                        // service without a watch, so it stops itself.
                        logger.error("Error while initializing Garmin SDK, stopping service")
                        stopSelf()
                    }
                }
            }

            override fun onSdkShutDown() {
                if (logger.isInfoEnabled) {
                    logger.info("Garmin SDK shutdown")
                }
            }
        })
    }

    /**
     * Register for events from the device and the IQ app
     */
    private fun registerEvents(
        device: IQDevice,
        deviceListener: ConnectIQ.IQDeviceEventListener,
        appEventListener: ConnectIQ.IQApplicationEventListener
    ) {
        // Both listeners are tied to the single app id held in the field app, so only messages
        // from that watch app reach onMessageReceived.
        connectIQ.registerForEvents(device, deviceListener, app, appEventListener)
    }

    override fun onDeviceStatusChanged(device: IQDevice, status: IQDevice.IQDeviceStatus) {
        //Called when a paired device's status has changed
        if (logger.isInfoEnabled) {
            logger.info("Garmin device ${device.friendlyName} status changed to ${status.name}")
        }
    }

    override fun onMessageReceived(
        device: IQDevice,
        app: IQApp,
        message: MutableList<Any>,
        status: ConnectIQ.IQMessageStatus
    ) {

        //Called when the Garmin watch has sent a message
        if (logger.isInfoEnabled) {
            logger.info("Received message from garmin device")
        }
        val now = System.currentTimeMillis()
        // With lastMessageTime at 10000, a message at 10400 is dropped and one at 10600 is
        // handled; a dropped message does not move lastMessageTime. Only the first element of the
        // payload list is read, and it must be a Map.
        if (now - lastMessageTime > 500) {
            lastMessageTime = now
            if (message.size > 0 && message[0] is Map<*, *>) {
                parseMessage(message[0] as Map<*, *>)
            } else {
                logger.error("Could not parse message")
            }
        } else if (logger.isInfoEnabled) {
            logger.info("Last message was received too recently, ignoring this one")
        }
    }

    /**
     * Parses a message from the watch and hands it to the common wearable service.
     * The resulting response message is sent back to the watch.
     */
    fun parseMessage(message: Map<*, *>) {
        val wearableMessage = NukiAction.fromMap(message)
        if (wearableMessage == null) {
            logger.error("Could not parse message")
            return
        }
        // Acknowledgement and token messages get local side effects here, but they are still
        // passed to the handler below like any other message.
        if (wearableMessage is AckMessage) {
            wearableMessage.acknowledge(true)
        } else if (wearableMessage is SetTokenAction) {
            Preferences(this).setToken(wearableMessage.token)
        }
        // The handler gets the device identifier as a string. Handling runs on the io scheduler
        // and results arrive on the main thread, where each emitted reply is sent back as its own
        // message. A null Observable from the handler is logged as a parse failure.
        commonWearableService.handleIncomingMessage(wearableMessage, device?.deviceIdentifier.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(onError = {
                //Handling of the message has failed somewhere
                logger.error("Error while trying to process incoming wearable message")
            }, onNext = {
                //Handling of the message was successful. Now send the response message back to the watch
                sendWearableMessage(it).subscribeBy(onSuccess = { status ->
                    if (status == ConnectIQ.IQMessageStatus.SUCCESS) {
                        if (logger.isInfoEnabled) {
                            logger.info("Successfully sent")
                        }
                    } else {
                        logger.error("Could not deliver response message to Garmin device")
                    }
                })
            })
            ?: logger.error("Could not parse message")
    }

    /**
     * Check if the IQ app is installed on the device
     */
    private fun checkApplicationInstalled(
        device: IQDevice,
        emitter: SingleEmitter<Pair<IQDevice, Boolean>>
    ) {
        // Turns the SDK's two callbacks into one success value: true when the app info comes back,
        // false when the app is not installed. This method never signals an error.
        connectIQ.getApplicationInfo(app.applicationId, device,
            object : ConnectIQ.IQApplicationInfoListener {
                override fun onApplicationInfoReceived(app: IQApp) {
                    emitter.onSuccess(Pair(device, true))
                }

                override fun onApplicationNotInstalled(applicationId: String?) {
                    if (logger.isInfoEnabled) {
                        logger.info("IQApp not installed on Garmin device")
                    }
                    emitter.onSuccess(Pair(device, false))
                }
            })
    }

    /**
     * Sends an [OutgoingMessage] to the watch
     */
    private fun sendOutgoing(
        wearableMessage: OutgoingMessage,
        service: GarminService,
        emitter: SingleEmitter<ConnectIQ.IQMessageStatus>
    ) {
        // Whatever status the SDK callback reports, success or not, is passed on as a success
        // value. Only a missing device becomes an error, so callers must check the status
        // themselves.
        val map = wearableMessage.payload
        service.device?.let {
            if (logger.isInfoEnabled) {
                logger.info("Status after sending message $map")
            }
            service.connectIQ.sendMessage(
                service.device, service.app,
                map
            ) { device, app, status ->
                if (logger.isInfoEnabled) {
                    logger.info("Status after sending message $status")
                }
                emitter.onSuccess(status)
            }
        } ?: run {
            emitter.onError(Exception("No garmin device to send to"))
        }
    }

    /**
     * Removes the pairing of the given Nuki and sends the updated list of Nukis to the watch.
     */
    private fun confirmNukiRemoval(nukiId: Int, emitter: SingleEmitter<Boolean>) {
        // With no watch set, nothing is removed and the Single reports false.
        device?.let { device ->
            PairingStore.removePairing(nukiId, device.deviceIdentifier.toString())
            // Computed after the removal, so the list sent to the watch leaves out nukiId. It
            // keeps only authorizations whose nukiId is still paired with the stored deviceId.
            val activeDevices = AuthorizationStore.getAll(false)
                .filter { it.nukiId in pairedNukiIds() }
            sendWearableMessage(SetNukiDevicesMessage(activeDevices))
                .subscribeBy(onError = {
                    logger.error("Could not send updated Nuki list to Garmin device")
                    // The pairing is already removed here, so the removal still succeeds.
                    emitter.onSuccess(true)
                }, onSuccess = {
                    emitter.onSuccess(true)
                    //Stop the service if no Nukis are paired
                    if (PairingStore.getPairings(Preferences(this).deviceId.toString())
                            .isEmpty()
                    ) {
                        // Runs only after a successful send. Once the last pairing of the stored
                        // watch is gone, the stored id is reset to 0 and the service stops.
                        Preferences(this).deviceId = 0L
                        stopSelf()
                    }
                })
            return
        }
        emitter.onSuccess(false)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationHelper(this).createDefaultChannels()
        // Uses the "background" channel, created just above, for a low-priority ongoing
        // notification that startForeground needs.
        val builder = NotificationCompat.Builder(this, "background")
            .setContentTitle(getString(R.string.garmin_service_notification))
            .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.garmin_service_notification)))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setShowWhen(false)
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        // A failure of startForeground is handed to ErrorReporter instead of ending onStartCommand
        // with an exception.
        try {
            startForeground(51, builder.build())
        } catch (e: Exception) {
            ErrorReporter.startBatteryOptimizationWork(this, e, ErrorReporter.ErrorSource.GARMIN)
        }
        // START_STICKY asks Android to recreate the service after it is killed, possibly with a
        // null intent, which onStartCommand accepts.
        return START_STICKY
    }

    override fun onDestroy() {
        // Listeners are unregistered before the SDK shuts down.
        connectIQ.unregisterAllForEvents()
        connectIQ.shutdown(this)
        // The handler is disconnected only when the process lifecycle is not RESUMED, so it stays
        // connected while the app is in the foreground.
        if (ProcessLifecycleOwner.get().lifecycle.currentState != Lifecycle.State.RESUMED) {
            commonWearableService.disconnect()
        }
        super.onDestroy()
    }

    /**
     * Each subscription starts a fresh app-info query for this device.
     */
    fun checkDevice(device: IQDevice): Single<Pair<IQDevice, Boolean>> =
        Single.create {
            checkApplicationInstalled(device, it)
        }

    /**
     * Every id in nukiIds is paired with the current watch under one authId: that of the watch's
     * first existing pairing, or defaultAuthId when it has none. With no device set, nothing is
     * stored.
     */
    fun storePairedNukis(nukiIds: List<Int>) {
        val defaulAuthId = Preferences(this).defaultAuthId
        val device = device
        if (device != null) {
            var authId: String
            val fetchPairing = PairingStore.getPairings(device.deviceIdentifier.toString())
            if (fetchPairing.isEmpty()) {
                authId = defaulAuthId
            } else {
                authId = fetchPairing[0].authId
            }
            for (nuki in nukiIds) {
                PairingStore.addPairing(device.deviceIdentifier.toString(), nuki, authId)
            }
        }
    }

    /**
     * The id is stored first so that a later onSdkReady finds this watch. Existing registrations
     * are dropped so that events come only from the new watch.
     */
    fun setDevice(iqDevice: IQDevice) {
        Preferences(this).deviceId = iqDevice.deviceIdentifier
        device = iqDevice
        connectIQ.unregisterAllForEvents()
        registerEvents(iqDevice, this, this)
    }

    /**
     * Returns all connected devices that have the IQ app installed.
     */
    fun getRelevantDevices(): Single<List<IQDevice>> {
        // If connectedDevices throws InvalidStateException, it is logged and returned as an error
        // Single.
        val connectedDevices = try {
            connectIQ.connectedDevices
        } catch (e: InvalidStateException) {
            logger.error("Failed at garmin getRelevantDevices", e)
            return Single.error(e)
        }
        // Checks every connected device and keeps only those that report the app installed.
        // flatMapSingle lets the checks overlap, so the list follows completion order. With no
        // connected devices the result is an empty list.
        return Observable.fromIterable(connectedDevices)
            .flatMapSingle {
                checkDevice(it)
            }
            .filter {
                it.second
            }
            .map {
                it.first
            }
            .toList()
    }

    fun isGarminPaired(): Boolean {
        // Keyed by the stored deviceId rather than the field device, so it works before the SDK
        // has found the watch.
        return PairingStore.getPairings(Preferences(this).deviceId.toString()).isNotEmpty()
    }

    fun sendNukiIds(nukiIds: MutableList<Int>): Single<ConnectIQ.IQMessageStatus> {
        // Appends the currently paired ids to the caller's list, which must be mutable. Duplicates
        // do no harm, because the list is only used for membership tests in the filter below.
        nukiIds.addAll(pairedNukiIds())
        return sendWearableMessage(
            SetNukiDevicesMessage(
                AuthorizationStore
                    .getAll(false)
                    .filter { it.nukiId in nukiIds })
        )
    }

    /**
     * Nothing is sent until the Single is subscribed, and each new subscription sends the message
     * again.
     */
    private fun sendWearableMessage(wearableMessage: OutgoingMessage) = Single.create<ConnectIQ.IQMessageStatus> {
        sendOutgoing(wearableMessage, this, it)
    }

    fun removeNuki(nukiId: Int): Single<Boolean> = Single.create {
        confirmNukiRemoval(nukiId, it)
    }

    fun pairedNukiIds(): List<Int> =
        PairingStore.getPairings(Preferences(this).deviceId.toString()).map { it.nukiId }

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(GarminService::class.java, "garmin")

        /**
         * Looks for the package com.garmin.android.apps.connectmobile by name: an installed
         * package gives true, and NameNotFoundException gives false.
         */
        fun isAvailable(packageManager: PackageManager): Boolean {
            try {
                packageManager.getPackageInfo("com.garmin.android.apps.connectmobile", 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

        /**
         * Does nothing unless the Garmin setting is enabled. If the package is present, the
         * service is started in the foreground and any start failure goes to ErrorReporter.
         * Otherwise every pairing of the stored watch is removed, its id is reset to 0, and any
         * running instance is stopped.
         */
        fun start(context: Context) {
            val preferences = Preferences(context)
            if (!preferences.isGarminEnabled()) {
                return
            }
            if (isAvailable(context.packageManager)) {
                if (logger.isInfoEnabled) {
                    logger.info("Starting Garmin Service")
                }
                val startServiceIntent = Intent(context, GarminService::class.java)
                try {
                    context.startForegroundService(startServiceIntent)
                } catch (e: Exception) {
                    ErrorReporter.startBatteryOptimizationWork(context, e, ErrorReporter.ErrorSource.GARMIN)
                }
            } else {
                if (logger.isInfoEnabled) {
                    logger.info("Garmin Connect not available, removing all pairing info and stopping service")
                }
                PairingStore.removeAllPairings(preferences.deviceId.toString())
                Preferences(context).deviceId = 0L
                context.stopService(Intent(context, GarminService::class.java))
            }
        }
    }
}
