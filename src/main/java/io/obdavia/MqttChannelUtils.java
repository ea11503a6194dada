package io.obdavia;

import com.hivemq.client.mqtt.exceptions.ConnectionClosedException;
import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5DisconnectException;

import io.netty.channel.Channel;

/**
 * Methods that are useful for the implementation of Mqtt clients based on netty channels.
 */
public final class MqttChannelUtils {

    /**
     * Closes the channel with ConnectionClosedException with the given message.
     *
     * @param channel Netty channel.
     * @param message String message.
     */
    public static void closeWithMessage(final Channel channel, final String message) {
        // All close methods report the client as the initiator.
        closeChannel(channel,
                new ConnectionClosedException(message),
                DisconnectInitiator.CLIENT);
    }

    /**
     * Closes the channel with the given throwable.
     *
     * @param channel Netty channel.
     * @param throwable Cause of the close.
     */
    public static void closeWithError(final Channel channel, final Throwable throwable) {
        // The throwable is passed on unchanged as the cause of the close.
        closeChannel(channel, throwable, DisconnectInitiator.CLIENT);
    }

    /**
     * Closes the channel with Mqtt5DisconnectException. The exception is constructed using the given
     * reason code and reason string.
     *
     * @param channel Netty channel.
     * @param reasonCode Disconnect reason code.
     * @param reasonString Disconnect reason string.
     */
    public static void disconnectWithReason(
            final Channel channel,
            final ReasonCode reasonCode,
            final String reasonString) {
        // The reason string goes both into the disconnect packet and the exception message.
        final DisconnectPacket packet =
                new DisconnectBuilder.DefaultBuilder()
                        .withReasonCode(reasonCode)
                        .withReasonString(reasonString)
                        .build();
        closeChannel(channel, new Mqtt5DisconnectException(packet, reasonString), DisconnectInitiator.CLIENT);
    }

    /**
     * Closes the channel with Mqtt5DisconnectException. The exception is constructed using the given
     * reason code and the message of the given throwable.
     *
     * @param channel Netty channel.
     * @param reasonCode Disconnect reason code.
     * @param throwable Cause of the close.
     */
    public static void disconnectWithError(
            final Channel channel,
            final ReasonCode reasonCode,
            final Throwable throwable) {
        // The throwable's message may be null, in which case the packet is built with a null
        // reason string.
        final DisconnectPacket packet =
                new DisconnectBuilder.DefaultBuilder()
                        .withReasonCode(reasonCode)
                        .withReasonString(throwable.getMessage())
                        .build();
        closeChannel(channel, new Mqtt5DisconnectException(packet, throwable), DisconnectInitiator.CLIENT);
    }

    /**
     * Fires a custom disconnect event for the Netty channel.
     *
     * @param channel         Netty channel.
     * @param disconnectEvent The disconnect event.
     */
    public static void fireDisconnectEvent(
            final Channel channel,
            final DisconnectEvent disconnectEvent) {

        // This only fires an event down the pipeline; the channel is closed by whichever handler
        // reacts to it.
        channel.pipeline().fireUserEventTriggered(disconnectEvent);
    }

    /**
     * Shared by all close methods: wraps the cause and initiator into one disconnect event.
     */
    public static void closeChannel(final Channel channel, final Throwable throwable, final DisconnectInitiator initiator) {
        fireDisconnectEvent(channel, new DisconnectEvent(throwable, initiator));
    }

}
