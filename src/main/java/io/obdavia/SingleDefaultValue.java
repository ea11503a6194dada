package io.obdavia;

import io.reactivex.Observable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

/**
 * Emits the source's only element as a single; an empty source gives defaultValue, or
 * NoSuchElementException when that is null; a second element is an error.
 */
public final class SingleDefaultValue<T> extends Single<T> implements ObservableSource<T> {

    public final Observable<T> source;

    public final T defaultValue;

    public SingleDefaultValue(Observable<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new SingleElementSubscriber<>(observer, defaultValue));
    }

    @Override
    public Observable<T> observe() {
        // Turns back into an observable with the same source and default.
        return RxJavaPlugins.onAssembly(new SingleOrDefault<>(source, defaultValue, true));
    }

    public static final class SingleElementSubscriber<T> implements Subscriber<T>, Disposable {

        public final Observer<? super T> downstream;

        public final T defaultValue;

        public Requester subscription;

        public T value;

        public boolean done;

        public SingleElementSubscriber(Observer<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // A second element cancels upstream and fails; a null value means no element has been
            // seen yet.
            if (value != null) {
                done = true;
                subscription.cancel();
                // Marked cancelled so isDisposed reports true after the error.
                subscription = SubscriptionHelper.CANCELLED;
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            value = t;
        }

        @Override
        public void onSubscribe(Requester s) {
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;
                downstream.onSubscribe(this);
                // Requests everything at once; extra elements are detected as they arrive, not
                // buffered.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Errors that arrive after termination go to the global handler, since downstream
                // has already had its terminal signal.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            // No cancel here, because upstream has already terminated.
            subscription = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;
            subscription = SubscriptionHelper.CANCELLED;

            T v = value;
            // Cleared so the element is not kept after completion.
            value = null;

            if (v == null) {
                v = defaultValue;
            }

            // With a null default, an empty source ends in NoSuchElementException.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException());
            }
        }
    }
}
