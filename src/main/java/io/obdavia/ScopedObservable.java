/*
 * Each subscription takes the dispatcher from the provider's current connection and gives the
 * observer a ResponseObserver as its disposable. It then dispatches the packet content to that
 * ResponseObserver, so every subscriber triggers its own dispatch.
 */
package io.obdavia;

public class ScopedObservable extends ReactiveSource<PacketResponse> {
    public final PacketContent source;
    public final ConnectPacket2 provider;

    public ScopedObservable(PacketContent source2, ConnectPacket2 provider2) {
        this.source = source2;
        this.provider = provider2;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super PacketResponse> observer) {
        PacketDispatcher dispatcher = this.provider.getConnection().getDispatcher();
        ResponseObserver disposable = new ResponseObserver(observer, this.provider);
        observer.onSubscribe(disposable);
        dispatcher.dispatch(this.source, disposable);
    }
}
