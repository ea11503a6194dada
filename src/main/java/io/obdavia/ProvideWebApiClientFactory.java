package io.obdavia;

/**
 * Builds the WebApiClient binding through the module; a null result is refused.
 */
public final class ProvideWebApiClientFactory {
    public static WebApiClient provide(AppSystemModule module) {
        return Preconditions5.checkProvided(module.provideWebApiClient());
    }
}
