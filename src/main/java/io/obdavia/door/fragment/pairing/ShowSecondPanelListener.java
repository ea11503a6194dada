/*
 * Finishes the finished screen's panel handover: when the animated panel's fade-out ends, it takes
 * that panel out of layout with GONE. It then fades the primary panel in from fully transparent
 * over 300 ms, reaching both through the fragment's static accessors.
 */
package io.obdavia.door.fragment.pairing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowSecondPanelListener extends AnimatorListenerAdapter {
    public final DoorPairingFragment fragment;

    public ShowSecondPanelListener(DoorPairingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        DoorPairingFragment.getAnimatedPanel(fragment).setVisibility(View.GONE);

        DoorPairingFragment.getPrimaryPanel(fragment).setAlpha(0f);
        DoorPairingFragment.getPrimaryPanel(fragment).setVisibility(View.VISIBLE);
        DoorPairingFragment.getPrimaryPanel(fragment).animate().alpha(1f).setDuration(300).start();
    }
}
