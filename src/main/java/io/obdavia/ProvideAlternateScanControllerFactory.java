package io.obdavia;

/**
 * Builds the ScanController binding through the module; a null result is refused.
 */
public final class ProvideAlternateScanControllerFactory {
    public static ScanController provide(AppSystemModule module) {
        return Preconditions5.checkProvided(module.provideAlternateScanController());
    }
}
