/*
 * Returns the token from DefaultTokenModule.defaultToken(), passed through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class DefaultTokenSupplier implements Provider<String> {
    @Override
    public String get() {
        return getDefaultToken();
    }

    public static String getDefaultToken() {
        return Preconditions5.checkProvided(DefaultTokenModule.defaultToken());
    }
}
