/*
 * Value object that pairs a result code with a non-null Surface and compares equal to any
 * SurfaceRequest.Result with the same code and an equal surface.
 */
package io.obdavia;

import androidx.camera.core.SurfaceRequest;

import android.view.Surface;

public final class SurfaceResult extends SurfaceRequest.Result {

    public final int resultCode;
    public final Surface surface;

    public SurfaceResult(int resultCode, Surface surface) {
        this.resultCode = resultCode;
        // Rejecting null here lets equals and hashCode call surface methods without a check.
        if (surface == null) {
            throw new NullPointerException("Null surface");
        } else {
            this.surface = surface;
        }
    }

    @Override
    public int resultCode() {
        return this.resultCode;
    }

    @Override
    public Surface surface() {
        return this.surface;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any SurfaceRequest.Result implementation, not only this class, and reads its
        // values through the accessors.
        if (obj instanceof SurfaceRequest.Result) {
            SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
            return this.resultCode == result.resultCode() && this.surface.equals(result.surface());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-and-xor mix with int overflow: for resultCode 0, (0 ^ 1000003) * 1000003 wraps
        // to -721379959 before the surface hash is xored in.
        return (this.resultCode ^ 1000003) * 1000003 ^ this.surface.hashCode();
    }

    @Override
    public String toString() {
        return "Result{resultCode=" + this.resultCode + ", surface=" + this.surface + "}";
    }
}
