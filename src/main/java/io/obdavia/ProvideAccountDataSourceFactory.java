package io.obdavia;

/**
 * Builds the NukiWebAccountDao binding through the module; a null result is refused.
 */
public final class ProvideAccountDataSourceFactory {
    public static NukiWebAccountDao provide(AppSystemModule module) {
        return Preconditions5.checkProvided(module.provideAccountDataSource());
    }
}
