/*
 * Wraps several BLE scanner callbacks in RxJava sources, each limited by a timeout. Every method
 * builds its source from a scanner object given the stored Context and applies the timeout. A
 * TimeoutException becomes a logged error plus an empty result, except in scanForDevice, which
 * signals NoSuchElementException instead. Other errors pass through unchanged. Maybe and Single
 * methods yield at most one device, while Observable methods stream devices until the timeout.
 * findDevice is a Single view over scan(authorization, delay).
 */
package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import android.content.Context;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class DeviceScanner2 implements BleScanner3 {

    public static final Logger logger = Logger.getLogger(DeviceScanner2.class);

    public final Context context;

    public DeviceScanner2(final Context context) {
        this.context = context;
    }

    @Override
    public Maybe<ScanResult2> scan() {
        // Fixed 30 second limit; on timeout the subscriber gets onComplete with no value, after an
        // error log.
        return Maybe.create(new OpenerMaybeScanner(context))
                .timeout(30, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for openers ran into timeout");
                        return Maybe.empty();
                    }

                    return Maybe.error(throwable);
                });
    }

    @Override
    public Observable<PairingRequest> scan(final long delayInSeconds) {
        // Observable.timeout restarts its window after each item, so the stream ends only once
        // delayInSeconds pass without a new door, not after delayInSeconds in total.
        return Observable.create(new DoorScanner(context))
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for doors ran into timeout");
                        return Observable.empty();
                    }

                    return Observable.error(throwable);
                });
    }

    @Override
    public Single<DeviceInfo4> scanForDevice(final int scanFlags, final long delayInSeconds) {
        // firstOrError takes the first keyturner and disposes the scan. The timeout is on the
        // resulting Single, so it bounds the whole wait for that first device. A timeout becomes
        // NoSuchElementException, the same error firstOrError raises if the scan completes empty.
        return Observable.create(new KeyturnerScanner(context, scanFlags))
                .firstOrError()
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for keyturners ran into timeout");
                        return Single.error(new NoSuchElementException());
                    }
                    return Single.error(throwable);
                });
    }

    @Override
    public Observable<DeviceInfo4> scanForKeyturners(final long delayInSeconds) {
        // Unlike scanForDevice, no scan flags are passed, and a timeout just completes the stream.
        return Observable.create(new KeyturnerScanner(context))
                .timeout(delayInSeconds, TimeUnit.SECONDS).onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for keyturners ran into timeout");
                        return Observable.empty();
                    }

                    return Observable.error(throwable);
                });
    }

    @Override
    public Observable<DoorSensorDevice> requestMaintenance() {
        // Fixed 49 second gap allowed between sensor emissions before the stream completes empty.
        return Observable.create(new DoorSensorScanner(context)).timeout(49, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for door sensor ran into timeout");
                        return Observable.empty();
                    }

                    return Observable.error(throwable);
                });
    }

    @Override
    public Maybe<PairingRequest> getAllItems() {

        // Fixed 30 second limit for a single door result.
        return Maybe.create(new DoorSingleScanner(context))
                .timeout(30, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for doors ran into timeout");
                        return Maybe.empty();
                    }

                    return Maybe.error(throwable);
                });
    }

    @Override
    public Maybe<DeviceInfo4> getItemById(final long delayInSeconds) {

        // Waits up to delayInSeconds for one smart lock; a timeout completes empty.
        return Maybe.create(new SmartLockScanner(context))
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for smart locks ran into timeout");
                        return Maybe.empty();
                    }

                    return Maybe.error(throwable);
                });
    }

    @Deprecated
    @Override
    public Single<Authorization> findDevice(final Authorization authorization, final long delayInSeconds) {

        // Because scan completes empty on timeout, toSingle turns that case into a
        // NoSuchElementException error here.
        return scan(authorization, delayInSeconds).toSingle();
    }

    @Override
    public Maybe<FoundKeypadDevice> getRecentItems(final int scanFlags) {
        // getRecentItems and getDefaultProfile differ only in whether scanFlags reach
        // KeypadScanner; both wait at most 40 seconds.
        return Maybe.create(new KeypadScanner(context, scanFlags)).timeout(40, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for keypads ran into timeout");
                        return Maybe.empty();
                    }

                    return Maybe.error(throwable);
                });
    }

    @Override
    public Maybe<FoundKeypadDevice> getDefaultProfile() {

        return Maybe.create(new KeypadScanner(context)).timeout(40, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for keypads ran into timeout");
                        return Maybe.empty();
                    }

                    return Maybe.error(throwable);
                });
    }

    @Override
    public Observable<ScanResult2> scanForMaintenanceOpeners(final long delayInSeconds) {


        // The timeout restarts after each opener emitted, so a steady stream can run longer than
        // delayInSeconds in total.
        return Observable.create(new OpenerScanner(context))
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for openers ran into timeout");
                        return Observable.empty();
                    }

                    return Observable.error(throwable);
                });

    }

    @Override
    public Observable<Integer> observeDevice(final Authorization authorization,
                                                      final long delayInSeconds) {

        // Emits Integer values from NukiScanCallback2 for the given authorization until
        // delayInSeconds pass without one.
        return Observable.create(new NukiScanCallback2(context, authorization))
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        // The log records only the nukiId, not which device was scanned.
                        logger.error("scanning for known device " + authorization.getNukiId() + " ran into timeout");
                        return Observable.empty();
                    }
                    return Observable.error(throwable);
                });
    }

    @Override
    public Maybe<Authorization> scan(final Authorization authorization,
                                                   final long delayInSeconds) {


        // findDevice uses this method. authorization.getNukiId() is read only when logging a
        // timeout.
        return Maybe.create(new KnownDeviceScanner(context, authorization))
                .timeout(delayInSeconds, TimeUnit.SECONDS)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof TimeoutException) {
                        logger.error("scanning for known device " + authorization.getNukiId() + " ran into timeout");
                        return Maybe.empty();
                    }
                    return Maybe.error(throwable);
                });
    }
}
