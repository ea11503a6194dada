package io.obdavia

internal class ConnectedDeviceChannel(
    private val nukiId: Int,
    private val deviceUuid : String,
    private val deviceStateManager: DeviceStateManager
) :
    DeviceChannel<Message.Incoming.Connected>() {


    override val topic: String
        get() = "device/%s/connected".format(deviceUuid)


    /**
     * Only DeviceStateMessage instances go through the state manager. Any other message is
     * returned unchanged.
     */
    override suspend fun process(message: Message.Incoming.Connected): Message.Incoming.Connected {
        var msg = message
         if (msg is DeviceStateMessage) {
           msg = deviceStateManager.onConnectedMessage(msg)
        }
        return msg
    }

    override val stateStore: DeviceConnectedParser = DeviceConnectedParser(nukiId)

    /**
     * Masks the device UUID, unlike topic, so it never appears in string output.
     */
    override fun toString(): String {
        return "device/%s/connected".format("***")
    }

    companion object
}
