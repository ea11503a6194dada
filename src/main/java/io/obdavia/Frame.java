/*
 * Maps two protocol reason codes to enum constants that expose the number and always allow sending
 * by a client.
 */
package io.obdavia;

public enum Frame implements ReasonCode {
    SUCCESS(ProtocolReasonCode.SUCCESS),
    PACKET_IDENTIFIER_NOT_FOUND(ProtocolReasonCode.PACKET_IDENTIFIER_NOT_FOUND);
    
    private final int code;

    Frame(int i) {
        this.code = i;
    }

    /**
     * Compares the value with each constant's code in turn and returns null for any other value,
     * so callers must handle null.
     */
    public static Frame fromCode(int i) {
        Frame frame = SUCCESS;
        if (i == frame.code) {
            return frame;
        }
        Frame frame2 = PACKET_IDENTIFIER_NOT_FOUND;
        if (i == frame2.code) {
            return frame2;
        }
        return null;
    }

    @Override // io.obdavia.ReasonCode
    public boolean canBeSentByClient() {
        return true;
    }

    @Override // io.obdavia.ReasonCode
    public int getCode() {
        return this.code;
    }

    /**
     * Takes the number from ProtocolReasonCode.getCode, so each constant carries exactly that
     * reason code.
     */
    Frame(ProtocolReasonCode protocolReasonCode) {
        this(protocolReasonCode.getCode());
    }
}
