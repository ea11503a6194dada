/*
 * Colors drawn pixels with one color in SRC_ATOP mode, which keeps each pixel's alpha.
 */
package io.obdavia;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class SourceAtopColorFilter extends PorterDuffColorFilter {

    public SourceAtopColorFilter(int color) {
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}
