/*
 * Sets a view's four edges through View.setLeftTopRightBottom, and turns that path off for the
 * whole process once the method turns out to be missing.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.view.View;

public class LayoutCompat extends ViewLayoutCompatBase {
    /**
     * Static, so one NoSuchMethodError disables the call for every instance; while it is false,
     * setLeftTopRightBottom does nothing at all.
     */
    public static boolean nativeLayoutEnabled = true;

    @Override
    @SuppressLint("NewApi")
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (nativeLayoutEnabled) {
            try {
                LeftTopRightBottomApi.setLeftTopRightBottom(view, left, top, right, bottom);
            } catch (NoSuchMethodError unused) {
                // the hidden API is missing on this device; stop trying
                nativeLayoutEnabled = false;
            }
        }
    }

    public static class LeftTopRightBottomApi {
        public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
            view.setLeftTopRightBottom(left, top, right, bottom);
        }
    }
}
