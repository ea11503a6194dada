package io.obdavia;

import dagger.internal.Factory;

/**
 * Supplies the app string, rejecting null from the module.
 */
public final class ProvideAppStringFactory implements Factory<String> {
    public static String provideAppString() {
        return Preconditions5.checkProvided(AppStringModule.provideAppString());
    }
}
