package io.obdavia;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.mlkit.common.sdkinternal.OptionalModuleUtils;

/** Implementation of OptionalModuleApi. */
public final class OptionalModuleApiImpl implements OptionalModuleApi {

  public final Feature[] features;

  /**
   * The array is stored as given, without a copy or a null check.
   */
  public OptionalModuleApiImpl(Feature[] features) {
    this.features = features;
  }

  @Override
  public final Feature[] getOptionalFeatures() {
    // The shared default features are read but not returned
    Feature[] defaultFeatures = OptionalModuleUtils.EMPTY_FEATURES;
    // Returns the stored array itself, so changes a caller makes to it are visible here.
    return features;
  }
}
