/*
 * Plays a looping demo of opening a side menu. After a 1500 ms pause a touch indicator shows, a
 * second indicator pulses and fades, the menu slides by its own width, and 5 seconds later it
 * snaps back. All steps start together in one playTogether call and are put in order only by start
 * delays derived from the first one. The cancelled flag stops the restart on end in the same way
 * as in the gestures slide, and cancelAnimation moves the menu back and hides the indicator.
 */
package io.obdavia.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.obdavia.R;

public class AppDemoSlideMenu extends BaseAppDemoSlideFragment {

    public AnimatorSet animatorSet;

    public boolean cancelled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = (ViewGroup) inflater.inflate(R.layout.app_demo_slide_menu, container, false);

        bottomSheet = this.container.findViewById(R.id.side_menu);

        bindViews(this.container);

        return this.container;
    }

    @Override
    public void playAnimation() {
        cancelAnimation();

        ObjectAnimator touchIndicatorToMenuAppear = ObjectAnimator.ofFloat(touchIndicator, "alpha", 1f);
        touchIndicatorToMenuAppear.setRepeatCount(0);
        touchIndicatorToMenuAppear.setDuration(200);
        // Every later delay is computed from this 1500 ms, so changing this one value shifts the
        // whole timeline.
        touchIndicatorToMenuAppear.setStartDelay(1500);

        ObjectAnimator touchIndicator2Disappear = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0f);
        touchIndicator2Disappear.setRepeatCount(0);
        touchIndicator2Disappear.setDuration(1);

        ObjectAnimator touchIndicator2Alpha = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0.5f);
        touchIndicator2Alpha.setRepeatCount(0);
        touchIndicator2Alpha.setDuration(1);
        touchIndicator2Alpha.setStartDelay(touchIndicatorToMenuAppear.getStartDelay());

        ObjectAnimator touchIndicator2ScaleX = ObjectAnimator.ofFloat(touchIndicator2, "scaleX", 1.8f);
        touchIndicator2ScaleX.setRepeatCount(0);
        touchIndicator2ScaleX.setDuration(500);
        touchIndicator2ScaleX.setStartDelay(touchIndicatorToMenuAppear.getStartDelay());

        ObjectAnimator touchIndicator2ScaleY = ObjectAnimator.ofFloat(touchIndicator2, "scaleY", 1.8f);
        touchIndicator2ScaleY.setRepeatCount(0);
        touchIndicator2ScaleY.setDuration(500);
        touchIndicator2ScaleY.setStartDelay(touchIndicatorToMenuAppear.getStartDelay());

        ObjectAnimator touchIndicator2AlphaToZero = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0f);
        touchIndicator2AlphaToZero.setRepeatCount(0);
        touchIndicator2AlphaToZero.setDuration(500);
        // Timeline: the indicator appears at 1500 ms, and the ring and indicator fade from 1800
        // ms. The menu slides from 1950 ms to 2750 ms and snaps back at 6950 ms, which ends one
        // loop.
        touchIndicator2AlphaToZero.setStartDelay(touchIndicatorToMenuAppear.getStartDelay() + 300L);

        ObjectAnimator touchIndicatorToMenuDisappear = ObjectAnimator.ofFloat(touchIndicator, "alpha", 0f);
        touchIndicatorToMenuDisappear.setRepeatCount(0);
        touchIndicatorToMenuDisappear.setDuration(600);
        touchIndicatorToMenuDisappear.setStartDelay(touchIndicator2AlphaToZero.getStartDelay());

        // getWidth() is read when playAnimation runs, and it is 0 before the menu has been laid
        // out, in which case the menu does not move.
        ObjectAnimator menuAppear = ObjectAnimator.ofFloat(bottomSheet, "translationX", bottomSheet.getWidth());
        menuAppear.setRepeatCount(0);
        menuAppear.setDuration(800);
        menuAppear.setStartDelay(touchIndicatorToMenuDisappear.getStartDelay() + 150L);

        ObjectAnimator menuDisappear = ObjectAnimator.ofFloat(bottomSheet, "translationX", 0);
        menuDisappear.setRepeatCount(0);
        menuDisappear.setDuration(1);
        menuDisappear.setStartDelay(menuAppear.getStartDelay() + 5000L);

        animatorSet = new AnimatorSet();

        // All nine animators start in parallel; the start delays above are the only thing that
        // orders them.
        animatorSet.playTogether(
                touchIndicatorToMenuAppear,
                touchIndicator2Disappear,
                touchIndicator2Alpha,
                touchIndicator2ScaleX,
                touchIndicator2ScaleY,
                touchIndicatorToMenuDisappear,
                touchIndicator2AlphaToZero,
                menuAppear,
                menuDisappear
        );

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel delivers onAnimationCancel before onAnimationEnd, so a
                // cancelled run is not restarted.
                if (!cancelled)
                    animation.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }
        });
        animatorSet.start();
    }

    @Override
    public void cancelAnimation() {
        // Does nothing until the first playAnimation has created the set.
        if (animatorSet != null) {
            animatorSet.cancel();
            // Moves the menu back and hides the indicator at once; touchIndicator2 is reset by the
            // next run's 1 ms disappear step.
            bottomSheet.animate().translationX(0f).setDuration(1).start();
            touchIndicator.animate().alpha(0f).setDuration(1).start();
            cancelled = true;
        }
    }
}
