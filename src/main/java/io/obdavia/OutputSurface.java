/*
 * Immutable value holding an output surface, its size and an image format, with value equality
 * against any BaseOutputSurface.
 */
package io.obdavia;

import android.util.Size;
import android.view.Surface;

public final class OutputSurface extends BaseOutputSurface {

    public final Surface surface;

    public final Size size;

    public final int imageFormat;

    public OutputSurface(Surface surface, Size size, int imageFormat) {
        // Surface and size are required, and a null for either throws NullPointerException here,
        // so equals and hashCode can dereference them without checks.
        if (surface == null) {
            throw new NullPointerException("Null surface");
        }
        this.surface = surface;
        if (size == null) {
            throw new NullPointerException("Null size");
        }
        this.size = size;
        this.imageFormat = imageFormat;
    }

    @Override
    public int getImageFormat() {
        return imageFormat;
    }

    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public String toString() {
        return "OutputSurface{surface=" + surface + ", size=" + size + ", imageFormat=" + imageFormat + "}";
    }
@Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters, so another BaseOutputSurface subtype with the same three
        // values counts as equal.
        if (o instanceof BaseOutputSurface) {
            BaseOutputSurface that = (BaseOutputSurface) o;
            return (this.surface.equals(that.getSurface()))
                    && (this.size.equals(that.getSize()))
                    && (this.imageFormat == that.getImageFormat());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-then-xor over the same three fields that equals compares, so equal values
        // always hash alike.
        int h = 1;
        h *= 1000003;
        h ^= surface.hashCode();
        h *= 1000003;
        h ^= size.hashCode();
        h *= 1000003;
        h ^= imageFormat;
        return h;
    }

}
