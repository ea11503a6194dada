/*
 * Delivery states, each carrying a byte code from 0 to 3 in its boxed value field.
 */
package io.obdavia;

public enum DeliveryState {
    OFF((byte)0),
    RECEIVED_BUT_DISCARDED((byte)1),
    NOT_RECEIVED((byte)2),
    UNKNOWN((byte)3);

    public final Byte value;

    private DeliveryState(Byte value) {
        this.value = value;
    }
}
