/*
 * Dagger factory for the key string; get and provide return KeyModule.provideKey and throw if it
 * yields null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class KeyProvider implements Factory<String> {

    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(KeyModule.provideKey());
    }
}
