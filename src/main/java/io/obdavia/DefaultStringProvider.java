package io.obdavia;

/**
 * Gives the default string from DefaultStringModule, passed through ProvisionChecks.checkProvided.
 */
public final class DefaultStringProvider implements ValueProvider<String> {
    public static String current() {
        return ProvisionChecks.checkProvided(DefaultStringModule.provideDefaultString());
    }
}
