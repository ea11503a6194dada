package io.obdavia;

/**
 * Callback that receives one configuration result.
 */
public interface ResultCallback4 {
  void onResult(CachedConfiguration configuration);
}
