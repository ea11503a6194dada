/*
 * Single-value response carrying one ResultStatus, with equality and hashing delegated to the
 * base-class helpers. toString prints the status followed by the parent's described fields joined
 * through StringPrefixer, and DEFAULT_STATUS offers SUCCESS as a constant.
 */
package io.obdavia;

public class StatusResponse4 extends ResponseTypes.Base.Single.Value<ResultStatus> implements StatusResult {
    public static final ResultStatus DEFAULT_STATUS = ResultStatus.SUCCESS;

    public StatusResponse4(int id, ResultStatus status, ResponseContext context, ResponseOrigin origin) {
        super(id, status, context, origin);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusResponse4)) {
            return false;
        }
        return isEqualTo((StatusResponse4) obj);
    }

    @Override
    public int hashCode() {
        return computeHashCode();
    }

    @Override
    public String toString() {
        return "" + String.valueOf(getValue()) + StringPrefixer.prefix(", ", super.describeFields()) + "}";
    }
}
