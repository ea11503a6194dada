/*
 * Subscribes a caller to the incoming packets for one request. On subscribe it takes the packet
 * store and dispatcher from the connection source's component and wraps the subscriber in a new
 * PacketSubscription. It then passes that subscription to the subscriber and registers it with the
 * dispatcher under the request. subscribeWithStatus takes the same path.
 */
package io.obdavia;

public class ChannelSubscribeObservable extends PairedObservable<IncomingPacket, PacketEvent> {
    public final ResponseSource2 request;
    public final ConnectionSource connectionSource;
    public final boolean fastFail;

    public ChannelSubscribeObservable(ResponseSource2 request,
                                      ConnectionSource connectionSource,
                                      boolean fastFail) {
        this.request = request;
        this.connectionSource = connectionSource;
        this.fastFail = fastFail;
    }

    @Override
    public void subscribeWithStatus(StatusSubscriber<? super IncomingPacket, ? super PacketEvent> subscriber) {
        subscribeActual(subscriber);
    }

    @Override
    public void subscribeActual(MessageSubscriber<? super IncomingPacket> subscriber) {
        final AppComponent2 component = connectionSource.component();
        final PacketStore storage = component.getStorage();
        final PacketDispatcher settings = component.getSettings();

        final PacketSubscription packetSubscription = new PacketSubscription(subscriber, connectionSource,
            storage, fastFail);

        // onSubscribe runs before registration, so the subscriber already holds its subscription
        // when the dispatcher can first route packets to it.
        subscriber.onSubscribe(packetSubscription);

        settings.register(request, packetSubscription);
    }
}
