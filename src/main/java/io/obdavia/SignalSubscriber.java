/*
 * Reactive Streams Subscriber subtype that only redeclares onSubscribe and adds no members.
 */
package io.obdavia;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public interface SignalSubscriber<T> extends Subscriber<T> {
    @Override
    void onSubscribe(Subscription s);
}
