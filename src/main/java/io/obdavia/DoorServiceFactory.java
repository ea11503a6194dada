/*
 * Static factory that obtains a DoorService from AppSystemModule.createDoorService and passes it
 * through Preconditions5.checkNotNull.
 */
package io.obdavia;

public final class DoorServiceFactory implements Provider<DoorService> {
    public static DoorService create(AppSystemModule appComponent, DoorRequestClient doorClient, KeypadRepository<Authorization> doorRepository, FirmwareSource firmwareSource) {
        return Preconditions5.checkNotNull(appComponent.createDoorService(doorClient, doorRepository, firmwareSource));
    }
}
