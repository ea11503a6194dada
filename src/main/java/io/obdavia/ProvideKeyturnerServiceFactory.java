package io.obdavia;

/**
 * Builds the KeyturnerService binding through the module; a null result is refused.
 */
public final class ProvideKeyturnerServiceFactory {
    public static KeyturnerService provide(AppSystemModule module, NukiDeviceClient client, AuthRepository3 authRepository, FirmwareSource firmwareSource) {
        return Preconditions5.checkProvided(module.provideKeyturnerService(client, authRepository, firmwareSource));
    }
}
