package io.obdavia;

/**
 * Builds the device record repository binding (id 28) through the module; a null result is refused.
 */
public final class ProvideDeviceRecordRepositoryFactory {
    public static KeypadRepository<DeviceRecord> provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideDeviceRecordRepository());
    }
}
