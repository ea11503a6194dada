/*
 * Declares reactive operations that return RxJava Maybe (zero or one item), Single (exactly one
 * item or an error) or Observable (a stream). Most take a delay in seconds, two take an int of
 * scan flags, and two take an Authorization. The interface holds no state, and what each call
 * emits depends on its implementation.
 */
package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface BleScanner3 {
    Maybe<ScanResult2> scan();

    Observable<PairingRequest> scan(long delayInSeconds);

    Single<DeviceInfo4> scanForDevice(int scanFlags, long delayInSeconds);

    Observable<DeviceInfo4> scanForKeyturners(long delayInSeconds);

    Observable<DoorSensorDevice> requestMaintenance();

    Maybe<PairingRequest> getAllItems();

    Maybe<DeviceInfo4> getItemById(long delayInSeconds);

    /**
     * Deprecated. scan and observeDevice take the same Authorization and id
     * arguments.
     */
    @Deprecated
    Single<Authorization> findDevice(Authorization authorization, long delayInSeconds);

    Maybe<FoundKeypadDevice> getRecentItems(int scanFlags);

    Maybe<FoundKeypadDevice> getDefaultProfile();

    Observable<ScanResult2> scanForMaintenanceOpeners(long delayInSeconds);

    Observable<Integer> observeDevice(Authorization authorization, long delayInSeconds);

    Maybe<Authorization> scan(Authorization authorization, long delayInSeconds);
}
