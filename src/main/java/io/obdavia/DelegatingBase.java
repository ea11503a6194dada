/*
 * Stream source that is also an observer; asWrapped wraps it in a WrappingDelegate unless it
 * already is one.
 */
package io.obdavia;

public abstract class DelegatingBase<T> extends StreamSource<T> implements StreamObserver<T> {
    public final DelegatingBase<T> asWrapped() {
        if (this instanceof WrappingDelegate) {
            return this;
        }
        return new WrappingDelegate<>(this);
    }
}
