package io.obdavia;

/**
 * The types of an opener's log entries by their one-byte id, each with the entry class that reads
 * its payload. An opener has no door sensor, so the smart lock's door sensor entries (6 to 8) are
 * not among them.
 */
public enum LogEntryType implements ResponseTypeDefinition {
    STATE_CHANGED(1, StateChangedEvent.class),
    LOCK_ACTION(2, LockActionEvent.class),
    CALIBRATION(3, HeaderSkippingDecoder.class),
    INITIALIZATION(4, InitializationEvent.class),
    KEYPAD_ACTION(5, KeypadActionEvent.class),
    KEYPAD_ERROR(9, KeypadErrorLogEntryResponse.class),
    FIRMWARE_UPDATE(10, VersionRecord.class),
    RESET_TO_DEFAULTS(11, ByteBufferWriter.class),
    FIRMWARE_UPDATE_ERROR(12, FirmwareUpdateErrorEvent.class);

    private final byte typeId;
    private final Class<? extends BleResponse> typeClass;

    LogEntryType(int typeId, Class<? extends BleResponse> typeClass) {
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
