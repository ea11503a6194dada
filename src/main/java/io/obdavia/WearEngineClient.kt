/*
 * Connects the app to a paired Huawei watch through WearEngine and exchanges messages with the
 * peer app on it. Construction starts a callback chain: check for available devices, check
 * permissions (requesting them if needed), find the connected bonded devices, then ping each one
 * and re-register the message receiver. The chosen device is kept in a companion field shared by
 * every instance, and the ping, installed-app check, send and receiver calls all read it. Failures
 * go to the ConnectionListener as an ErrorCode plus message, and a receiver is registered only
 * after an unregister succeeds.
 */
package io.obdavia

import android.content.Context
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.auth.AuthCallback
import com.huawei.wearengine.auth.Permission
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.P2pClient
import com.huawei.wearengine.p2p.Receiver
import com.huawei.wearengine.p2p.SendCallback
import java.nio.charset.StandardCharsets
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class WearEngineClient(
    private val context: Context,
    private val peerPackageName: String,
    private val peerFingerPrint: String,
    private val errorCallback: ConnectionListener,
    private val receiver: Receiver
) {
    companion object {
        val logger: Logger = TaggedLogger.getLogger(WearEngineClient::class.java, "huawei")
        /**
         * Shared by all instances and written only by this class; when several devices are
         * connected, the last one iterated is the one kept.
         */
        var connectedDevice: Device? = null
            private set

        // Part of the device uuid before the "##" separator, or empty when there is none
        fun getDeviceId(device: Device?): String {
            // For a uuid "A1##B2" this gives "A1"; a uuid without "##" comes back whole, and only
            // a null device or uuid gives "".
            return device?.uuid?.substringBefore("##") ?: ""
        }
    }

    /**
     * Runs after the receiver registers successfully; by default it only logs readiness.
     */
    private var readyCallback: () -> Unit = ReadyCallback

    init {
        // Starts the asynchronous handshake as soon as the object exists, so the context must
        // already be usable here.
        checkAvailableDevices()
    }

    enum class ErrorCode(val typeName: String) {
        ERROR_AVAILABLE_DEVICE(typeName = "hasAvailableDevice error"),
        ERROR_PERMISSION_CHECK(typeName = "checkWearablePermission error"),
        PERMISSION_CANCELLED(typeName = "Permission request cancelled by the user"),
        ERROR_PERMISSION_REQUEST(typeName = "Request Permission error"),
        ERROR_CONNECTED_DEVICES(typeName = "getConnectedDevices error"),
        ERROR_PING(typeName = "ping error"),
        ERROR_REGISTER_RECEIVER(typeName = "Register receiver error"),
        EXCEPTION_REGISTER_RECEIVER(typeName = "Register receiver exception"),
        ERROR_RECEIVER_UNREGISTER(typeName = "Receiver unregister error"),
        ERROR_IS_APP_INSTALLED(typeName = "IsAppInstalled request exception")
    }

    /**
     * Answers at once from the cached device when there is one, with no new query.
     */
    fun whenDeviceConnected(deviceConnected: (Device?) -> Unit) {
        if (connectedDevice != null) {
            return deviceConnected(connectedDevice)
        }

        HiWear.getDeviceClient(context).bondedDevices
            .addOnSuccessListener { devices ->
                val connected = devices.filter { it.isConnected }
                // The callback fires once per connected device, so two connected watches mean two
                // calls, and the cache ends on the second.
                connected
                    .forEach { device ->
                        connectedDevice = device
                        deviceConnected(device)
                    }
                // Also passes null when there are no bonded devices or none is connected, so the
                // caller always gets at least one call.
                if (connected.isEmpty()) {
                    deviceConnected(null)
                }
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_CONNECTED_DEVICES, e.message)
                deviceConnected(null)
            }
    }

    fun findConnectedDevices() {
        // Unlike whenDeviceConnected, this reports to no caller; it is the last step of the
        // handshake and leads to ping and receiver registration.
        HiWear.getDeviceClient(context).bondedDevices
            .addOnSuccessListener { devices ->
                devices
                    .filter { it.isConnected }
                    .forEach { device ->
                        connectedDevice = device
                        pingDevice()
                        registerReceiver2()
                    }
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_CONNECTED_DEVICES, e.message)
            }
    }

    private object ReadyCallback : () -> Unit {
        override fun invoke() {
            if (logger.isInfoEnabled) {
                logger.info("WearEngine is Ready")
            }
        }
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Makes a new client on each call, bound to the peer package and fingerprint so that send,
     * ping and receive target the peer app.
     */
    fun createP2pClient(): P2pClient {
        val client = HiWear.getP2pClient(context)
        client.setPeerPkgName(peerPackageName)
        client.setPeerFingerPrint(peerFingerPrint)
        return client
    }

    fun checkAvailableDevices() {
        HiWear.getDeviceClient(context).hasAvailableDevices()
            .addOnSuccessListener { hasAvailableDevice ->
                if (hasAvailableDevice) {
                    checkPermissions2()
                } else {
                    errorCallback.onError(ErrorCode.ERROR_AVAILABLE_DEVICE, "no available device")
                }
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_AVAILABLE_DEVICE, e.message)
            }
    }

    fun checkAppInstalled(appAvailable: (Boolean) -> Unit) {
        // Every device operation below checks the cached device is set and still connected before
        // it makes a client.
        if (connectedDevice != null && connectedDevice!!.isConnected) {
            createP2pClient().isAppInstalled(connectedDevice, peerPackageName)
                .addOnSuccessListener {
                    if (logger.isInfoEnabled) {
                        logger.info("IsAppInstalled result - $it}")
                    }
                    appAvailable(it)
                }.addOnFailureListener {
                    errorCallback.onError(ErrorCode.ERROR_IS_APP_INSTALLED, it.message)
                    // A failed query is both reported and answered as false, so the caller needs
                    // no separate error path.
                    appAvailable(false)
                }
        } else {
            // No connected device gives false and no error report.
            appAvailable(false)
        }
    }

    fun pingDevice() {
        if (connectedDevice != null && connectedDevice!!.isConnected) {
            // The lambda gets the device's ping return code; the success listener below only means
            // the ping request was accepted.
            createP2pClient().ping(connectedDevice) { returnCode ->
                if (logger.isInfoEnabled) {
                    logger.info("ping return code - $returnCode")
                }
            }
                .addOnSuccessListener { aVoid ->
                    if (logger.isInfoEnabled) {
                        logger.info("pinging")
                    }
                }
                .addOnFailureListener { e ->
                    errorCallback.onError(ErrorCode.ERROR_PING, e.message)
                }
        }
    }

    fun registerReceiver2() {
        try {
            if (connectedDevice != null && connectedDevice!!.isConnected) {
                // Registration runs inside the unregister success callback, so any receiver
                // registered earlier is removed first; if unregister fails, nothing is registered
                // and only ERROR_RECEIVER_UNREGISTER is reported.
                unregisterReceiver2(RegisterReceiverAction())
            }
        } catch (e: Exception) {
            // Only exceptions thrown while the calls start land here; asynchronous failures arrive
            // through the listeners.
            errorCallback.onError(ErrorCode.EXCEPTION_REGISTER_RECEIVER, e.message)
        }
    }

    private inner class RegisterReceiverAction : () -> Unit {
        override fun invoke() {
            // Reads the cached device when the callback runs, not when registerReceiver2 was
            // called.
            createP2pClient().registerReceiver(connectedDevice, receiver)
                .addOnSuccessListener {
                    if (logger.isInfoEnabled) {
                        logger.info("Receiver registered successfully")
                    }
                    // This is where the handshake ends.
                    readyCallback()
                }
                .addOnFailureListener { e ->
                    errorCallback.onError(ErrorCode.ERROR_REGISTER_RECEIVER, e.message)
                }
        }
    }

    fun requestPermissions() {
        HiWear.getAuthClient(context)
            .requestPermission(
                object : AuthCallback {
                    override fun onOk(permissions: Array<out Permission>) {
                        // request permission success
                        if (permissions.filter {
                                it == Permission.DEVICE_MANAGER || it == Permission.NOTIFY
                            }.size >= 2) {
                            findConnectedDevices()
                        }
                    }

                    override fun onCancel() {
                        // request permission cancelled
                        errorCallback.onError(type = ErrorCode.PERMISSION_CANCELLED, message = "no system error")
                    }
                }, *arrayOf<Permission>(Permission.DEVICE_MANAGER, Permission.NOTIFY)
            )
            .addOnSuccessListener { aVoid ->
                if (logger.isInfoEnabled) {
                    logger.info("Requesting permission")
                }
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_PERMISSION_REQUEST, e.message)
            }
    }

    fun sendMessage(msg: String, sendCallback: SendCallback, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val message: Message? = Message.Builder()
            .setPayload(msg.toByteArray(StandardCharsets.UTF_8))
            .build()

        // With no connected device or no built message, neither onSuccess nor onFailure is called.
        if (connectedDevice != null && connectedDevice!!.isConnected && message != null) {
            createP2pClient()
                .send(connectedDevice, message, sendCallback)
                .addOnSuccessListener {
                    onSuccess()
                }
                .addOnFailureListener {
                    // The failure reason is not passed on and errorCallback is not used here, so
                    // the caller must log it if needed.
                    onFailure()
                }
        }
    }

    /**
     * Defaults to the no-op object, so a plain unregister just logs on success.
     */
    fun unregisterReceiver2(onSuccess: () -> Unit = NoOpCallback) {
        createP2pClient().unregisterReceiver(receiver)
            .addOnSuccessListener {
                if (logger.isInfoEnabled) {
                    logger.info("Receiver unregistered successfully")
                }
                onSuccess()
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_RECEIVER_UNREGISTER, e.message)
            }
    }

    fun checkPermissions2() {
        HiWear.getAuthClient(context).checkPermissions(
            arrayOf<Permission>(Permission.DEVICE_MANAGER, Permission.NOTIFY)
        )
            .addOnSuccessListener { permissions -> // process with the result list
                if (permissions.all { it }) {
                    findConnectedDevices()
                } else {
                    requestPermissions()
                }
            }
            .addOnFailureListener { e ->
                errorCallback.onError(ErrorCode.ERROR_PERMISSION_CHECK, e.message)
            }
    }
}
