package io.obdavia;

import dagger.internal.Factory;

/**
 * Gives the display name from DisplayNameModule, passed through ProvisionChecks.checkProvided.
 */
public final class DisplayNameProvider implements Factory<String> {
    public static String current() {
        return Preconditions5.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
