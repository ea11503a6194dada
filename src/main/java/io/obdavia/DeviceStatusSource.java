/*
 * Interface of getters for a device's activity, status, retries, timeout, lock state and index.
 */
package io.obdavia;

public interface DeviceStatusSource {
  boolean isActive();

  StyledText getDevice();

  int getStatus();

  int getRetryCount();

  int getTimeout();

  PrimaryResult getLockState();

  int getIndex();
}
