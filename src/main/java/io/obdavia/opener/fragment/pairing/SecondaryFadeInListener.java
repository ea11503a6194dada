/*
 * Chains two fades for the already-known opener: when the overlay fade ends, it hides the overlay
 * and fades the secondary view in from transparent over 300 ms.
 */
package io.obdavia.opener.fragment.pairing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SecondaryFadeInListener extends AnimatorListenerAdapter {
    private final OpenerPairingFragment fragment;

    SecondaryFadeInListener(OpenerPairingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        OpenerPairingFragment.getOverlayView(fragment).setVisibility(View.GONE);
        // Alpha is set to zero before the view becomes visible, so the fade starts from fully
        // transparent.
        OpenerPairingFragment.getSecondaryView(fragment).setAlpha(0f);
        OpenerPairingFragment.getSecondaryView(fragment).setVisibility(View.VISIBLE);
        OpenerPairingFragment.getSecondaryView(fragment).animate()
                .alpha(1f)
                .setDuration(300)
                .start();
    }
}
