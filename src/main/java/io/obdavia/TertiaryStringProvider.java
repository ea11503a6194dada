/*
 * Returns EnableLocationViewModelClassName's class name after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class TertiaryStringProvider implements Provider<String> {
    public static String getValue() {
        return Preconditions5.checkProvided(EnableLocationViewModelClassName.getClassName());
    }
}
