/*
 * subscribeActual only passes each observer to DisposableStates.complete, and get always returns
 * null. EMPTY holds the shared instance.
 */
package io.obdavia;

public final class EmptySingleSource extends MaybeStream<Object> implements ValueSupplier<Object> {

    public static final MaybeStream<Object> EMPTY = new EmptySingleSource();

    @Override
    public void subscribeActual(MaybeListener<? super Object> observer) {
        DisposableStates.complete(observer);
    }


    @Override
    public Object get() {
        return null;
    }
}
