/*
 * Turns a single-value source into a Maybe that passes the value downstream only when the
 * predicate accepts it and otherwise completes empty. subscribeActual wraps each downstream in a
 * FilterObserver, which subscribes to the source and relays errors unchanged.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public final class SingleFilterOperator<T> extends Maybe<T> {
    public final FilterPredicate<? super T> predicate;
    public final SingleSource<T> source;

    public SingleFilterOperator(SingleSource<T> source, FilterPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> downstream) {
        this.source.subscribe(new FilterObserver<T>(downstream, this.predicate));
    }

    public static final class FilterObserver<T> implements Observer<T>, Disposable {
        public final FilterPredicate<? super T> predicate;
        public final ResultObserver<? super T> downstream;
        public Disposable s;

        public FilterObserver(ResultObserver<? super T> downstream, FilterPredicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable s) {
            // validate rejects a second upstream Disposable, so downstream gets onSubscribe at
            // most once, with this observer as its handle.
            if (DisposableHelper.validate(this.s, s)) {
                this.s = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            Disposable disposable = this.s;
            // The field is marked disposed before the upstream is disposed. dispose must follow
            // onSubscribe, because s is read and disposed directly.
            this.s = DisposableHelper.DISPOSED;
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.s.isDisposed();
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onSuccess(T item) {
            boolean b;
            try {
                b = this.predicate.test(item);
            } catch (Throwable th) {
                // throwIfFatal rethrows fatal errors. Any other exception from the predicate goes
                // to onError, and the item is dropped.
                Exceptions.throwIfFatal(th);
                this.downstream.onError(th);
                return;
            }
            // Example: with the predicate x > 0, item 5 reaches onSuccess, while item -1 ends in
            // onComplete with no value.
            if (b) {
                this.downstream.onSuccess(item);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
