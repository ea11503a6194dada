package io.obdavia;

import io.reactivex.Completable;

/**
 * The device services' hold on the warnings shown about a device: when a firmware update or a
 * calibration has done away with a warning's cause ("new_firmware", "door_sensor_jammed"), the
 * warning of that type is taken away for the device.
 */
public class FirmwareSource {

    /** Takes away the warning of the given type about the authorization's device. */
    public Completable dismissWarning(Authorization authorization, String type) {
        return Completable.fromAction(() -> Analytics.removeWarning(type, authorization.getNukiId()));
    }
}
