/*
 * Builds an EngineKey by passing every argument, including the Glide transformation map, unchanged
 * to the EngineKey constructor; it holds no state of its own.
 */
package io.obdavia;

import com.bumptech.glide.load.Transformation;

import java.util.Map;

public class EngineKeyFactory {
  public EngineKey buildKey(
      Object model,
      CacheKey signature,
      int width,
      int height,
      Map<Class<?>, Transformation<?>> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      Options options) {
    return new EngineKey(
        model,
        signature,
        width,
        height,
        transformations,
        resourceClass,
        transcodeClass,
        options);
  }
}
