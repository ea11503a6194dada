package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/** Base observer that forwards to a downstream observer and can pass fusion requests to a fusion-capable upstream. */
public abstract class BaseSubscriber<T, R> implements MaybeObserver<T>, StatusListener<R> {
    public final MaybeObserver<? super R> downstream;
    public Disposable upstream;
    public StatusListener<T> queueSubscription;
    public int sourceMode;
    public boolean done;

    public BaseSubscriber(MaybeObserver<? super R> downstream) { this.downstream = downstream; }

    /** Called after the downstream has received this observer in onSubscribe. */
    public void onStart() { }

    /** Rethrows fatal errors, disposes the upstream and signals the error. */
    public final void fail(Throwable t) { Exceptions.throwIfFatal(t); upstream.dispose(); onError(t); }

    @Override
    public void onError(Throwable t) {
        // Once a terminal signal has been sent, further errors go to RxPlugins, so the downstream
        // sees at most one terminal event.
        if (done) { RxJavaPlugins.onError(t); return; }
        done = true;
        downstream.onError(t);
    }

    @Override public void onComplete() {
        if (done) return;
        done = true;
        downstream.onComplete();
    }

    /** Returns true if the downstream should be subscribed in onSubscribe. */
    public boolean isSubscribed() { return true; }

    @Override
    public final void onSubscribe(Disposable upstream) {
        // validate rejects a second subscription and keeps the first upstream.
        if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            if (upstream instanceof StatusListener) queueSubscription = (StatusListener<T>) upstream;
            // Both calls are skipped when isSubscribed returns false.
            if (isSubscribed()) { downstream.onSubscribe(this); onStart(); }
        }
    }

    /** Passes the fusion request to the upstream unless bit 4 is set in the mode; returns the granted mode or 0. */
    public final int transitiveFusion(int mode) {
        FusionSource qs = this.queueSubscription;
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // A refused request returns 0 and leaves sourceMode unchanged.
            if (m != 0) this.sourceMode = m;
            return m;
        }
        return 0;
    }

    @Override public final boolean offer(R value) { throw new UnsupportedOperationException("Should not be called!"); }
    /**
     * These need an upstream that supports fusion; with none, queueSubscription is null.
     */
    @Override public boolean isEmpty() { return queueSubscription.isEmpty(); }
    @Override public void clear() { queueSubscription.clear(); }
    @Override public boolean isDisposed() { return upstream.isDisposed(); }
    @Override public void dispose() { upstream.dispose(); }
}
