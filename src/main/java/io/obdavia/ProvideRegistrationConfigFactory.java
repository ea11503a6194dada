package io.obdavia;

/**
 * Builds the schedulers binding of the device registration through the module; a null result is refused.
 */
public final class ProvideRegistrationConfigFactory {
    public static SchedulerProvider2 provide(AppSystemModule module, SchedulerProvider defaults) {
        return Preconditions5.checkProvided(module.provideRegistrationConfig(defaults));
    }
}
