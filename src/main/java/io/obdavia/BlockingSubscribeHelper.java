/*
 * Runs a source and blocks the calling thread: it subscribes a queue-backed QueueingObserver, then
 * pulls queued items and hands each one to the caller's observer. The loop ends on a stop result,
 * the dispose sentinel or disposal. subscribe builds that observer from three callbacks.
 */
package io.obdavia;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.functions.Action;
import io.reactivex.MaybeObserver;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingSubscribeHelper {

    public static <T> void subscribe(Publisher<? extends T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        ObjectHelper.requireNonNull(onNext, "onNext is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        subscribeActual(source, new LambdaObserver<>(onNext, onError, onComplete, Functions.emptyConsumer()));
    }

    public static <T> void subscribeActual(Publisher<? extends T> source, MaybeObserver<? super T> observer) {
        LinkedBlockingQueue queue = new LinkedBlockingQueue();
        QueueingObserver observer2 = new QueueingObserver(queue);
        // The caller gets observer2 as its disposable before the source starts, so disposing it
        // can end the loop.
        observer.onSubscribe(observer2);
        source.subscribe(observer2);
        while (!observer2.isDisposed()) {
            // poll avoids blocking when items are already waiting; take blocks only while the
            // queue is empty.
            Object value = queue.poll();
            if (value == null) {
                try {
                    value = queue.take();
                } catch (InterruptedException e) {
                    // On interrupt the subscription is cancelled and the interrupt is reported
                    // through onError rather than rethrown.
                    observer2.dispose();
                    observer.onError(e);
                    return;
                }
            }
            if (observer2.isDisposed()) {
                return;
            }
            // acceptFull delivers the value to observer; a true result ends the loop, as does the
            // dispose sentinel.
            if (value == QueueingObserver.DISPOSE_SENTINEL || NotificationFactory.acceptFull(value, observer)) {
                return;
            }
        }
    }
}
