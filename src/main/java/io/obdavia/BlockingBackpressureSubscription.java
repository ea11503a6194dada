/*
 * Passes observables of inbound messages to one subscriber only as fast as it asks for them. A
 * producer calling emitWhenRequested blocks on this object's monitor while demand is zero, and
 * request adds demand and wakes any waiting producers. subscribeActual must run before the first
 * emit, because emitting uses the stored subscriber.
 */
package io.obdavia;

import io.reactivex.Observable;

import org.apache.log4j.Logger;

public class BlockingBackpressureSubscription extends Observable<Observable<InboundMessage>> implements DemandSubscription {
    public static final Logger LOG = Logger.getLogger(BlockingBackpressureSubscription.class);

    public MessageSubscriber<? super Observable<InboundMessage>> subscriber;
    public long requested;

    // Blocks until the subscriber has requested at least one item.
    public void emitWhenRequested(Observable<InboundMessage> messages) {

        synchronized (this) {
            // The loop rechecks demand after every wake-up. If the thread is interrupted, the
            // batch is dropped and nothing is emitted.
            while (requested == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    LOG.error("thread interrupted while waiting to publish.", e);
                    return;
                }
            }
            subscriber.onNext(messages);
            // Demand is decremented under the same lock that request uses.
            --requested;
        }
    }

    @Override
    public void cancel() {
        subscriber = null;
    }

    @Override
    public void request(long n) {
        synchronized (this) {
            requested = RequestMath.add(requested, n);
            // The check is true only when demand was zero before this call. For example, with
            // requested 0, request(3) gives 3 == 3 and wakes producers; a further request(2) gives
            // 5 and does not notify.
            if (requested == n) {
                notifyAll();
            }
        }
    }

    @Override
    public void subscribeActual(MessageSubscriber<? super Observable<InboundMessage>> subscriber) {
        this.subscriber = subscriber;
        this.subscriber.onSubscribe(this);
    }

}
