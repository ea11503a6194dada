/*
 * Immutable value that holds a snapshot request's JPEG quality, its rotation in degrees and the
 * completer to finish, with value-based equals, hashCode and toString.
 */
package io.obdavia;

public final class PendingSnapshot extends SnapshotProcessor.SnapshotRequestBase {
    public final int jpegQuality;
    public final int rotationDegrees;
    public final CallbackCompleter.Completer<Void> completer;

    public PendingSnapshot(final int jpegQuality, final int rotationDegrees, final CallbackCompleter.Completer<Void> completer) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
        // Only the completer is checked for null, so equals and hashCode can call it without
        // further checks; the two ints may take any value.
        if (completer == null) {
            throw new NullPointerException("Null completer");
        }
        this.completer = completer;
    }

    @Override
    public CallbackCompleter.Completer<Void> getCompleter() {
        return this.completer;
    }

    @Override
    public int getJpegQuality() {
        return this.jpegQuality;
    }

    @Override
    public int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the base type's getters, so a different SnapshotRequestBase
        // implementation with the same three values counts as equal.
        if (o instanceof SnapshotProcessor.SnapshotRequestBase) {
            final SnapshotProcessor.SnapshotRequestBase snapshotRequestBase = (SnapshotProcessor.SnapshotRequestBase)o;
            if (this.jpegQuality != snapshotRequestBase.getJpegQuality() || this.rotationDegrees != snapshotRequestBase.getRotationDegrees() || !this.completer.equals(snapshotRequestBase.getCompleter())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is XOR-ed in and the running value multiplied by 1000003, combining the same
        // three fields that equals compares, so equal requests hash equally.
        return (((this.jpegQuality ^ 0xF4243) * 1000003 ^ this.rotationDegrees) * 1000003 ^ this.completer.hashCode());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The output has the form PendingSnapshot{jpegQuality=90, rotationDegrees=0,
        // completer=...}.
        sb.append("PendingSnapshot{jpegQuality=");
        sb.append(this.jpegQuality);
        sb.append(", rotationDegrees=");
        sb.append(this.rotationDegrees);
        sb.append(", completer=");
        sb.append(this.completer);
        sb.append("}");
        return sb.toString();
    }
}
