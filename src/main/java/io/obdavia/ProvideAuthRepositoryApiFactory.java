package io.obdavia;

/**
 * Builds the AuthRepositoryApi binding through the module; a null result is refused.
 */
public final class ProvideAuthRepositoryApiFactory {
    public static AuthRepositoryApi provide(AppSystemModule module, WebApiFacade webApiFacade, NukiDeviceClient keyturnerClient, DoorRequestClient doorClient, OpenerCommands openerCommands, DeviceAttributesApi deviceAttributesApi) {
        return Preconditions5.checkProvided(module.provideAuthRepositoryApi(webApiFacade, keyturnerClient, doorClient, openerCommands, deviceAttributesApi));
    }
}
