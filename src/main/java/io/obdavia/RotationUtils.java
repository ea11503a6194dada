/*
 * Geometry helpers that turn rotation degrees into an index. They also apply an
 * android.graphics.Matrix in place to integer points and rectangles, truncating the float results.
 */
package io.obdavia;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class RotationUtils {
    @KeepForSdk
    public static int rotationToIndex(int rotation) {
        if (rotation == 0) {
            return 0;
        }
        if (rotation == 90) {
            return 1;
        }
        if (rotation == 180) {
            return 2;
        }
        if (rotation == 270) {
            return 3;
        }
        // Only exact quarter turns are accepted; values such as -90 or 360 throw.
        throw new IllegalArgumentException("Invalid rotation: " + rotation);
    }

    @KeepForSdk
    public static void transformPoints(Point[] points, Matrix matrix) {
        // Coordinates are interleaved as x0, y0, x1, y1 so one mapPoints call maps them all. The
        // cast back truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        float[] coordinates = new float[(points.length * 2)];
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            int xIndex = i + i;
            coordinates[xIndex] = (float) point.x;
            coordinates[xIndex + 1] = (float) point.y;
        }
        matrix.mapPoints(coordinates);
        for (int i = 0; i < points.length; i++) {
            int xIndex = i + i;
            points[i].set((int) coordinates[xIndex], (int) coordinates[xIndex + 1]);
        }
    }

    @KeepForSdk
    public static void transformRect(Rect rect, Matrix matrix) {
        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }
}
