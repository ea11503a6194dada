package io.obdavia;

public abstract class ProvidersUtil {
  public static HandlerWrapper getInstance(Handler2 appContext) {
    return HandlerWrapper.from(appContext);
  }
}
