package io.obdavia;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Sets view bounds through a platform method while it is available.
 */
public class LayoutCompat extends ViewLayoutCompatBase {
    /**
     * Shared by all instances; once false after a missing method, no later call tries again.
     */
    public static boolean nativeLayoutEnabled = true;

    @Override
    @SuppressLint("NewApi")
    public void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
        if (nativeLayoutEnabled) {
            try {
                LeftTopRightBottomApi.setLeftTopRightBottom(view, i, i2, i3, i4);
            } catch (NoSuchMethodError unused) {
                // the hidden API is missing on this device; stop trying
                nativeLayoutEnabled = false;
            }
        }
    }

    public static class LeftTopRightBottomApi {
        public static void setLeftTopRightBottom(View view, int i, int i2, int i3, int i4) {
            view.setLeftTopRightBottom(i, i2, i3, i4);
        }
    }
}
