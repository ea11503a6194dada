/*
 * Maps a disabled/enabled flag onto the byte values 0 and 1.
 */
package io.obdavia;

public enum EnabledState {
    DISABLED((byte) 0),
    ENABLED((byte) 1);

    public final Byte value;

    private EnabledState(Byte value) {
        this.value = value;
    }
}
