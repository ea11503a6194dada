/*
 * Maps each event type id to the BleResponse subclass that parses it. Ids 1, 2 and 4 to 11 are
 * defined; there is no entry for 3.
 */
package io.obdavia;

public enum EventType implements ResponseTypeDefinition {
    STATE_CHANGED(1, StateChangedEvent.class),
    LOCK_ACTION(2, LockActionEvent.class),
    INITIALIZATION(4, InitializationEvent.class),
    KEYPAD_ACTION(5, KeypadActionEvent.class),
    DOOR_SENSOR_ACTION(6, DoorSensorActionEvent.class),
    DOOR_SENSOR_STATE_CHANGED(7, DoorSensorStateChangedEvent.class),
    ACTIVATION(8, ActivationEvent.class),
    DEACTIVATION(9, DoorStateMessage.class),
    DOOR_SENSOR_WARNING(10, DoorSensorWarningEvent.class),
    FIRMWARE_UPDATE(11, VersionRecord.class);

    private final byte typeId;

    private final Class<? extends BleResponse> typeClass;

    EventType(int typeId, Class<? extends BleResponse> typeClass) {
        // Stored as a byte; every id listed here fits in a byte without change.
        this.typeId = (byte) typeId;
        this.typeClass = typeClass;
    }

    @Override
    public byte getTypeId() {
        return typeId;
    }

    @Override
    public Class<? extends BleResponse> getTypeClass() {
        return typeClass;
    }
}
