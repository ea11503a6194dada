package io.obdavia;

/**
 * Builds the DeviceRegistrationFlow binding through the module; a null result is refused.
 */
public final class ProvideDeviceRegistrationFlowFactory {
    public static io.obdavia.web.viewmodel.DeviceRegistrationFlow provide(AppSystemModule module, AuthRepositoryApi api, SchedulerProvider2 schedulers) {
        return Preconditions5.checkProvided(module.provideDeviceRegistrationFlow(api, schedulers));
    }
}
