/*
 * Abstract base for commands fixed to device type 10 and mode "secure". It carries a raw byte
 * payload that subclasses read and set through the public field or its accessors.
 */
package io.obdavia;

public abstract class ChallengeCommand2 extends OperationData {

    public byte[] payload;

    public ChallengeCommand2(int commandId) {
        super(commandId);
    }

    @Override
    public final int getDeviceType() {
        return 10;
    }

    @Override
    public String getMode() {
        return "secure";
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getOptionalId() {
        return -1;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
