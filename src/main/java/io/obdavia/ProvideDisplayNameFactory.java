/*
 * Returns the display name from DisplayNameModule after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;


public final class ProvideDisplayNameFactory implements Provider<String> {
    public static String provideDisplayName() {
        return Preconditions5.checkProvided(DisplayNameModule.provideDisplayName());
    }
}
