/*
 * Dagger factory helper whose value() returns the string provided by the module, and throws if the
 * module returns null.
 */
package io.obdavia;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class StringValueHolder implements Factory<String> {
    public static String value() {
        return Preconditions.checkNotNullFromProvides(StringValueModule.provideValue());
    }
}
