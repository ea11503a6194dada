/*
 * Converts a CornerSize to an absolute size for the given bounds via getCornerSize, then passes x,
 * y and that size as draw's three float arguments.
 */
package io.obdavia;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

public class ShapeRenderer {

    public void drawWithBounds(ShapePath canvas, float x, float y, RectF shapeBound, CornerSize scale) {
        draw(canvas, x, y, scale.getCornerSize(shapeBound));
    }

    public void draw(ShapePath canvas, float scale, float radius, float rectSideRatio) {
        throw null;
    }

}
