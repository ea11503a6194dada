/*
 * Exposes a zzu barcode result through the BarcodeDetails interface: each getter returns one of
 * its fields unchanged, except getBoundingBox, which builds an axis-aligned rectangle from the
 * corner points.
 */
package io.obdavia;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.zzu;

public final class BarcodeAdapter implements BarcodeDetails {
    public final zzu barcode;

    public BarcodeAdapter(zzu barcode) {
        this.barcode = barcode;
    }
    @Override
    public final Rect getBoundingBox() {
        // The edges start at the opposite extremes so that the first point replaces all four. For
        // example, corners (2,5), (8,1) and (4,9) give Rect(2, 1, 8, 9).
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        // With no corner points there is no box. A non-null empty array instead returns a Rect
        // built from the untouched extremes.
        if (this.barcode.zze == null) {
            return null;
        }
        int i = 0;
        while (true) {
            Point[] points = this.barcode.zze;
            if (i >= points.length) {
                return new Rect(left, top, right, bottom);
            }
            Point point = points[i];
            int x = point.x;
            left = Math.min(left, x);
            right = Math.max(right, x);
            int y = point.y;
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
            i++;
        }
    }

    @Override
    public final String getRawValue() {
        return barcode.zzb;
    }

    @Override
    public final int getValueType() {
        return barcode.zzd;
    }

    @Override
    public final Point[] getCornerPoints() {
        return barcode.zze;
    }

    @Override
    public final int getFormat() {
        return barcode.zza;
    }
}
