package io.obdavia

/**
 * Builds the operation dispatcher AppBootstrapper.createComponents hands out: the result and event
 * listeners behind one ListenerDispatcher, the four transport services sharing one connection status
 * manager, the router over them and the response watchdogs of each transport.
 */
object OperationDispatcherFactory {

    @JvmStatic
    fun create(listeners: Set<Any>): OperationDispatcher {
        val callback = ListenerDispatcher(listeners.mapTo(LinkedHashSet()) { it as ResultEventListener })
        val operationFactory: OperationFactory = OperationDataMapper()
        val connectionStatusManager = ConnectionStatusManager()
        val socketService = SocketService(callback, operationFactory)
        val bleService = BleConnectionService(callback)
        val apiService = ApiService(callback)
        val mqttService = DirectMqttService(callback, AppContext.getProvider())
        socketService.setConnectionStatusManager(connectionStatusManager)
        bleService.setConnectionStatusManager(connectionStatusManager)
        apiService.setConnectionStatusManager(connectionStatusManager)
        mqttService.setConnectionStatusManager(connectionStatusManager)
        val router = ConnectionRouter(connectionStatusManager, socketService, bleService, apiService, mqttService)
        return DefaultOperationDispatcher(
            callback,
            DeviceAwareCentralizedQueueManager(),
            operationFactory,
            socketService,
            bleService,
            apiService,
            mqttService,
            router,
            SseWatchdogManager(connectionStatusManager, router, operationFactory),
            MqttWatchdog(connectionStatusManager, router, operationFactory),
            BleWatchdog(bleService)
        )
    }
}
