package io.obdavia;

/**
 * How often the lock's Wi-Fi skips DTIM beacons to save power; each value is the byte code the lock reads and reports.
 */
public enum DtimSkipSetting {
    OFF((byte) 0),
    SKIP((byte) 1),
    AUTO_CALC_2((byte) 2),
    AUTO_CALC_4((byte) 3),
    AUTO_CALC_8((byte) 4),
    AUTO_CALC_MAX((byte) 5);

    public final Byte value;

    private DtimSkipSetting(Byte value) {
        this.value = value;
    }
}
