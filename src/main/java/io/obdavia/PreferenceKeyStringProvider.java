/*
 * Returns the PreferenceKeySource value after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class PreferenceKeyStringProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(PreferenceKeySource.getValue());
    }
}
