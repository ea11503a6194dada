/*
 * Ends the reset fade of DoorDeactivationExecuteFragment. Once the lock view has faded out, it
 * hides the lock view, shows the input view and fades the input view back to full opacity over 300
 * ms.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ResetAnimationListener extends AnimatorListenerAdapter {

    public final DoorDeactivationExecuteFragment fragment;

    public ResetAnimationListener(DoorDeactivationExecuteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.lockView.setVisibility(View.GONE);
        fragment.mainView.setVisibility(View.VISIBLE);
        fragment.mainView.animate().alpha(1f).setDuration(300).start();
    }
}
