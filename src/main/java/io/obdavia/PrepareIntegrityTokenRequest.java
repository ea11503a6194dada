/*
 * Integrity-token request config that stores only the cloud project number. The web view mode and
 * token passed to the constructor are dropped, and the mode always reads as 0.
 */
package io.obdavia;

public final class PrepareIntegrityTokenRequest extends IntegrityTokenManager.ConfigBase {
    public final long cloudProjectNumber;

    public PrepareIntegrityTokenRequest(long cloudProjectNumber, int webViewRequestMode, ConstructorToken token) {
        this.cloudProjectNumber = cloudProjectNumber;
    }

    @Override
    public final int webViewRequestMode() {
        return 0;
    }

    @Override
    public final long cloudProjectNumber() {
        return this.cloudProjectNumber;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ConfigBase with the same cloud project number counts as equal, whatever its concrete
        // class.
        if (!(obj instanceof IntegrityTokenManager.ConfigBase)) {
            return false;
        }
        IntegrityTokenManager.ConfigBase other = (IntegrityTokenManager.ConfigBase) obj;
        if (this.cloudProjectNumber != other.cloudProjectNumber()) {
            return false;
        }
        // the request mode is read but does not affect equality
        other.webViewRequestMode();
        return true;
    }

    @Override
    public final int hashCode() {
        long number = this.cloudProjectNumber;
        // Folds the long into an int by XORing its halves, then mixes the result with 1000003, and
        // the trailing ^ 0 leaves the value unchanged. For number 5 the fold gives 5, and 5 ^
        // 1000003 = 1000006 before the multiply.
        return ((((int) (number ^ (number >>> 32))) ^ 1000003) * 1000003) ^ 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PrepareIntegrityTokenRequest{cloudProjectNumber=");
        sb.append(this.cloudProjectNumber);
        sb.append(", webViewRequestMode=");
        sb.append(0);
        sb.append("}");
        return sb.toString();
    }
}
