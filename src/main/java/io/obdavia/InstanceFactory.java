/*
 * Both the Provider and Lazy views return the same fixed instance. of() rejects null, while the
 * public constructor and the shared empty factory accept it.
 */
package io.obdavia;

import dagger.Lazy;
import dagger.internal.Preconditions;

/** A provider that returns the instance given to it. */
@SuppressWarnings({
  "unchecked",
  "cast"
})
public final class InstanceFactory<T> implements Provider<T>, Lazy<T> {
  public static final InstanceFactory<Object> empty = new InstanceFactory<>(null);

  public final T instance;

  public InstanceFactory(T instance) {
    this.instance = instance;
  }

  public static <T> Provider<T> of(T instance) {
    return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
