package io.obdavia;

/**
 * Builds the Preferences binding through the module; a null result is refused.
 */
public final class ProvidePreferencesFactory {
    public static Preferences provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.providePreferences());
    }
}
