/*
 * Gathers every item of an observable source into a fresh collection for each subscriber, then
 * emits that collection once as a Single when the source completes. subscribeActual gets the
 * collection from the supplier and subscribes a CollectSubscriber that owns it. The subscriber
 * adds each item, passes the collection downstream on completion, or drops it and forwards the
 * error. fuseToObservable offers the same work as an Observable through ObservableToList.
 */
package io.obdavia;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class CollectOperator<T, U extends Collection<? super T>> extends Single<U> implements FuseToObservable<U> {
    public final ObservableSource<T> source;
    public final Callable<U> collectionSupplier;
    
    public CollectOperator(ObservableSource<T> source, int prefetch) {
        this.source = source;
        // The raw cast lets the supplier built from prefetch stand for any collection type U.
        this.collectionSupplier = (Callable) Functions.createArrayList(prefetch);
    }
    
    @Override
    public void subscribeActual(SingleObserver<? super U> s) {
        U coll;
        try {
            // A new collection is made per subscription, so subscribers never share items. If the
            // supplier returns null or throws, the subscriber gets an error and the source is
            // never subscribed.
            coll = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal throwables are rethrown. Any other failure is delivered through
            // EmptyDisposable.error, which calls onSubscribe and then onError.
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, s);
            return;
        }
        
        source.subscribe(new CollectSubscriber<>(s, coll));
    }
    
    @Override
    public Observable<U> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableToList<>(source, collectionSupplier));
    }
    
    public static final class CollectSubscriber<T, U extends Collection<? super T>> implements Observer<T>, Disposable {
        public final SingleObserver<? super U> downstream;
        public U collection;
        public Disposable upstream;
        
        public CollectSubscriber(SingleObserver<? super U> downstream, U collection) {
            this.downstream = downstream;
            this.collection = collection;
        }
        
        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a null Disposable or a second one, and disposes the extra. Only the
            // first upstream is kept, and downstream receives onSubscribe only once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                
                // Passes this object, so disposing the Single disposes the upstream.
                downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void onNext(T t) {
            collection.add(t);
        }
        
        @Override
        public void onError(Throwable t) {
            // Drops the partial collection, so its items are never emitted and can be garbage
            // collected.
            collection = null;
            downstream.onError(t);
        }
        
        @Override
        public void onComplete() {
            // Reads the field into a local before clearing it, so the collection is emitted and
            // then no longer held.
            U c = collection;
            collection = null;
            downstream.onSuccess(c);
        }
        
        @Override
        public void dispose() {
            upstream.dispose();
        }
        
        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
