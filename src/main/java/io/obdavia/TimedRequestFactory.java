/*
 * Creates a TimedRequest from a command id, publish flags, device id and type, and an account id.
 */
package io.obdavia;

public interface TimedRequestFactory {
    TimedRequest create(int commandID, int publishFlags, int deviceId, int deviceType, long accountId);
}
