package io.obdavia;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class RotationUtils {
    /**
     * Maps 0, 90, 180, 270 to 0..3; any other angle, negative or 360 included, throws.
     */
    @KeepForSdk
    public static int rotationToIndex(int i) {
        if (i == 0) {
            return 0;
        }
        if (i == 90) {
            return 1;
        }
        if (i == 180) {
            return 2;
        }
        if (i == 270) {
            return 3;
        }
        throw new IllegalArgumentException("Invalid rotation: " + i);
    }

    @KeepForSdk
    public static void transformPoints(Point[] pointArr, Matrix matrix) {
        // Points are packed as x,y pairs so one mapPoints call transforms them all.
        float[] fArr = new float[(pointArr.length * 2)];
        for (int i = 0; i < pointArr.length; i++) {
            Point point = pointArr[i];
            int i2 = i + i;
            fArr[i2] = (float) point.x;
            fArr[i2 + 1] = (float) point.y;
        }
        matrix.mapPoints(fArr);
        for (int i3 = 0; i3 < pointArr.length; i3++) {
            int i4 = i3 + i3;
            // Casting truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
            pointArr[i3].set((int) fArr[i4], (int) fArr[i4 + 1]);
        }
    }

    @KeepForSdk
    public static void transformRect(Rect rect, Matrix matrix) {
        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        // Edges are truncated, not rounded, so the result can shrink by under a pixel.
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }
}
