/*
 * Holds a request id, a sequence number and a retry limit for a command whose id the caller passes
 * to FixedTypeCommand. The accessors read and write these fields with no checks.
 */
package io.obdavia;

public class ExtendedRequest extends FixedTypeCommand {
    public int requestId;
    public int sequenceNumber;
    public short retryLimit;

    public ExtendedRequest(int commandId) {
        super(commandId);
        // The retry limit starts at 25 unless setRetryLimit changes it, while requestId and
        // sequenceNumber start at 0.
        this.retryLimit = (short) 25;
    }

    public short getRetryLimit() {
        return this.retryLimit;
    }

    public int getRequestId() {
        return this.requestId;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public void setRetryLimit(short retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
