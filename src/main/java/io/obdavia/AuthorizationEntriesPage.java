package io.obdavia;

/**
 * What reading a page of a smart lock's authorizations needs (RequestAuthorizationEntriesOperation): the
 * offset of the first entry, how many entries, the security PIN and, for the entries of one type only,
 * that type (null for all types).
 */
public class AuthorizationEntriesPage extends SecureCommand {

    public short offset;
    public short count;
    public int securityPin;
    public Byte type;

    public AuthorizationEntriesPage(int transactionId) {
        super(transactionId);
    }

    public short getOffset() {
        return offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public short getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
