/*
 * Completable that sends a DisconnectPacket through the current connection's channel pipeline. On
 * subscribe it looks up the active connection and then the handler registered under the name
 * "disconnect". If either is missing, it reports through MaybeUtils.error and stops. Otherwise it
 * wraps the observer and hands the packet to that handler.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import io.netty.channel.ChannelPipeline;

public class DisconnectRequestHandler extends Completable {

    public final ConnectPacket2 connectionSupplier;

    public final DisconnectPacket disconnectTarget;

    public DisconnectRequestHandler(ConnectPacket2 connectionSupplier, DisconnectPacket disconnectTarget) {
        this.connectionSupplier = connectionSupplier;
        this.disconnectTarget = disconnectTarget;
    }

    @Override
    public void handle(CompletableObserver observer) {
        ActiveConnection connection = connectionSupplier.getConnection();
        if (connection == null) {
            MaybeUtils.error(DisconnectLogger.getLogger(), observer);
            return;
        }
        ChannelPipeline pipeline = connection.getChannel().pipeline();
        DisconnectHandler disconnectHandler = (DisconnectHandler) pipeline.get("disconnect");
        if (disconnectHandler == null) {
            MaybeUtils.error(DisconnectLogger.getLogger(), observer);
            return;
        }
        DisconnectObserver disconnectObserver = new DisconnectObserver(observer);
        // onSubscribe runs before dispatch, so the observer holds its disposable before the
        // handler can complete it.
        observer.onSubscribe(disconnectObserver);
        disconnectHandler.dispatch(disconnectTarget, disconnectObserver);
    }
}
