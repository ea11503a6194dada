/*
 * Finishes the already-known screen's panel handover: when the animated panel's fade-out ends, it
 * sets that panel to GONE. It then fades the secondary panel from transparent to opaque over 300
 * ms, reading both views through the fragment's static accessors at that moment.
 */
package io.obdavia.door.fragment.pairing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowThirdPanelListener extends AnimatorListenerAdapter {
    public final DoorPairingFragment fragment;

    public ShowThirdPanelListener(DoorPairingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        final View animatedPanel = DoorPairingFragment.getAnimatedPanel(fragment);

        animatedPanel.setVisibility(View.GONE);

        final View secondaryPanel = DoorPairingFragment.getSecondaryPanel(fragment);

        secondaryPanel.setAlpha(0f);
        secondaryPanel.setVisibility(View.VISIBLE);
        secondaryPanel.animate().alpha(1f).setDuration(300).start();
    }
}
