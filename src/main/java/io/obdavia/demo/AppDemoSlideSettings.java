/*
 * Plays a looping demo in which a touch indicator appears with a pulse ring, then a bottom sheet
 * slides up, lingers and fades, and the sequence starts over until it is cancelled. onCreateView
 * inflates the layout and fills the shared view fields before animateIfAttached can reach
 * animatePhone and then playAnimation. playAnimation builds one AnimatorSet of parallel animators,
 * and their staggered start delays form the timeline. A listener restarts the set each time it
 * ends, and the cancelled flag, shared by that listener and cancelAnimation, is what stops the
 * restart.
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

import io.obdavia.R;

public class AppDemoSlideSettings extends BaseAppDemoSlideFragment {

  /**
   * Holds the running sequence so cancelAnimation can stop it; it is null until the first
   * playAnimation.
   */
  public AnimatorSet animatorSet;
  /**
   * Set true on cancel and false on every start; onAnimationEnd restarts the set only while it is
   * false.
   */
  public boolean cancelled = false;

  @Override
  public void animateIfAttached(boolean animated) {
    // container is null until onCreateView has run, so a call before the view exists does nothing.
    if (container != null) {
      animatePhone(animated);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.container = (ViewGroup) inflater.inflate(R.layout.app_demo_slide_settings, container, false);
    // bottomSheet is found here because bindViews does not set it.
    this.bottomSheet = this.container.findViewById(R.id.bottom_sheet);

    bindViews(this.container);

    return this.container;
  }

  @Override
  public void playAnimation() {
    // Stops any earlier set first so only one sequence drives these views; on the first call
    // animatorSet is null and this does nothing.
    cancelAnimation();

    ObjectAnimator hoverIndicatorShow = ObjectAnimator.ofFloat(touchIndicator, "alpha", 1.0f);
    hoverIndicatorShow.setRepeatCount(0);
    hoverIndicatorShow.setDuration(200);
    // The main indicator fades in over 200 ms starting 1,500 ms in, and most later delays are
    // chained off this value.
    hoverIndicatorShow.setStartDelay(1_500);

    // A 1 ms animator with no delay clears the pulse ring at the start of each loop.
    ObjectAnimator hoverIndicator2Init = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0.0f);
    hoverIndicator2Init.setRepeatCount(0);
    hoverIndicator2Init.setDuration(1);

    // At 1,500 ms the ring jumps to half opacity while it scales to 1.8 over 500 ms, so the pulse
    // ends at 2,000 ms.
    ObjectAnimator hoverIndicator2Show = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0.5f);
    hoverIndicator2Show.setRepeatCount(0);
    hoverIndicator2Show.setDuration(1);
    hoverIndicator2Show.setStartDelay(hoverIndicatorShow.getStartDelay());

    ObjectAnimator hoverIndicator2ScaleX = ObjectAnimator.ofFloat(touchIndicator2, "scaleX", 1.8f);
    hoverIndicator2ScaleX.setRepeatCount(0);
    hoverIndicator2ScaleX.setDuration(500);
    hoverIndicator2ScaleX.setStartDelay(hoverIndicatorShow.getStartDelay());

    ObjectAnimator hoverIndicator2ScaleY = ObjectAnimator.ofFloat(touchIndicator2, "scaleY", 1.8f);
    hoverIndicator2ScaleY.setRepeatCount(0);
    hoverIndicator2ScaleY.setDuration(500);
    hoverIndicator2ScaleY.setStartDelay(hoverIndicatorShow.getStartDelay());

    ObjectAnimator hoverIndicator2Hide = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0.0f);
    hoverIndicator2Hide.setRepeatCount(0);
    hoverIndicator2Hide.setDuration(500);
    // The delay is 1,500 + 300 = 1,800 ms; from here the ring fades over 500 ms and the main
    // indicator over 600 ms.
    hoverIndicator2Hide.setStartDelay(hoverIndicatorShow.getStartDelay() + 300);

    ObjectAnimator hoverIndicatorHide = ObjectAnimator.ofFloat(touchIndicator, "alpha", 0.0f);
    hoverIndicatorHide.setRepeatCount(0);
    hoverIndicatorHide.setDuration(600);
    hoverIndicatorHide.setStartDelay(hoverIndicator2Hide.getStartDelay());

    ObjectAnimator bottomSheetSlide = ObjectAnimator.ofFloat(bottomSheet,
        "translationY", -(float)(bottomSheet.getHeight() * 1.3));
    bottomSheetSlide.setRepeatCount(0);
    bottomSheetSlide.setDuration(800);
    bottomSheetSlide.setStartDelay(550);
    // This later call sets the delay, so the slide starts at 1,800 ms together with the indicator
    // fade and ends at 2,600 ms.
    bottomSheetSlide.setStartDelay(hoverIndicatorHide.getStartDelay());

    ObjectAnimator bottomSheetLingerFadeOut = ObjectAnimator.ofFloat(bottomSheet, "alpha", 0.0f);
    bottomSheetLingerFadeOut.setRepeatCount(0);
    bottomSheetLingerFadeOut.setDuration(300);
    // 1,800 + 5,000 = 6,800 ms, raised by another 150 ms further down.
    bottomSheetLingerFadeOut.setStartDelay(bottomSheetSlide.getStartDelay() + 5_000);

    // This animator and resetBottomSheetOpacity have no delay, so they put the sheet back at rest
    // at the start of each loop.
    ObjectAnimator resetBottomSheetYPosition = ObjectAnimator.ofFloat(bottomSheet, "translationY", 0f);
    resetBottomSheetYPosition.setRepeatCount(0);
    resetBottomSheetYPosition.setDuration(1);

    // The fade now starts at 6,950 ms and ends at 7,250 ms; it is the longest child, so each loop
    // lasts about 7.25 s.
    bottomSheetLingerFadeOut.setStartDelay(bottomSheetLingerFadeOut.getStartDelay() + 150);

    ObjectAnimator resetBottomSheetOpacity = ObjectAnimator.ofFloat(bottomSheet, "alpha", 1.0f);
    resetBottomSheetOpacity.setRepeatCount(0);
    resetBottomSheetOpacity.setDuration(1);

    animatorSet = new AnimatorSet();
    animatorSet.playTogether(
      hoverIndicatorShow, hoverIndicator2Init, hoverIndicator2Show, hoverIndicator2ScaleX, hoverIndicator2ScaleY, hoverIndicatorHide, hoverIndicator2Hide, bottomSheetSlide,
      bottomSheetLingerFadeOut, resetBottomSheetYPosition, resetBottomSheetOpacity
    );
    // onAnimationStart clears the flag on every start, including the restarts made from
    // onAnimationEnd.
    animatorSet.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        cancelled = false;
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // loops the sequence until it gets cancelled
        if (!cancelled) {
          // Snaps the sheet back to its resting position before the set starts again.
          bottomSheet.animate().translationY(0).setDuration(1).start();

          animation.start();
        }
      }

      // AnimatorSet.cancel calls onAnimationCancel before onAnimationEnd, so the flag set here
      // blocks the restart.
      @Override
      public void onAnimationCancel(Animator animation) {
        cancelled = true;
      }
    });

    animatorSet.start();
  }

  @Override
  public void cancelAnimation() {
    if (animatorSet != null) {
      animatorSet.cancel();

      // Cancelling leaves the views at their current values, so the sheet and both indicators are
      // reset by hand with 1 ms animations.
      bottomSheet.animate().translationY(0).setDuration(1).start();

      touchIndicator.animate().alpha(0).setDuration(1).start();
      touchIndicator2.animate().alpha(0).setDuration(1).start();

      cancelled = true;
    }
  }
}
