package io.obdavia;

import dagger.internal.Factory;

/**
 * Gives the default string from DefaultStringModule, passed through ProvisionChecks.checkProvided.
 */
public final class DefaultStringProvider implements Factory<String> {
    public static String current() {
        return Preconditions5.checkProvided(DefaultStringModule.provideDefaultString());
    }
}
