/*
 * Holds an optional tint color list and blend mode, each with its own set flag. reset() returns
 * all four fields to null or false.
 */
package io.obdavia;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
    public ColorStateList tint;
    public PorterDuff.Mode tintMode;

    public boolean hasTint;
    public boolean hasTintMode;

    public void reset() {
        tint = null;
        hasTintMode = false;
        tintMode = null;
        hasTint = false;
    }
}
