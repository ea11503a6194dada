package io.obdavia;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Computes transition start delays from each view's distance to the configured side of the
 * scene root.
 */
public class SlidePropagation extends Ac4 {
    public float speedFactor = 3.0f;
    public int gravity = Gravity.BOTTOM;

    /**
     * Returns a signed delay: positive for views appearing, negative for views disappearing.
     */
    @Override
    public long c(ViewGroup sceneRoot, Transition slide, xZ3 startValues,
                  xZ3 endValues) {
        // Nothing to time when the view exists in neither state.
        if (startValues == null && endValues == null) {
            return 0;
        }
        Rect epicenter = slide.v();
        xZ3 directionalValues = null;
        int startDelay;
        // A view not visible at the start is appearing, so its end position is used and the sign
        // is positive.
        if (endValues != null && e(startValues) != View.VISIBLE) {
            directionalValues = endValues;
            startDelay = 1;
        } else {
            directionalValues = startValues;
            startDelay = -1;
        }
        int viewCenterX = f(directionalValues);
        int viewCenterY = g(directionalValues);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        // Without an epicenter, the center of the scene root on screen is used.
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        // Divides by width or height; a zero-sized root gives infinity or NaN.
        float distance = (float) calculateSlideDistance(sceneRoot, viewCenterX, viewCenterY,
                epicenterX, epicenterY, left, top, right, bottom)
                / getEdgeSize(sceneRoot);
        long duration = slide.u();
        // A negative duration means unset, so 300 ms is used.
        if (duration < 0) {
            duration = 300;
        }
        // For example duration 300, factor 3 and distance 0.5 give 300 / 3 * 0.5 = 50 ms.
        return Math.round(startDelay * duration / speedFactor * distance);
    }

    /**
     * Returns the distance from the view center to the scene root edge opposite the slide side,
     * plus the offset from the epicenter across that axis; 0 for an unsupported gravity.
     * Relative gravities are resolved by the view's layout direction.
     */
    public final int calculateSlideDistance(View v, int viewCenterX, int viewCenterY,
                                            int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
        int gravity = this.gravity;
        // START and END resolve against the layout direction to LEFT or RIGHT.
        if (gravity == Gravity.START) {
            gravity = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == Gravity.END) {
            gravity = v.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        }
        if (gravity == Gravity.LEFT) {
            return right - viewCenterX + Math.abs(epicenterY - viewCenterY);
        } else if (gravity == Gravity.RIGHT) {
            return viewCenterX - left + Math.abs(epicenterY - viewCenterY);
        } else if (gravity == Gravity.TOP) {
            return bottom - viewCenterY + Math.abs(epicenterX - viewCenterX);
        } else if (gravity == Gravity.BOTTOM) {
            return viewCenterY - top + Math.abs(epicenterX - viewCenterX);
        }
        return 0;
    }

    /**
     * Returns the scene root's width for horizontal gravities, otherwise its height.
     */
    public final int getEdgeSize(ViewGroup sceneRoot) {
        int gravity = this.gravity;
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT
                || gravity == Gravity.START || gravity == Gravity.END ? sceneRoot.getWidth()
                : sceneRoot.getHeight();
    }

    /**
     * Sets the side that views slide toward; absolute or relative gravity can be used.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
