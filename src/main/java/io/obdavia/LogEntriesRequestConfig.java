package io.obdavia;

/**
 * What reading a smart lock's activity log needs (RequestLogEntriesCommand): the index of the first entry,
 * how many entries, the sort order (1: newest first), whether the lock should send its total count and
 * logging state first, and the security PIN.
 */
public class LogEntriesRequestConfig extends SecureCommand {

    public int startIndex;
    public short entryCount;
    public byte sortOrder = 1;
    public boolean totalCountFlag = true;
    public int securityPin;

    public LogEntriesRequestConfig(int transactionId) {
        super(transactionId);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public short getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(short entryCount) {
        this.entryCount = entryCount;
    }

    public byte getSortOrder() {
        return sortOrder;
    }

    public boolean getTotalCountFlag() {
        return totalCountFlag;
    }

    /** The device type the request goes to. */
    public int getDevice() {
        return getDeviceType();
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
