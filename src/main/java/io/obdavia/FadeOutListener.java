package io.obdavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;

import io.obdavia.web.fragment.BaseWebFragment;

/**
 * Ends the fade-out of a web-flow screen's progress view: then goes back, or on to the destination
 * with its arguments.
 */
public class FadeOutListener extends AnimatorListenerAdapter {
    public final BaseWebFragment fragment;
    public final boolean navigateBack;
    public final Bundle args;
    public final int fragmentId;

    public FadeOutListener(BaseWebFragment fragment, boolean navigateBack, Bundle args, int fragmentId) {
        this.fragment = fragment;
        this.navigateBack = navigateBack;
        this.args = args;
        this.fragmentId = fragmentId;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The screen may have been left while the view faded.
        if (!fragment.isAdded()) {
            return;
        }
        if (navigateBack) {
            fragment.getNavController().popBackStack();
        } else {
            fragment.getNavController().navigate(fragmentId, args);
        }
    }
}
