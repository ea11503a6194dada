package io.obdavia;

/**
 * How many server-sent events the lock's Wi-Fi may skip to save power; each value is the byte code the lock reads and reports.
 */
public enum SseSkipSetting {
    OFF((byte) 0),
    SKIP_1((byte) 1),
    SKIP_2((byte) 2);

    public final Byte value;

    private SseSkipSetting(Byte value) {
        this.value = value;
    }
}
