package io.obdavia;

/**
 * What starting an opener's bus signal recording sends (SetAuthDataCommand): the kind of signal to
 * record (type) and the security PIN (mode); returnOnFirstResponse ends the operation once the opener
 * accepted, without waiting for the recording to be stored.
 */
public class RecordingParams extends TypedResponseBase {

    public byte type;
    public int mode;
    public boolean returnOnFirstResponse;

    public RecordingParams(int transactionId) {
        super(transactionId);
    }
}
