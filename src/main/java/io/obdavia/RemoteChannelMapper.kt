package io.obdavia

/**
 * Maps a lock's preferred remote channel to the value the watch message carries: the channel's
 * wire value (0 WebSocket, 1 MQTT, 2 bridge).
 */
class RemoteChannelMapper {
    fun map(channel: ConnectionState): Int = channel.type
}
