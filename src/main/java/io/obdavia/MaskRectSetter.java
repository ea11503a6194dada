/*
 * Single-method contract for handing a RectF mask rectangle to an implementer.
 */
package io.obdavia;

import android.graphics.RectF;

public interface MaskRectSetter {
   void setMaskRectF(RectF rect);
}
