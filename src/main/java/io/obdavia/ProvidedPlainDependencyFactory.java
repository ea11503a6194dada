/*
 * Factory that returns a new PlainDependency on every get call, while the factory object itself is
 * shared.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class ProvidedPlainDependencyFactory implements Factory<PlainDependency> {
  /**
   * INSTANCE is built lazily when this nested holder class is first loaded, and class loading
   * guarantees it is created once even under concurrent access.
   */
  public static final class SingletonHolder {
    public static final ProvidedPlainDependencyFactory INSTANCE = new ProvidedPlainDependencyFactory();

    public static ProvidedPlainDependencyFactory getInstance() {
      return INSTANCE;
    }
  }

  public static ProvidedPlainDependencyFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static PlainDependency providePlainDependency() {
    return new PlainDependency();
  }

  @Override
  public PlainDependency get() {
    return providePlainDependency();
  }
}
