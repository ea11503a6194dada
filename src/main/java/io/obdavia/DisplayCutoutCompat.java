/*
 * Wrapper around a platform DisplayCutout that checks the API level before each read. The four
 * safe-inset getters read the cutout only on API 28 and later and return 0 below that.
 * getWaterfallInsets reads the cutout only on API 30 and later and otherwise returns
 * CompatInsets.NONE. The nested Api28Impl and Api30Impl classes hold the direct platform calls,
 * grouped by the API level they need. Two wrappers are equal when their wrapped cutouts are.
 */
package io.obdavia;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.List;

public final class DisplayCutoutCompat {

    public final DisplayCutout displayCutout;

    public static DisplayCutoutCompat create(DisplayCutout displayCutout) {
        // A null cutout yields a null wrapper, so callers of create() must handle the missing
        // case.
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
    }

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        // The constructor itself accepts null; hashCode then returns 0.
        this.displayCutout = displayCutout;
    }

    public int getSafeInsetLeft() {
        // On API 27 this returns 0 without touching the cutout, and on API 28 it returns the
        // cutout's own left inset. The other three safe-inset getters follow the same rule.
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getSafeInsetLeft(this.displayCutout)
                : 0;
    }

    public int getSafeInsetTop() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getSafeInsetTop(this.displayCutout)
                : 0;
    }

    public int getSafeInsetRight() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getSafeInsetRight(this.displayCutout)
                : 0;
    }

    public int getSafeInsetBottom() {
        return Build.VERSION.SDK_INT >= 28 ? Api28Impl.getSafeInsetBottom(this.displayCutout)
                : 0;
    }

    public CompatInsets getWaterfallInsets() {
        // On API 30 and later the platform Insets are converted to CompatInsets.
        return Build.VERSION.SDK_INT >= 30 ? CompatInsets.fromPlatformInsets(
                Api30Impl.getWaterfallInsets(this.displayCutout)) : CompatInsets.NONE;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Requires an exact class match; because the class is final, this only rejects objects of
        // other types.
        if (object == null || getClass() != object.getClass()) return false;
        DisplayCutoutCompat that = (DisplayCutoutCompat) object;

        return ObjectUtils.equalObjects(this.displayCutout, that.displayCutout);
    }

    @Override
    public int hashCode() {
        return this.displayCutout == null ? 0 : this.displayCutout.hashCode();
    }

    @Override
    public String toString() {
        return "DisplayCutoutCompat{"
                + this.displayCutout
                + "}";
    }

    public static class Api28Impl {

        public static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
            return displayCutout.getBoundingRects();
        }

        public static int getSafeInsetBottom(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetBottom();
        }

        public static int getSafeInsetLeft(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetLeft();
        }

        public static int getSafeInsetRight(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetRight();
        }

        public static int getSafeInsetTop(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetTop();
        }

        public static DisplayCutout newDisplayCutout(Rect safeInsetsRect, List<Rect> boundRects) {
            return new DisplayCutout(safeInsetsRect, boundRects);
        }
    }

    public static class Api30Impl {

        public static android.graphics.Insets getWaterfallInsets(DisplayCutout displayCutout) {
            return displayCutout.getWaterfallInsets();
        }

        public static DisplayCutout newDisplayCutout(
                android.graphics.Insets safeInsets,
                Rect boundLeft,
                Rect boundTop,
                Rect boundRight,
                Rect boundBottom,
                android.graphics.Insets waterfallInsets) {
            return new DisplayCutout(safeInsets, boundLeft, boundTop, boundRight, boundBottom,
                    waterfallInsets);
        }
    }
}
