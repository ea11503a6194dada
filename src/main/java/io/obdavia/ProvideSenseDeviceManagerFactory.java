package io.obdavia;

/**
 * Builds the AuthRepository2 binding through the module; a null result is refused.
 */
public final class ProvideSenseDeviceManagerFactory {
    public static AuthRepository2 provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideSenseDeviceManager());
    }
}
