package io.obdavia;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.disposables.Disposable;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class DeviceScanner<T> extends BleContextBase implements MaybeOnSubscribe<T>, Disposable {
    public static final Logger logger = TaggedLogger.getLogger(DeviceScanner.class, "scanner");

    public MaybeEmitter<T> subscriber;
    public boolean disposed = false;

    public DeviceScanner(final Context context) {
        super(context);
    }

    @Override
    public final void subscribe(final MaybeEmitter<T> subscriber) {
        this.subscriber = subscriber;
        subscriber.setDisposable(this);

        if (logger.isDebugEnabled()) logger.debug("subscribed to " + getClass().getSimpleName());

        startScan();
    }

    @Override
    public void dispose() {
        if (logger.isDebugEnabled()) logger.debug("disposing " + getClass().getSimpleName());

        // Set before stopping the scan, so isDisposed is already true during stopScan.
        disposed = true;
        stopScan();
    }

    /** Completes the subscriber without a result, unless it is disposed. */
    public final void complete() {
        // Expects subscribe to have been called first, otherwise subscriber is null.
        if (subscriber.isDisposed()) { return; }
        subscriber.onComplete();
    }

    /**
     * Passes a valid result to the subscriber, unless it is disposed.
     * @param result a valid result reported by this scanner
     */
    public final void emit(final T result) {
        if (subscriber.isDisposed()) { return; }
        subscriber.onSuccess(result);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Notifies the subscriber that the scan has failed
     */
    @Override
    public final void fail() {
        if (subscriber.isDisposed()) { return; }
        subscriber.onError(new Exception("device scan failed with error"));
    }

    /** Handles a scan result that arrived while the subscriber is still active. */
    public abstract void processResult(final BleDeviceBase result);

    @Override
    public final void onResult(final BleDeviceBase result) {
        // Results that arrive after the subscriber is disposed are dropped before processResult.
        if (subscriber.isDisposed()) { return; }
        processResult(result);
    }

}
