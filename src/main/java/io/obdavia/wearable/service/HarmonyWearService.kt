/*
 * Runs a foreground Android service that links a Huawei wearable, reached through
 * WearEngineClient, with the app's lock services. Incoming peer-to-peer data flows through
 * receiver, then messageHandler, then processMessage. processMessage parses a NukiAction and hands
 * it to WearMessageHandler, and each reply goes back through sendWearableMessage. Pairings live in
 * PairingStore, keyed by wearable device id. Preferences holds the id of the paired watch, which
 * is the fallback whenever no device is connected. initServices reads the lateinit service fields,
 * so they must be assigned before onCreate runs it.
 */
package io.obdavia.wearable.service

import io.reactivex.SingleEmitter
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.Receiver
import com.huawei.wearengine.p2p.SendCallback
import io.obdavia.AckMessage
import io.obdavia.BoxService
import io.obdavia.ConnectionListener
import io.obdavia.DeviceList
import io.obdavia.DoorService
import io.obdavia.ErrorReporter
import io.reactivex.schedulers.Schedulers
import io.obdavia.IconRes
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.NotificationHelper
import io.obdavia.NukiAction
import io.obdavia.AuthorizationStore

import io.obdavia.NukiDeviceApi
import io.obdavia.OutgoingMessage
import io.obdavia.PairingStore
import io.obdavia.apiKey
import io.obdavia.Preferences
import io.obdavia.ResultCode2
import io.obdavia.SetNukiDevicesMessage
import io.obdavia.SetTokenAction
import io.obdavia.WearEngineClient
import io.obdavia.WearMessageHandler
import io.obdavia.WearServiceBase
import io.reactivex.Single
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.app.NotificationCompat
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class HarmonyWearService : WearServiceBase() {

    companion object {
        val LOG: Logger = TaggedLogger.getLogger(HarmonyWearService::class.java, "huawei")

        /**
         * Availability means only that the package "com.huawei.health" is installed;
         * getPackageInfo throws NameNotFoundException when it is absent, which maps to false.
         */
        fun isAvailable(packageManager: PackageManager): Boolean {
            return try {
                packageManager.getPackageInfo("com.huawei.health", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Has three outcomes: return silently when the user setting is off; wipe pairings and stop
         * the service when the companion app is missing; otherwise start it in the foreground, but
         * only while Bluetooth is on.
         */
        fun startIfAvailable(context: Context) {
            val preferences = Preferences(context)
            if (!preferences.isHuaweiWearEnabled()) {
                return
            }
            val pm = context.packageManager
            if (!HarmonyWearService.isAvailable(pm)) {
                if (LOG.isInfoEnabled()) {
                    LOG.info(
                        "Huawei Wear not available, removing all pairing info and stopping service"
                    )
                }
                // Pairings are removed before the stored id is cleared, because that id is the key
                // they are stored under.
                PairingStore.removeAllPairings(preferences.pairedHuaweiDeviceId)
                preferences.pairedHuaweiDeviceId = null
                val service = Intent(context, HarmonyWearService::class.java)
                context.stopService(service)
                return
            }

            val service = Intent(context, HarmonyWearService::class.java)

            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            // getDefaultAdapter returns null on hardware without Bluetooth; comparing with true
            // treats that the same as a disabled adapter, so the service is not started.
            if (defaultAdapter?.isEnabled == true) {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Starting Huawei Wear Service")
                }
                try {
                    context.startForegroundService(service)
                } catch (e: Exception) {
                    // Any failure to start the foreground service is reported here instead of
                    // propagating to the caller.
                    ErrorReporter.startBatteryOptimizationWork(
                        context, e,
                        ErrorReporter.ErrorSource.HUAWEI
                    )
                }
            }
        }
    }

    /**
     * Assigned in initServices and replaced on each call to it.
     */
    private lateinit var commonWearableService: WearMessageHandler

    private lateinit var wearEngineUtil: WearEngineClient

    /**
     * Read by initServices, so accessing them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var keyturnerService: KeyturnerService
    lateinit var openerService: NukiDeviceApi
    lateinit var doorService: DoorService
    lateinit var boxService: BoxService
    lateinit var serviceEndpoint: CommunicationServiceEndpoint

    /**
     * One binder instance per service, returned to every client in onBind.
     */
    val binder: LocalBinder = LocalBinder()

    /**
     * Work runs only once whenWearDeviceConnected reports a device; with a null device nothing is
     * stored. If the watch already has pairings, the first pairing's api key is reused for every
     * new id. Otherwise the smartlock key read at call time is used.
     */
    fun syncPairedNukiIds(nukiIds: List<Int>) {
        val preferences = Preferences(this)
        val smartlockApi = preferences.smartlockApiKey

        wearEngineUtil.whenDeviceConnected { device ->
            if (device != null) {
                val pairedNukiIds = PairingStore.getPairings(WearEngineClient.getDeviceId(device))
                // We already paired earlier with this device so let's use the api key from this pairing
                val apiKey =
                    if (pairedNukiIds.isNotEmpty()) pairedNukiIds[0].apiKey else smartlockApi
                for (nukiId in nukiIds) {
                    PairingStore
                        .addPairing(WearEngineClient.getDeviceId(device), nukiId.toInt(), apiKey)
                }
            }
        }

    }

    /**
     * Only messages with type 1 are handled; others are dropped silently. Bytes are decoded with
     * Kotlin's default UTF-8.
     */
    private var receiver = Receiver { message ->
        if (message.type == 1) {
            if (WearEngineClient.logger.isInfoEnabled()) {
                WearEngineClient.logger.info(String(message.data))
            }
            messageHandler?.invoke(String(message.data))
        }
    }

    /**
     * The wearable id prefers the connected device, then the stored preference, and finally an
     * empty string. When no authorized device matches a paired id, the Single resolves SUCCESS
     * without sending anything.
     */
    fun sendPairedNukis(): Single<ResultCode2> {
        val wearableId = WearEngineClient.connectedDevice?.let { WearEngineClient.getDeviceId(it) }
            ?: Preferences(this).pairedHuaweiDeviceId

        val pairedNukiIds =
            PairingStore.getPairings(wearableId ?: "").map { it.nukiId }

        val devices = AuthorizationStore.getAll(false).filter { device ->
            pairedNukiIds.contains(device.nukiId)
        }
        return if (devices.isNotEmpty()) {
            sendWearableMessage(SetNukiDevicesMessage(devices))
        } else {
            Single.create { emitter -> signalSuccess(emitter) }
        }
    }

    private fun signalSuccess(emitter: SingleEmitter<ResultCode2>) {
        emitter.onSuccess(ResultCode2.SUCCESS)
    }

    fun savePairedDevice(device: Device) {
        Preferences(this).pairedHuaweiDeviceId = WearEngineClient.getDeviceId(device)
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes the pairing of nukiId and then sends the remaining paired devices with flag 3. The
     * removal uses the connected device id, while the remaining list and the later emptiness check
     * use the preference id captured at call time. When that watch has no pairings left, the
     * preference is cleared and the service stops itself. Nothing happens until the Single is
     * subscribed.
     */
    fun sendNukiId(nukiId: Int): Single<ResultCode2> {
        val deviceId = Preferences(this).pairedHuaweiDeviceId
        return Single.create { emitter ->
            val wearableId = WearEngineClient.connectedDevice?.let { WearEngineClient.getDeviceId(it) }
                ?: deviceId
            PairingStore.removePairing(nukiId, wearableId)
            val devices = AuthorizationStore.getAll(false).filter { device ->
                getPairedNukiIds().contains(device.nukiId)
            }
            // sendWearableMessage always signals through onSuccess, with either SUCCESS or ERROR,
            // so this block runs whatever the delivery result.
            sendWearableMessage(SetNukiDevicesMessage(devices, 3)).subscribeBy(onSuccess = {
                emitter.onSuccess(ResultCode2.SUCCESS)
                if (PairingStore.getPairings(deviceId).isEmpty()) {
                    Preferences(this).pairedHuaweiDeviceId = null
                    stopSelf()
                }
            })
        }
    }

    /**
     * Waits for a connection, then for the installed check. The list holds zero or one device, and
     * the Single never reaches onError.
     */
    fun getDevices(): Single<DeviceList> {
        return Single.create { emitter ->
            wearEngineUtil.whenDeviceConnected { device ->
                wearEngineUtil.checkAppInstalled { installed ->
                    emitter.onSuccess(
                        DeviceList(
                            if (device == null) mutableListOf() else mutableListOf(device),
                            installed
                        )
                    )
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        initServices()
    }

    override fun onDestroy() {
        // Guarded because wearEngineUtil is lateinit and initServices may not have finished.
        if (this::wearEngineUtil.isInitialized) {
            wearEngineUtil.unregisterReceiver2()
        }

        // Only shut down the shared wearable handler while the app is not in the foreground
        if (ProcessLifecycleOwner.get().lifecycle.currentState != Lifecycle.State.RESUMED) {
            commonWearableService.disconnect()
        }

        super.onDestroy()
    }

    /**
     * Creating the channels first makes the "background" channel exist before the notification is
     * built. Priority -1 is NotificationCompat.PRIORITY_LOW. START_STICKY lets the system restart
     * the service with a null intent, hence the nullable parameter.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationHelper(this).createDefaultChannels()
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, "background")
                .setContentText(getString(LabelRes.huawei_wear_notification_text))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(getString(LabelRes.huawei_wear_notification_text))
                )
                .setSmallIcon(IconRes.ic_notification)
                .setOngoing(true)
                .setShowWhen(false)
                .setAutoCancel(false)
                .setPriority(-1)
        try {
            // startForeground must succeed before initServices runs; if it throws, the services
            // are not rebuilt and the error is reported.
            startForeground(51, builder.build())
            // Rebuilds both the handler and the client on every start command, replacing those
            // created in onCreate.
            initServices()
        } catch (e: Exception) {
            ErrorReporter.startBatteryOptimizationWork(
                this, e,
                ErrorReporter.ErrorSource.HUAWEI
            )
        }
        return START_STICKY
    }

    /**
     * The handler is built before the client. statusListener and receiver are property
     * initializers, so they already exist when passed here.
     */
    private fun initServices() {
        commonWearableService = WearMessageHandler(
            this, serviceEndpoint,
            keyturnerService, openerService, doorService, boxService
        )

        val appName = getString(LabelRes.huawei_wear_app_name)

        wearEngineUtil =
            WearEngineClient(this, "io.obdavia.wear", appName, statusListener, receiver)
    }

    /**
     * Uses the stored preference id, not the connected device, so the result stays available while
     * the watch is disconnected.
     */
    fun getPairedNukiIds(): List<Int> {
        val wearableId = Preferences(this).pairedHuaweiDeviceId
        return PairingStore.getPairings(wearableId)
            .map { it.nukiId }
    }

    /**
     * AckMessage and SetTokenAction get local side effects first but are still forwarded to the
     * handler. A null handler result means no reply is sent. The wearable id is an empty string
     * when no device is connected.
     */
    fun processMessage(message: String) {
        val nukiAction = NukiAction.fromJson(message)

        if (null != nukiAction) {
            if (nukiAction is AckMessage) {
                nukiAction.acknowledge(false)
            } else if (nukiAction is SetTokenAction) {
                val preferences = Preferences(this)
                preferences.setToken(nukiAction.token)
            }

            val wearableId = WearEngineClient.connectedDevice?.let { WearEngineClient.getDeviceId(it) } ?: ""

            val wearableMessage = commonWearableService.handleIncomingMessage(nukiAction, wearableId)

            wearableMessage?.let {
                // The handler's result is computed with Schedulers.newThread() and then observed on AndroidSchedulers.mainThread(), and
                // the reply is sent from there.
                val observable = it.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

                // Each emitted response is sent as its own message. Errors are logged without the
                // throwable, and delivery results only affect logging.
                observable.subscribeBy(
                    onError = {
                        LOG.error(
                            "HarmonyWearService Error while trying to process incoming wearable message",
                        )
                    },
                    onNext = { response ->
                        sendWearableMessage(response).subscribeBy(onSuccess = { result ->
                            if (ResultCode2.SUCCESS == result) {
                                if (LOG.isInfoEnabled()) {
                                    LOG.info("HarmonyWearService Successfully sent")
                                }
                            } else {
                                LOG.error("HarmonyWearService Could not deliver response message to Huawei device")
                            }
                        })
                    }
                )
            }
        } else {
            LOG.error("HarmonyWearService Could not parse message $message")
        }
    }

    /**
     * True when the stored watch id has at least one pairing; a null id depends on PairingStore's
     * handling.
     */
    fun hasPairedDevice(): Boolean {
        val wearableId = Preferences(this).pairedHuaweiDeviceId
        return !PairingStore
            .getPairings(wearableId).isEmpty()
    }

    /**
     * Appends the stored pairings to the caller's list, mutating it. Duplicate ids are harmless
     * because the list is used only for contains checks.
     */
    fun pushNukiIds(nukiIds: MutableList<Int>): Single<ResultCode2> {
        nukiIds.addAll(getPairedNukiIds())
        val devices = AuthorizationStore.getAll(false).filter { device ->
            nukiIds.contains(device.nukiId)
        }
        return sendWearableMessage(SetNukiDevicesMessage(devices, 3))
    }

    /**
     * Serialization and sending happen at subscription time. The Single always resolves through
     * onSuccess: ERROR when no device is connected or the failure callback fires, SUCCESS
     * otherwise. onSendResult only logs the raw code.
     */
    private fun sendWearableMessage(wearableMessage: OutgoingMessage): Single<ResultCode2> {
        return Single.create { emitter ->
            val message = wearableMessage.serialize()
            wearEngineUtil.whenDeviceConnected { device ->
                if (device != null) {
                    wearEngineUtil.sendMessage(
                        message,
                        object : SendCallback {
                            override fun onSendProgress(progress: Long) {}

                            override fun onSendResult(resultCode: Int) {
                                if (LOG.isInfoEnabled()) {
                                    LOG.info("Message sent ($message) to huawei watch with result code: $resultCode")
                                }
                            }
                        },
                        { emitter.onSuccess(ResultCode2.SUCCESS) },
                        { emitter.onSuccess(ResultCode2.ERROR) }
                    )
                } else {
                    emitter.onSuccess(ResultCode2.ERROR)
                }
            }
        }
    }

    /**
     * Every connection error shows the same generic toast; the error type and message go only to
     * the log.
     */
    private val statusListener: ConnectionListener = object : ConnectionListener {
        override fun onError(type: WearEngineClient.ErrorCode, message: String?) {
            if (WearEngineClient.logger.isInfoEnabled()) {
                WearEngineClient.logger.info(type.typeName + " - " + message)
            }
            showToast(getString(LabelRes.huawei_wear_error))
        }
    }

    /**
     * A null payload is logged as received but not processed.
     */
    private var messageHandler: ((String?) -> Unit)? = { s: String? ->
        if (LOG.isInfoEnabled()) {
            LOG.info("Received message from huawei device")
        }
        if (s != null) {
            processMessage(s)
        }
    }

    /**
     * Bound clients in the same process get the service instance itself and call its methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): HarmonyWearService {
            return this@HarmonyWearService
        }
    }
}
