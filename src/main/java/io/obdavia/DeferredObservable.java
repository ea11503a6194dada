package io.obdavia;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

/**
 * Calls the supplier for every subscriber and subscribes it to the returned source.
 *
 * @param <T>
 * 	the value type emitted
 */
public final class DeferredObservable<T> extends Observable<T> {
    public final Callable<? extends ObservableSource<? extends T>> supplier;
    
    public DeferredObservable(Callable<? extends ObservableSource<? extends T>> supplier) {
        this.supplier = supplier;
    }
    
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        ObservableSource<? extends T> pub;
        try {
            // The supplier runs per subscription, so each observer gets its own source. A null
            // return becomes an error.
            pub = ObjectHelper.requireNonNull(supplier.call(), "null ObservableSource supplied");
        } catch (Throwable t) {
            // Fatal errors are rethrown. Others reach the observer through onSubscribe then
            // onError, and no source is subscribed.
            Exceptions.throwIfFatal(t);
            EmptyDisposable.error(t, observer);
            return;
        }
        
        pub.subscribe(observer);
    }
}
