package io.obdavia;

import dagger.internal.Factory;

/**
 * Wraps the module's value, failing if it is null.
 */
public final class ResolvedStringFactory implements Factory<String> {
    public static String resolve() {
        return Preconditions5.checkNotNull(ResolvedStringModule.provide());
    }
}
