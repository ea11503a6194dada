/*
 * Maps each message type's byte id to the BleResponse class that represents it, exposing both
 * through ResponseTypeDefinition.
 */
package io.obdavia;

public enum MessageType implements ResponseTypeDefinition {
    STATE_CHANGED(1, StateChangedEvent.class),
    LOCK_ACTION(2, LockActionEvent.class),
    CALIBRATION(3, HeaderSkippingDecoder.class),
    INITIALIZATION(4, InitializationEvent.class),
    KEYPAD_ACTION(5, KeypadActionEvent.class),
    DOOR_SENSOR_ACTION(6, DoorSensorActionEvent.class),
    DOOR_SENSOR_STATE_CHANGED(7, DoorSensorStateChangedEvent.class),
    DOOR_SENSOR_WARNING(8, DoorSensorWarningEvent.class),
    KEYPAD_ERROR(9, KeypadErrorLogEntryResponse.class),
    FIRMWARE_UPDATE(10, VersionRecord.class),
    /**
     * Declared before RESET_TO_DEFAULTS, so for the last two constants ordinal() + 1 does not
     * equal the id; look constants up by getTypeId rather than by position.
     */
    FIRMWARE_UPDATE_ERROR(12, FirmwareUpdateErrorEvent.class),
    RESET_TO_DEFAULTS(11, ByteBufferWriter.class);

    private final byte typeId;
    private final Class<? extends BleResponse> typeClass;

    private MessageType(int i, Class<? extends BleResponse> cls) {
        // Narrowed to byte; every id here fits.
        this.typeId = (byte) i;
        this.typeClass = cls;
    }

    @java.lang.Override
    public byte getTypeId() {
        return this.typeId;
    }

    @java.lang.Override
    public Class<? extends BleResponse> getTypeClass() {
        return this.typeClass;
    }
}
