/*
 * Finishes the calibration completion: when the slider animation ends it waits 700 ms on the
 * finish view's queue, then hides the finish view and shows the done button, reading both through
 * the fragment's static accessors.
 */
package io.obdavia.ui.fragment.keyturner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewSwitchListener extends AnimatorListenerAdapter {

    private final KeyturnerCalibrationFragment fragment;

    public ViewSwitchListener(KeyturnerCalibrationFragment keyturnerCalibrationFragment) {
        this.fragment = keyturnerCalibrationFragment;
    }

    public final void swapViews() {
        KeyturnerCalibrationFragment.getFinishView(fragment).setVisibility(View.GONE);
        KeyturnerCalibrationFragment.getDoneButton(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        KeyturnerCalibrationFragment.getFinishView(fragment).postDelayed(this::swapViews, 700);
    }
}
