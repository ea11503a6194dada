package io.obdavia;

import dagger.internal.Factory;

/**
 * Returns the module's value, failing if it is null.
 */
public final class ResolvedTextFactory implements Factory<String> {
    public static String resolve() {
        return Preconditions5.checkNotNull(ResolvedTextModule.provide());
    }
}
