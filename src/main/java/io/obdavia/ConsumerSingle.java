/*
 * Single operator that subscribes to a source and wraps the downstream observer so that a side
 * consumer also sees the success value. Subscription, errors and disposal pass straight through
 * the wrapper; only onSuccess does extra work. A failure in the consumer never reaches the
 * downstream observer, which has already been given the value.
 */
package io.obdavia;

import kotlinx.coroutines.DisposableHandle;

/**
 * Passes the success value downstream first and then hands it to the consumer.
 */
public final class ConsumerSingle<T> extends AsyncSingle<T> {
    public final ValueSource<T> source;

    public final ValueConsumer<? super T> consumer;

    @Override
    public void subscribeInternal(ResultObserver<? super T> observer) {
        // A new wrapper is made for each subscription, so separate subscribers do not share
        // upstream state.
        source.subscribe(new ConsumerSingleObserver<>(observer, consumer));
    }

    public ConsumerSingle(ValueSource<T> source, ValueConsumer<? super T> consumer) {
        this.source = source;
        this.consumer = consumer;
    }


    public static final class ConsumerSingleObserver<T> implements ResultObserver<T>, DisposableHandle {

        public final ResultObserver<? super T> downstream;

        public final ValueConsumer<? super T> consumer;

        /**
         * Set only in onSubscribe, so dispose() and isDisposed() need onSubscribe to have run
         * first; before that they dereference null.
         */
        public DisposableHandle upstream;

        public ConsumerSingleObserver(ResultObserver<? super T> actual, ValueConsumer<? super T> onBeforeSuccess) {
            this.downstream = actual;
            this.consumer = onBeforeSuccess;
        }

        @Override
        public void onSubscribe(DisposableHandle d) {
            // Only when validation passes is the upstream stored and this wrapper handed
            // downstream as the disposable.
            if (DisposableChecks.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors skip the consumer entirely; it runs only for success values.
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
            try {
                consumer.accept(t);
            } catch (Throwable ex) {
                ErrorGuard.throwIfFatal(ex);
                GlobalErrorHandler.report(ex);
            }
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
