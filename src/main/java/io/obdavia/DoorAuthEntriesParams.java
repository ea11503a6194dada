package io.obdavia;

/**
 * The data of DoorAuthEntriesRequest: which page of the door's authorization entries to read
 * (offset and count) and the security PIN the request carries.
 */
public class DoorAuthEntriesParams extends FixedTypeCommand {
    public short offsetId;
    public int count;
    public int requestOption;

    public DoorAuthEntriesParams(int transactionId, short offsetId, int count, int requestOption) {
        super(transactionId);
        this.offsetId = offsetId;
        this.count = count;
        this.requestOption = requestOption;
    }

    public short getOffsetId() {
        return offsetId;
    }

    public int getCount() {
        return count;
    }

    /** The security PIN sent with the request. */
    public int getRequestOption() {
        return requestOption;
    }
}
