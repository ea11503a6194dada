/*
 * Returns WarningsViewModelNames' class name after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class StringKeyProvider implements Provider<String> {
    public static String getKey() {
        return Preconditions5.checkProvided(WarningsViewModelNames.getViewModelClassName());
    }
}
