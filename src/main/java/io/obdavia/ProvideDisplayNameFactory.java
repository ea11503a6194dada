package io.obdavia;

import dagger.internal.Factory;

/**
 * The module value is passed through checkProvided so a null result is rejected.
 */
public final class ProvideDisplayNameFactory implements Factory<String> {
    public static String provideDisplayName() {
        return Preconditions5.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
