/*
 * Extends RetryPolicy2 with a lookup that returns a RetryPolicy2 for a device id.
 */
package io.obdavia;

public interface DeviceScopedProvider extends RetryPolicy2 {
    RetryPolicy2 forDevice(long deviceId);
}
