/*
 * Each frame, AlphaInterpolator.a turns the animator's Float value into two alphas, slot 0 for the
 * first view and slot 1 for the second; a null view is skipped.
 */
package io.obdavia;

import android.animation.ValueAnimator;
import android.view.View;

public class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View firstView;
    public final View secondView;

    public final float[] alphas;

    public AlphaAnimatorListener(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.alphas = new float[2];
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast throws ClassCastException unless the animator yields Floats.
        Float value = (Float) animation.getAnimatedValue();
        AlphaInterpolator.a(value, alphas);
        if (firstView != null) {
            firstView.setAlpha(alphas[0]);
        }

        if (secondView != null) {
            secondView.setAlpha(alphas[1]);
        }
    }

}
