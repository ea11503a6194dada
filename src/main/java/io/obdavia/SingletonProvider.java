package io.obdavia;

/** A {@code Provider} implementation that memoizes the result of another {@code Provider}. */
public final class SingletonProvider<T> implements ViewModelProvider<T> {
  /**
   * This sentinel differs from every provided value, so a null result still counts as initialized
   * and is cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile ViewModelProvider<T> provider;
  public volatile Object instance = UNINITIALIZED;

  public SingletonProvider(ViewModelProvider<T> delegate) {
    this.provider = delegate;
  }

  /** Wraps a provider in this provider, unless it already is one. */
  public static <P extends ViewModelProvider<T>, T> ViewModelProvider<T> of(P delegate) {
    ProviderChecks.checkNotNull(delegate);
    // The delegate already memoizes, so wrapping it again would add a second lock and nothing
    // else.
    if (delegate instanceof SingletonProvider) {
      return delegate;
    } else {
      return new SingletonProvider<>(delegate);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // Double-checked locking: the volatile read skips the lock once a value is cached.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) { //线程锁，获取的过程中必须要线程同步
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // instance is re-read because provider.get() may have re-entered on this thread (the
          // lock is reentrant) and stored a value.
          instance = checkReentrantScopedSelfInitialization(instance, result);
          /* Null out the reference to the provider; it is not needed again. */
          provider = null;
        }
      }
    }

    return (T) result;
  }

  public static Object checkReentrantScopedSelfInitialization(Object currentInstance, Object result) {
    // A recursive call that stored the same object is accepted, and a different object throws.
    if (currentInstance == UNINITIALIZED) {
      return result;
    } else if (currentInstance != result) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentInstance
              + " & "
              + result
              + ". This is likely due to a "
              + "circular dependency.");
    }
    return result;
  }
}
