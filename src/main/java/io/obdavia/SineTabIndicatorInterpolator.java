/*
 * Moves a tab indicator between two tabs by easing its left and right edges along different sine
 * curves, so the edge on the side of travel moves ahead and the indicator stretches before it
 * settles.
 */
package io.obdavia;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends TabIndicatorInterpolator {

    @Override
    public void d(TabLayout tabLayout, View startTab, View endTab, float fraction, Drawable indicator) {
        RectF startRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTab);
        RectF endRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTab);
        float interpolatedLeft;
        float interpolatedRight;
        // When moving right, the right edge uses the fast-starting ease-out curve; at fraction
        // 0.5, ease-out gives about 0.707 and ease-in about 0.293, so the right edge has covered
        // more ground.
        if (startRect.left < endRect.left) {
            interpolatedLeft  = easeInSine(fraction);
            interpolatedRight = easeOutSine(fraction);
        } else {
            interpolatedLeft  = easeOutSine(fraction);
            interpolatedRight = easeInSine(fraction);
        }

        // The top and bottom come from the indicator's current bounds, and the edges are truncated
        // to int before interpolating.
        indicator.setBounds(LerpUtils.lerp((int) startRect.left, (int) endRect.left, interpolatedLeft),
                indicator.getBounds().top,
                LerpUtils.lerp((int) startRect.right, (int) endRect.right, interpolatedRight),
                indicator.getBounds().bottom);
    }

    /**
     * Maps 0 to 0 and 1 to 1, rising fastest at the start.
     */
    public static float easeOutSine(float input) {
        return (float) Math.sin(input * Math.PI / 2);
    }

    /**
     * Maps 0 to 0 and 1 to 1, rising slowest at the start.
     */
    public static float easeInSine(float input) {
        return (float) (1 - Math.cos(input * Math.PI / 2));
    }
}
