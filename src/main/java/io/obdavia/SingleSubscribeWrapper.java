/*
 * Adapts a single-result source into a completion-only stream: subscribeActual wraps each
 * downstream observer in a WrapperObserver and subscribes that wrapper to the source. The wrapper
 * passes itself to the downstream as its disposable and forwards errors. On any terminal signal it
 * replaces upstream with DisposableState.DISPOSED, so later dispose or isDisposed calls go to that
 * marker rather than to the finished source.
 */
package io.obdavia;

public final class SingleSubscribeWrapper<T> extends UpstreamOperator<T, T> {

    public static final class WrapperObserver<T> implements ResultObserver<T>, DisposableResource {
        public final ResultObserver<? super T> downstream;
        public DisposableResource upstream;

        public WrapperObserver(ResultObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableState.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            this.upstream = DisposableState.DISPOSED;
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.upstream = DisposableState.DISPOSED;
            this.downstream.onError(th);
        }

        @Override
        public void onSubscribe(DisposableResource disposable) {
            // upstream is stored, and the downstream is told of the subscription, only when
            // DisposableState.validate accepts the pair; otherwise neither happens.
            if (DisposableState.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        // The value is dropped; only completion is passed on.
        @Override
        public void onSuccess(T value) {
            this.upstream = DisposableState.DISPOSED;
            this.downstream.onComplete();
        }
    }

    public SingleSubscribeWrapper(ResultSource<T> resultSource) {
        super(resultSource);
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> resultObserver) {
        source.subscribe(new WrapperObserver<>(resultObserver));
    }
}
