package io.obdavia;

/**
 * What reading a page of a smart lock's keypad codes needs (RequestKeypadCodesOperation): the offset of
 * the first code, how many codes and the security PIN.
 */
public class KeypadCodesQuery extends SecureCommand {

    public short offset;
    public short count;
    public int securityPin;

    public KeypadCodesQuery(int transactionId) {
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
}
