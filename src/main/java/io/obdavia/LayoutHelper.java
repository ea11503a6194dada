/*
 * Always reports unsupported; applyAlignment only adds a line to (alignment, 0) on the given
 * ShapePath.
 */
package io.obdavia;

import com.google.android.material.shape.ShapePath;

public class LayoutHelper {
    public boolean isSupported() {
        return false;
    }

    public void applyAlignment(float alignment, float smoothScrollVelocity, float viewSize, ShapePath anchorLayoutInfo) {
        anchorLayoutInfo.lineTo(alignment, 0.0f);
    }
}
