package io.obdavia;

import io.obdavia.core.util.DateTime;

/**
 * Operation data for setting an opener's clock: the time to send, the device type the packet goes
 * to and the time offset, as the keyturner's TimestampMessage carries them.
 */
public class OpenerUpdateTimeParams extends TimestampMessage {

    public OpenerUpdateTimeParams(int transactionId) {
        super(transactionId);
    }

    /** The time to set, taken when the request is built. */
    public DateTime getTime() {
        return getDateTime();
    }

    /** The device type the request is addressed to. */
    public int getContext() {
        return getDeviceType();
    }
}
