/*
 * Provider that returns a new SubscribeHandler on each get call. The factory itself is one shared
 * instance held by a nested holder class and created when that holder is first initialized.
 */
package io.obdavia;

public final class SubscribeHandlerFactory implements Provider<SubscribeHandler> {
  @Override
  public SubscribeHandler get() {
    return createInstance();
  }

  public static SubscribeHandlerFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static final class InstanceHolder {
    public static final SubscribeHandlerFactory INSTANCE = new SubscribeHandlerFactory();

    public static SubscribeHandlerFactory getInstance() {
      return INSTANCE;
    }
  }

  public static SubscribeHandler createInstance() {
    return new SubscribeHandler();
  }
}
