package io.obdavia;

/**
 * Builds the DoorSensorHandler binding through the module; a null result is refused.
 */
public final class ProvideDeviceBackupApiFactory {
    public static DoorSensorHandler provide(AppSystemModule module, io.obdavia.core.communication.CommunicationServiceEndpoint endpoint, ResultEventRelay relay) {
        return Preconditions5.checkProvided(module.provideDoorSensorHandler(endpoint, relay));
    }
}
