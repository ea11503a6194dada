/*
 * A Single that turns to its source only after another Completable signals completion. Q wraps the
 * downstream observer and the source in a CompletionObserver and passes it to the Completable's a
 * method. That observer's onComplete hands a new ResumeObserver to the source's a method, while
 * onError goes straight downstream and never touches the source.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.Single;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends Single<T> {

    public final Completable scheduler;
    public final Oz3<T> source;

    public SubscribeOnObservable(Oz3<T> source, Completable scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void Q(final Ez3<? super T> observer) {
        // Each subscription gets a fresh CompletionObserver, so every subscriber has its own
        // disposable slot.
        final CompletionObserver<T> parent = new CompletionObserver<>(observer, source);
        scheduler.a(parent);
    }

    // Subscribes to the upstream source once the other source completes
    public static final class CompletionObserver<T> extends AtomicReference<Disposable> implements nR, Disposable {
        public final Ez3<? super T> downstream;
        public final Oz3<T> upstreamSource;

        public CompletionObserver(Ez3<? super T> downstream, Oz3<T> upstreamSource) {
            this.downstream = downstream;
            this.upstreamSource = upstreamSource;
        }

        @Override
        public void a(Disposable d) {
            // The downstream receives this observer as its handle only when Rp0.setOnce accepts d
            // into this reference.
            if (Rp0.setOnce(this, d)) {
                downstream.a(this);
            }
        }

        @Override
        public void dispose() {
            Rp0.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return Rp0.isDisposed(get());
        }

        @Override
        public void onComplete() {
            ResumeObserver<T> resumeObserver = new ResumeObserver<>(this, downstream);
            upstreamSource.a(resumeObserver);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

    }
}
