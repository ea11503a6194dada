/*
 * Material corner size that never exceeds half the shorter side of the shape's bounds, so a fixed
 * radius cannot overshoot a small shape. Equality and hashing use only the stored size.
 */
package io.obdavia;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import java.util.Arrays;

public final class CappedCornerSize
implements CornerSize {
    public final float size;

    public CappedCornerSize(float size) {
        this.size = size;
    }

    public static CappedCornerSize create(FixedCornerSize cornerSize) {
        return new CappedCornerSize(cornerSize.getSize());
    }

    public static float halfMinDimension(RectF rect) {
        return Math.min(rect.width() / 2.0f, rect.height() / 2.0f);
    }

    @Override
    public float getCornerSize(RectF rect) {
        // Example: size 20 on a 30 by 100 rectangle gives min(20, 15) = 15, while on a 100 by 100
        // rectangle it stays 20.
        return Math.min(this.size, CappedCornerSize.halfMinDimension(rect));
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CappedCornerSize)) {
            return false;
        }
        CappedCornerSize other = (CappedCornerSize)obj;
        return this.size == other.size;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
