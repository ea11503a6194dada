package io.obdavia

/**
 * Device, scan and operation control; devices are addressed by their integer nukiId.
 */
interface OperationDispatcher {

    fun disconnectDevice(nukiId: Int)

    fun cancelTransaction(transactionId: Int)

    fun clearCommands()

    fun isBusy(): Boolean

    fun connectDevice(nukiId: Int)

    fun startScan()

    fun sendOperation(data: OperationData)

    fun resubscribeTopics(reRegisterTopics: Boolean)

    fun forgetDevice(nukiId: Int)

    fun isConnected(): Boolean

    fun stopScan()

    fun isScanning(): Boolean

    fun shutdown()
}
