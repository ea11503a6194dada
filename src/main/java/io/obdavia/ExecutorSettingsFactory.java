/*
 * Provider that builds a new ExecutorSettings on each get call. The factory itself is a single
 * shared instance that is created when the nested holder class is first touched.
 */
package io.obdavia;

/** A {@link Provider} implementation for constructing {@link ExecutorSettings} objects. */
public final class ExecutorSettingsFactory implements Provider<ExecutorSettings> {

  public static final class SingletonHolder {
    /**
     * The JVM initializes this holder on its first use, so the instance is created lazily without
     * locking.
     */
    public static final ExecutorSettingsFactory instance = new ExecutorSettingsFactory();

    public static ExecutorSettingsFactory getInstance() {
      return instance;
    }
  }

  public static ExecutorSettingsFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static ExecutorSettings newInstance() {
    return new ExecutorSettings();
  }

  @Override
  public ExecutorSettings get() {
    // Returns a fresh object each time, never a cached one.
    return newInstance();
  }
}
