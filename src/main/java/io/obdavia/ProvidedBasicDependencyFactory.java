/*
 * Factory that builds a new BasicDependency on every get call; only the factory itself is a single
 * shared instance.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class ProvidedBasicDependencyFactory implements Factory<BasicDependency> {
  /**
   * Holder idiom: INSTANCE is created when SingletonHolder is first loaded, which the JVM does
   * once and thread-safely on first access through getInstance.
   */
  public static final class SingletonHolder {
    public static final ProvidedBasicDependencyFactory INSTANCE = new ProvidedBasicDependencyFactory();

    public static ProvidedBasicDependencyFactory getInstance() {
      return INSTANCE;
    }
  }

  public static ProvidedBasicDependencyFactory getInstance() {
    return SingletonHolder.getInstance();
  }

  public static BasicDependency provideBasicDependency() {
    return new BasicDependency();
  }

  @Override
  public BasicDependency get() {
    return provideBasicDependency();
  }
}
