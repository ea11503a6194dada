package io.obdavia;

import dagger.internal.DoubleCheck;

/**
 * Scopes a binding to its component: the wrapped provider is asked once, and its instance is kept
 * (Dagger's double-checked provider).
 */
public final class ScopedProviders {
    private ScopedProviders() {}

    public static <T> InstanceProvider<T> wrap(InstanceProvider<T> provider) {
        final javax.inject.Provider<T> scoped = DoubleCheck.provider((javax.inject.Provider<T>) provider);
        return scoped::get;
    }
}
