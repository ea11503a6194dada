package io.obdavia

internal class ConnectedDeviceChannel(
    private val nukiId: Int,
    private val deviceUuid : String,
    private val deviceStateManager: MqttDeviceStateManager
) :
    ConnectionHandler() {


    override val path: String
        get() = "device/%s/connected".format(deviceUuid)


    /**
     * Only DeviceConnectedMessage instances go through the state manager. Any other message is
     * returned unchanged.
     */
    override suspend fun handleMessage(message: MqttMessage): MqttMessage? {
        var msg: MqttMessage? = message
         if (msg is DeviceConnectedMessage) {
           msg = deviceStateManager.onConnectedMessage(msg)
        }
        return msg
    }

    override val parser: DeviceConnectedParser = DeviceConnectedParser(nukiId)

    /**
     * Masks the device UUID, unlike path, so it never appears in string output.
     */
    override fun toString(): String {
        return "device/%s/connected".format("***")
    }

    companion object
}
