package io.obdavia;

/**
 * Base of the operators that wrap one upstream source: subscribing to the operator runs its
 * subscribeActual with the downstream observer.
 */
public abstract class AbstractUpstreamOperator<T, R> implements FirmwareSource2<R> {
    public final FirmwareSource2<T> source;

    public AbstractUpstreamOperator(FirmwareSource2<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribe(ResultObserver<? super R> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        subscribeActual(observer);
    }

    public abstract void subscribeActual(ResultObserver<? super R> observer);
}
