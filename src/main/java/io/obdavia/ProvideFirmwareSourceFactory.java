package io.obdavia;

/**
 * Builds the FirmwareSource binding through the module; a null result is refused.
 */
public final class ProvideFirmwareSourceFactory {
    public static FirmwareSource provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideFirmwareSource());
    }
}
