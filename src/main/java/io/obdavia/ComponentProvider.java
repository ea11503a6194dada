/*
 * Provider that makes a new FCMComponent on every get(). create() always returns the one shared
 * provider, which SingletonHolder creates when it is first used.
 */
package io.obdavia;

public final class ComponentProvider implements Provider<FCMComponent> {

    @Override
    public FCMComponent get() {
      return newInstance();
    }

    public static ComponentProvider create() {
      return SingletonHolder.getInstance();
    }

    public static FCMComponent newInstance() {
      return new FCMComponent();
    }

    public static final class SingletonHolder {
      public static final ComponentProvider INSTANCE = new ComponentProvider();

      public static ComponentProvider getInstance() {
        return INSTANCE;
      }
    }
  }
