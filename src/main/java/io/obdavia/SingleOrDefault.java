package io.obdavia;

import io.reactivex.Observable;

import io.reactivex.plugins.RxJavaPlugins;
import java.util.NoSuchElementException;

/**
 * Emits the single upstream element, or defaultValue if there is none. More than one element is an
 * error.
 */
public final class SingleOrDefault<T> extends SourceOperator<T, T> {

    public final T defaultValue;
    public final boolean failOnEmpty;

    public SingleOrDefault(Observable<T> source, T defaultValue, boolean failOnEmpty) {
        super(source);
        this.defaultValue = defaultValue;
        this.failOnEmpty = failOnEmpty;
    }

    @Override
    public void subscribeActual(StreamSubscriber<? super T> o) {
        // failOnEmpty matters only when defaultValue is null: the empty source then gives
        // NoSuchElementException instead of plain completion.
        this.source.subscribe(new SingleElementSubscriber<>(o, this.defaultValue, this.failOnEmpty));
    }

    public static final class SingleElementSubscriber<T> extends DeferredValueSubscription<T> implements Subscriber<T> {

        public final boolean failOnEmpty;

        public final T defaultValue;
        public StreamSubscription upstream;
        public boolean done;

        public SingleElementSubscriber(StreamSubscriber<? super T> o, T defaultValue, boolean failOnEmpty) {
            super(o);
            this.defaultValue = defaultValue;
            this.failOnEmpty = failOnEmpty;
        }

        @Override
        public void cancel() {
            super.cancel();
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                // The value is cleared before it is emitted so the subscriber does not keep
                // holding it.
                T v = (T)this.value;
                this.value = null;

                if (v == null) {
                    v = this.defaultValue;
                }

                if (v == null) {
                    if (this.failOnEmpty) {
                        downstream.onError(new NoSuchElementException());
                    } else {
                        downstream.onComplete();
                    }
                } else {
                    complete(v);
                }
            }
        }

        @Override
        public void onError(Throwable th) {
            // A late error after the stream is terminated goes to the global hook instead of the
            // downstream subscriber.
            if (this.done) {
                RxJavaPlugins.onError(th);
                return;
            }
            this.done = true;
            downstream.onError(th);
        }

        @Override
        public void onNext(T value) {
            if (!this.done) {
                // Null marks "no value yet", so a second element triggers cancellation and the
                // error. Null elements therefore can't be told apart from nothing.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.cancel();
                    downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = value;
            }
        }

        @Override
        public void onSubscribe(StreamSubscription subscription) {
            if (SubscriptionValidation.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Requests everything, because telling one element from several means reading past
                // the first.
                subscription.request(Long.MAX_VALUE);
            }
        }
    }
}
