package io.obdavia;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * A scan client whose results are a stream, as DeviceScanner's are a single result: subscribing
 * starts the scan, disposing stops it, and each scanned device goes to onScanResult while the
 * subscriber is active.
 */
public abstract class ScanBaseCallback<T> extends BleContextBase implements ObservableOnSubscribe<T>, Disposable {
    public static final Logger logger = TaggedLogger.getLogger(ScanBaseCallback.class, "scanner");

    public ObservableEmitter<T> subscriber;
    public boolean disposed = false;

    public ScanBaseCallback(final Context context) {
        super(context);
    }

    @Override
    public final void subscribe(final ObservableEmitter<T> subscriber) {
        this.subscriber = subscriber;
        subscriber.setDisposable(this);

        if (logger.isDebugEnabled()) logger.debug("subscribed to " + getClass().getSimpleName());

        startScan();
    }

    @Override
    public void dispose() {
        if (logger.isDebugEnabled()) logger.debug("disposing " + getClass().getSimpleName());

        disposed = true;
        stopScan();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** Passes a result to the subscriber, unless it is disposed. */
    public final void deliverResult(final T result) {
        if (subscriber.isDisposed()) { return; }
        subscriber.onNext(result);
    }

    /** Notifies the subscriber that the scan has failed. */
    @Override
    public final void fail() {
        if (subscriber.isDisposed()) { return; }
        subscriber.onError(new Exception("device scan failed with error"));
    }

    /** Handles a scan result that arrived while the subscriber is still active. */
    public abstract void onScanResult(final BleDeviceBase result);

    @Override
    public final void onResult(final BleDeviceBase result) {
        if (subscriber.isDisposed()) { return; }
        onScanResult(result);
    }
}
