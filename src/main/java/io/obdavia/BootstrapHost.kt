package io.obdavia

import android.bluetooth.BluetoothManager
import android.net.Uri
import okhttp3.OkHttpClient

/**
 * What the communication layer asks of the app that hosts it: clients, storage, device data and the
 * MQTT and socket set-up. The app installs its implementation through AppContext.init.
 */
interface BootstrapHost {

    /**
     * Receives the socket connection once the host has built it.
     */
    interface SocketConnectedCallback {
        fun onConnected(socketConnection: RawSocketConnection)
    }

    /**
     * Receives the push id handler once the push token is known (or known to be unavailable).
     */
    interface ResultCallback {
        fun onResult(result: PushPayloadType?)
    }

    suspend fun fetchClientConfig(connectionStatusManager: ConnectionStatusManager): MqttClient.ClientConfig?

    fun getBluetoothManager(): BluetoothManager

    fun reset()

    fun isEnabled(): Boolean

    fun getHttpClientBuilder(): OkHttpClient.Builder

    fun createComponents(): OperationDispatcher

    fun isAvailable(): Boolean

    fun onSocketResult(socketConnectionResult: SocketConnectedCallback)

    fun loadConnections(connectionStatusManager: ConnectionStatusManager)

    fun getConnectionList(): List<ConnectionHandler>

    fun logException(problem: Throwable)

    fun getMacAddress(nukiId: Int): String

    fun getStorage(): CryptoOperations

    fun buildServerUri(): Uri.Builder

    fun createEncoder(): BytesEncoder

    fun fetchPushToken(callback: ResultCallback)

    fun createApi(nukiId: Int): SmartLockApi

    fun getConnectionLimit(): Int

    /** The shared key of the device's pairing, for its web API requests; throws when none is stored. */
    fun getDeviceKey(nukiId: Int): ByteArray
}
