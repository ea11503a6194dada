/*
 * Immutable value holding a non-null list of log request entries. The Firebase encoder annotation
 * maps the getter to the encoded field name logRequest.
 */
package io.obdavia;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public final class BatchedLogRequest extends LogRequestBatch {

    public final List<LogRequestEntry> logRequests;

    public BatchedLogRequest(List<LogRequestEntry> list) {
        // Rejecting null here lets equals, hashCode and toString use the list without null checks.
        if (list != null) {
            this.logRequests = list;
        } else {
            throw new NullPointerException("Null logRequests");
        }
    }

    @Override
    @Encodable.Field(name = "logRequest")
    public List<LogRequestEntry> getLogRequests() {
        return this.logRequests;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            // Equality compares list contents against any LogRequestBatch, not only this class.
            if (obj instanceof LogRequestBatch) {
                LogRequestBatch other = (LogRequestBatch) obj;
                return this.logRequests.equals(other.getLogRequests());
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        // XOR with 1000003 mixes the list hash with a fixed constant, so equal lists still give
        // equal hashes.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
