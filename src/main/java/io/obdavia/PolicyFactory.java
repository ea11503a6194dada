/*
 * Chooses which BLE scanner to build from a brand flag and a list of address filters.
 */
package io.obdavia;

import android.os.Build;

import java.util.List;

public final class PolicyFactory {
  public final boolean allNonEmpty(List<String> addressFilters) {
    // A null or empty list, or any null or empty entry, gives false; for example ["a", ""] is
    // false.
    if (addressFilters == null ||
        addressFilters.isEmpty()) {
      return false;
    }
    for (String filter : addressFilters) {
      if (filter == null ||
          filter.length() == 0) {
        return false;
      }
    }
    return true;
  }

  public BleConnection create(boolean proximityEnabled, List<String> addressFilters,
      boolean brandSpecificEnabled) {
    String BRAND = Build.BRAND;
    // The brand-specific scanner is used only when enabled and every filter is non-empty;
    // otherwise the general scanner gets the same arguments.
    if (brandSpecificEnabled && allNonEmpty(addressFilters)) {
      return new BrandSpecificBleScanner(proximityEnabled, addressFilters);
    } else {
      return new GeneralBleScanner(proximityEnabled, addressFilters);
    }
  }
}
