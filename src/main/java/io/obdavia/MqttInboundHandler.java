/*
 * Defines callbacks for inbound traffic. The connect, subscribe, publish and unsubscribe handlers
 * return a CompletableFuture, while the on* methods return nothing. Every method except the two
 * getters takes an ExtraMarker first.
 */
package io.obdavia;

import java.util.concurrent.CompletableFuture;

public interface MqttInboundHandler {
    /**
     * Ignores the request and completes with true once handleUnsubscribeAndAck completes normally.
     * thenApply does not run on failure, so a failed acknowledgement makes this future fail too.
     */
    default CompletableFuture<Boolean> handleUnsubscribeAsync(final ExtraMarker config, final SubscribeRequest request, final AckBuilder builder) {
        return this.handleUnsubscribeAndAck(config, builder).thenApply(ignored -> true);
    }

    CompletableFuture<Void> handleConnect(final ExtraMarker config, final ConnectPacket packet, final ConnectBuilder builder);

    void onException(final ExtraMarker config, final Throwable error);

    int getMqttInboundHandlerIndex();

    CompletableFuture<Boolean> handleSubscribe(final ExtraMarker config, final SubscribeRequest request);

    CompletableFuture<Boolean> handleSubscribeAndAck(final ExtraMarker config, final SubscribeRequest request, final AckBuilder builder);

    void onConnectError(final ExtraMarker config, final Throwable error);

    CompletableFuture<Void> handleUnsubscribeAndAck(final ExtraMarker config, final AckBuilder builder);

    MethodName getMethod();

    void onClose(final ExtraMarker config, final DisconnectMessage message);

    CompletableFuture<Boolean> handlePublish(final ExtraMarker config, final PublishRequest request);

    void onPublish(final ExtraMarker config, final PublishRequest request);
}
