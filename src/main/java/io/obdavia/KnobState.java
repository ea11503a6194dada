package io.obdavia;

public enum KnobState {
    LEVER((byte) 0x00),
    KNOB((byte) 0x01),
    LIFT_UP_HANDLE_LEVER((byte) 0x02),
    LIFT_UP_HANDLE_KNOB((byte) 0x03),
    US_DEADBOLT((byte) 0x04),
    NORDIC_DEADBOLT((byte) 0x05),
    UNKNOWN((byte) -1);


    private final byte type;

    KnobState(int i) {
        this.type = (byte) i;
    }

    public byte getType() {
        return type;
    }

    /**
     * Unmatched values fall back to UNKNOWN; valueOf(255) does not match UNKNOWN's byte, which
     * widens to -1, so it falls back to UNKNOWN as well.
     */
    public static KnobState valueOf(int value) {
        for (KnobState val : values()) {
            if (val.getType() == value)
                return val;
        }

        return UNKNOWN;
    }
}
