package io.obdavia;

/**
 * The power saving mode of the lock's Wi-Fi; each value is the byte code the lock reads and reports.
 */
public enum PowerSafeSetting {
    UAPSD((byte) 0),
    FAST_PS((byte) 1);

    public final Byte value;

    private PowerSafeSetting(Byte value) {
        this.value = value;
    }
}
