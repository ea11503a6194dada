/*
 * Default filter that accepts no device, reports itself disabled and returns null for its required
 * headers.
 */
package io.obdavia;

import java.util.List;

public abstract class BaseFilter {
  public boolean accepts(BleDeviceBase device) {
    return false;
  }

  public boolean isEnabled() {
    return false;
  }

  public List<String> getRequiredHeaders() {
    return null;
  }
}
