/*
 * Returns PrimaryStringSource's value after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class PrimaryStringProvider implements Provider<String> {
    public static String getValue() {
        return Preconditions5.checkProvided(PrimaryStringSource.provide());
    }
}
