/*
 * Drives a gray pulse. Each one-second repeat maps time onto a brightness that falls from full to
 * zero and rises back, turns it into a gray scaled by the base color's brightness, and hands two
 * colors to a callback before redrawing the target view. requestFadeOut makes the next fall dim
 * fully to black, reports the trough through onAnimationFadedOut, and keeps the full-range dimming
 * through the following rise. requestStop clears the animation at the end of a completed cycle.
 */
package io.obdavia.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Animation that pulses the brightness of gray colors reported to a callback
 */
public class FadingAnimation extends Animation {
    public static interface FadingAnimationCallback {
        void updateColors(int colorOne, int colorTwo);
        void onAnimationFadedOut();
    }

    public View targetView;
    public FadingAnimationCallback callback;
    public int currentColor;
    public boolean firstFrame = true;
    public boolean stopRequested = false;
    public float previousFraction = -1;
    public float baseValue = 0.0f;
    public boolean fadeOutPending = false;
    public boolean waitingForFadeIn = false;
    public Boolean wasDecreasing = null;

    public FadingAnimation(View targetView, FadingAnimationCallback callback, int baseColor) {
        this.targetView = targetView;
        this.callback = callback;
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        setRepeatCount(Animation.INFINITE);
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        baseValue = hsv[2];
    }

    /**
     * Zero hue and saturation turn the value into a plain gray, where 0 is black and 1 is white.
     */
    public static int toGrayColor(float value) {
        float[] hsv = new float[3];
        hsv[0] = 000; hsv[1] = 0.0f; hsv[2] = value;
        return Color.HSVToColor(hsv);
    }

    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        boolean wasCompletedOneCycle = false;
        boolean lostIntensityWasRegained = false;
        // The fraction follows a V shape over each repeat: time 0 gives 1, 0.25 gives 0.5, 0.5
        // gives 0, 0.75 gives 0.5, and the end gives 1 again.
        float fraction = interpolatedTime < 0.5 ? (1 - (interpolatedTime * 2))
                      : ((interpolatedTime - 0.5f) * 2);
        if (firstFrame) {
            firstFrame = false;
            previousFraction = fraction;
        }
        boolean isIncreasing = fraction > previousFraction;

        // the intensity starts rising again after falling
        if (wasDecreasing != null && wasDecreasing && isIncreasing) {
            // The previous frame fell and this one rises, so the trough has just been passed.
            lostIntensityWasRegained = true;
        }

        // after an entire cycle
        if (fraction == 1.0f && isIncreasing) {
            wasCompletedOneCycle = true;
        }

        wasDecreasing = fraction < previousFraction;
        if (wasDecreasing && waitingForFadeIn) {
            waitingForFadeIn = false;
        }

        // fade out once the intensity has reached its lowest point
        if (lostIntensityWasRegained && fadeOutPending) {
            callback.onAnimationFadedOut();
            fadeOutPending = false;
            waitingForFadeIn = true;
        }

        int grayColor;
        if (!fadeOutPending && !waitingForFadeIn) {
            // The normal pulse never goes below 0.10. With a base value of 0.6, fraction 0 gives
            // 0.10 and fraction 1 gives 0.6.
            grayColor = toGrayColor((baseValue - 0.10f) * fraction + 0.10f);
        } else {
            grayColor = toGrayColor(baseValue * fraction);
            currentColor = toGrayColor(baseValue * fraction);
        }

        previousFraction = fraction;
        callback.updateColors(grayColor, currentColor);

        targetView.invalidate();
        // Stopping waits for a frame at exactly full brightness while rising, and it does not
        // happen while a fade-out is pending.
        if (wasCompletedOneCycle && !fadeOutPending && (stopRequested)) {
            targetView.clearAnimation();
        }
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public boolean isRunning() {
        return hasStarted() && !hasEnded();
    }

    public void requestFadeOut() {
        fadeOutPending = true;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
