/*
 * Static helper that forwards a MillisClock to HandlerWrapper.from.
 */
package io.obdavia;

public abstract class ProvidersUtil {
  public static HandlerWrapper getInstance(MillisClock appContext) {
    return HandlerWrapper.from(appContext);
  }
}
