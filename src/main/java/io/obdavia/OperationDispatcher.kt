package io.obdavia

/**
 * Device, channel and operation control; devices are addressed by their integer nukiId. Member names are
 * those of its implementation, DefaultOperationDispatcher.
 */
interface OperationDispatcher {

    fun disconnectDevice(nukiId: Int)

    fun cancelTransaction(transactionId: Int)

    fun refreshSocket()

    fun isMqttConnected(): Boolean

    fun cancelDeviceOperations(nukiId: Int)

    fun reconnectMqtt()

    fun enqueueOperation(operationData: OperationData)

    fun resubscribeTopics(reRegisterTopics: Boolean)

    fun removeDeviceQueue(nukiId: Int)

    fun isSocketConnected(): Boolean

    fun onIdle()

    fun isMqttAvailable(): Boolean

    fun shutdown()
}
