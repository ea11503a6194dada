/*
 * Returns SecondaryStringSource's value after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class SecondaryStringProvider implements Provider<String> {
    public static String getValue() {
        return Preconditions5.checkProvided(SecondaryStringSource.provide());
    }
}
