package io.obdavia;

/**
 * Builds the DoorSensorService binding through the module; a null result is refused.
 */
public final class ProvideDoorSensorServiceFactory {
    public static DoorSensorService provide(AppSystemModule module, DoorSensorHandler handler) {
        return Preconditions5.checkProvided(module.provideDoorSensorService(handler));
    }
}
