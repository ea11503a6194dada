package io.obdavia;

/**
 * Item subscriber whose onSubscribe is declared again with an ItemSubscription.
 */
public interface SignalSubscriber<T> extends ItemSubscriber<T> {
    @Override
    void onSubscribe(ItemSubscription s);
}
