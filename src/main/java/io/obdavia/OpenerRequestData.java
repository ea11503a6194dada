package io.obdavia;

/**
 * What a request of an opener's authorization entries sends (command 9, EncryptedPacket): the offset of
 * the first entry, how many entries to send (the requested count) and the security PIN (flags); the
 * entries of authId are the ones the check looks for.
 */
public class OpenerRequestData extends TypedResponseBase {

    public short offset;
    public int requestedCommand;
    public int flags;
    public int authId;

    public OpenerRequestData(int transactionId) {
        super(transactionId);
    }

    public short getOffset() {
        return offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    /** How many entries the opener is asked for. */
    public int getRequestedCommand() {
        return requestedCommand;
    }

    public void setRequestedCommand(int requestedCommand) {
        this.requestedCommand = requestedCommand;
    }

    /** The security PIN the request carries. */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }
}
