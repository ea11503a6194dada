package io.obdavia;


/**
 * Gives the display name from DisplayNameModule, passed through ProvisionChecks.checkProvided.
 */
public final class DisplayNameProvider implements Provider<String> {
    public static String current() {
        return Preconditions5.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
