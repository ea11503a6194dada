/*
 * Immutable value form of InstallState. The five constructor arguments are stored as given, but a
 * null packageName throws. The single-letter accessors return them: a gives bytes downloaded, b
 * the error code, c the status, d the package name and e the total bytes. equals, hashCode and
 * toString are all built from these same five values.
 */
package io.obdavia;

import com.google.android.play.core.install.InstallState;

public final class InstallStateValue extends InstallState {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    public InstallStateValue(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // Only packageName is required. A null throws NullPointerException after the other fields
        // are set, so no instance is returned.
        if (packageName != null) {
            this.packageName = packageName;
            return;
        }
        throw new NullPointerException("Null packageName");
    }

    @Override
    public final long a() {
        return this.bytesDownloaded;
    }

    @Override
    public final int b() {
        return this.installErrorCode;
    }

    @Override
    public final int c() {
        return this.installStatus;
    }

    @Override
    public final String d() {
        return this.packageName;
    }

    @Override
    public final long e() {
        return this.totalBytesToDownload;
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallState) {
            InstallState that = (InstallState) o;
            // Compares against any InstallState through its accessors, so another implementation
            // holding the same five values is equal.
            if (this.installStatus == that.c() && this.bytesDownloaded == that.a() && this.totalBytesToDownload == that.e() && this.installErrorCode == that.b() && this.packageName.equals(that.d())) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        // Folds each long into an int by XORing its high and low 32 bits; for example, 4294967301
        // (2^32 + 5) gives 5 ^ 1 = 4. Each value is XORed in and multiplied by 1000003, and the
        // package name hash is XORed in last.
        return ((((((((this.installStatus ^ 1000003) * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)))) * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003) ^ this.installErrorCode) * 1000003) ^ this.packageName.hashCode();
    }

    public final String toString() {
        int status = this.installStatus;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        int errorCode = this.installErrorCode;
        String name = this.packageName;
        // Sized to the package name length plus 136 characters; the StringBuilder grows past that
        // if needed.
        StringBuilder stringBuilder = new StringBuilder(name.length() + 136);
        stringBuilder.append("InstallState{installStatus=");
        stringBuilder.append(status);
        stringBuilder.append(", bytesDownloaded=");
        stringBuilder.append(downloaded);
        stringBuilder.append(", totalBytesToDownload=");
        stringBuilder.append(total);
        stringBuilder.append(", installErrorCode=");
        stringBuilder.append(errorCode);
        stringBuilder.append(", packageName=");
        stringBuilder.append(name);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
