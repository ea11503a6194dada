package io.obdavia;

/**
 * Builds the AuthRepository3 binding through the module; a null result is refused.
 */
public final class ProvideDeviceManagerFactory {
    public static AuthRepository3 provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideDeviceManager());
    }
}
