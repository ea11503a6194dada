/*
 * Chains two fades for the finished pairing state: once the overlay fade ends, it hides the
 * overlay and fades the main content from transparent to opaque over 300 ms.
 */
package io.obdavia.opener.fragment.pairing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContentFadeInListener extends AnimatorListenerAdapter {
    private final OpenerPairingFragment fragment;

    ContentFadeInListener(OpenerPairingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        OpenerPairingFragment.getOverlayView(fragment).setVisibility(View.GONE);
        // Alpha is zeroed before the view is made visible, so the content does not flash at full
        // opacity.
        OpenerPairingFragment.getContentView(fragment).setAlpha(0f);
        OpenerPairingFragment.getContentView(fragment).setVisibility(View.VISIBLE);
        OpenerPairingFragment.getContentView(fragment).animate()
                .alpha(1f)
                .setDuration(300)
                .start();
    }
}
