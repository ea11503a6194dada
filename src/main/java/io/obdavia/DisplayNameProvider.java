package io.obdavia;

/**
 * Gives the display name from DisplayNameModule, passed through ProvisionChecks.checkProvided.
 */
public final class DisplayNameProvider implements ValueProvider<String> {
    public static String current() {
        return ProvisionChecks.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
