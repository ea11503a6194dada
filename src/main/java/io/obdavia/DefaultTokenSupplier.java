package io.obdavia;

/**
 * Provides the default token from the module through ProviderUtil.checkProvided.
 */
public final class DefaultTokenSupplier implements Provider<String> {
    public static String getDefaultToken() {
        return Preconditions5.checkProvided(DefaultTokenModule.defaultToken());
    }
}
