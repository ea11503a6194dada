/*
 * Dagger factory whose get() and static getDeviceId() both return DeviceSource's value after
 * Preconditions5.checkProvided.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class DeviceIdProvider
        implements
        Factory<String> {

    public static String getDeviceId() {
        return Preconditions5.checkProvided( DeviceSource.provide());
    }

    @Override
    public String get() {
        return getDeviceId();
    }
}
