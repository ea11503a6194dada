/*
 * Plays a looping demo of a swipe gesture. Touch indicators appear, the second one grows and
 * fades, and the first slides 200 pixels right together with the phone content. playAnimation
 * builds an AnimatorSet from chained play, with and before rules and restarts it when it ends,
 * unless a cancel happened. cancelAnimation stops the set and snaps the moved views back, and the
 * cancelled flag shared with the listener is what breaks the loop.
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

public class AppDemoSlideGestures extends BaseAppDemoSlideFragment {

	public AnimatorSet animatorSet;

    /**
     * Reset in onAnimationStart and set by any cancel; onAnimationEnd restarts the set only while
     * it is false.
     */
    public boolean cancelled = false;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.container = (ViewGroup) inflater.inflate(R.layout.app_demo_slide_gestures, container, false);

        bottomSheet = this.container.findViewById(R.id.slide_yellow);
        bindViews(this.container);
        animatePhone(true);

        return this.container;
	}

	@Override
	public void playAnimation() {
		// Any running set is cancelled first, so two loops never drive the same views at once.
		cancelAnimation();

		bottomSheet.setVisibility(View.VISIBLE);

		ObjectAnimator touchIndicatorReset = ObjectAnimator.ofFloat(touchIndicator, "translationX", 0);
		touchIndicatorReset.setRepeatCount(0);
        touchIndicatorReset.setDuration(1);
		// This 1 ms reset waits 2000 ms, longer than the 200 ms show plus the 1000 ms slide, so
		// the indicator jumps back to 0 only after the slide is over.
		touchIndicatorReset.setStartDelay(2000);


        ObjectAnimator touchIndicator2Hide = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0f);
        touchIndicator2Hide.setRepeatCount(0);
        touchIndicator2Hide.setDuration(1);

        ObjectAnimator touchIndicatorShow = ObjectAnimator.ofFloat(touchIndicator, "alpha", 1f);
        touchIndicatorShow.setRepeatCount(0);
        touchIndicatorShow.setDuration(200);

        ObjectAnimator touchIndicator2Show = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 1f);
        touchIndicator2Show.setRepeatCount(0);
        touchIndicator2Show.setDuration(200);

        ObjectAnimator touchIndicator2MaxX = ObjectAnimator.ofFloat(touchIndicator2, "scaleX", 1.5f);
        touchIndicator2MaxX.setRepeatCount(0);
        touchIndicator2MaxX.setDuration(200);

        ObjectAnimator touchIndicator2MaxY = ObjectAnimator.ofFloat(touchIndicator2, "scaleY", 1.5f);
        touchIndicator2MaxY.setRepeatCount(0);
        touchIndicator2MaxY.setDuration(200);

        ObjectAnimator touchIndicator2FadeOut = ObjectAnimator.ofFloat(touchIndicator2, "alpha", 0f);
        touchIndicator2FadeOut.setRepeatCount(0);
        touchIndicator2FadeOut.setDuration(500);

        ObjectAnimator touchIndicatorFadeOut = ObjectAnimator.ofFloat(touchIndicator, "alpha", 0f);
        touchIndicatorFadeOut.setRepeatCount(0);
        touchIndicatorFadeOut.setDuration(1000);


        ObjectAnimator touchIndicatorAnim = ObjectAnimator.ofFloat(touchIndicator, "translationX", 200f);
        touchIndicatorAnim.setRepeatCount(0);
        touchIndicatorAnim.setDuration(1000);

		ObjectAnimator phoneAnim = ObjectAnimator.ofFloat(phoneContent, "translationX", 200);
		phoneAnim.setRepeatCount(0);
		phoneAnim.setDuration(1000);

		animatorSet = new AnimatorSet();

		// Each with() starts an animator alongside the one given to play(), so the hide and both
		// show steps begin together. The before() makes the growth steps wait until
		// touchIndicator2Show has run its 200 ms.
		animatorSet.play(touchIndicatorReset)
                .with(touchIndicator2Hide);

		animatorSet.play(touchIndicator2Hide)
                .with(touchIndicatorShow);

		animatorSet.play(touchIndicatorShow)
                .with(touchIndicator2Show);

		animatorSet.play(touchIndicator2Show)
                .before(touchIndicator2MaxY);

        animatorSet.play(touchIndicator2MaxY)
                .with(touchIndicator2MaxX);

        animatorSet.play(touchIndicator2MaxX)
                .with(touchIndicatorAnim);

        animatorSet.play(touchIndicatorAnim)
                .with(touchIndicator2FadeOut);

        // The ring fade, phone slide and indicator fade all start with the growth step, so the
        // swipe and the fading happen during one 1000 ms stretch.
        animatorSet.play(touchIndicator2FadeOut)
                .with(phoneAnim)
                .with(touchIndicatorFadeOut);


        // play() with no rule adds no timing; phoneAnim is already in the set through the with()
        // above.
        animatorSet.play(phoneAnim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting the same set from its end callback makes the demo loop.
                // AnimatorSet.cancel also triggers onAnimationEnd, and the flag turns that into a
                // stop.
                if (!cancelled)
                    animation.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Clears the flag on every run, including each restart made from onAnimationEnd.
                cancelled = false;
            }
        });

		animatorSet.start();
	}

	@Override
	public void cancelAnimation() {
		// Does nothing before the first playAnimation, because no set exists yet.
		if (animatorSet != null) {
            animatorSet.cancel();
            bottomSheet.setVisibility(View.GONE);
            // 1 ms animations put the phone content and indicator back at 0 and hide the
            // indicator. touchIndicator2 is reset by the 1 ms hide step at the start of the next
            // run.
            phoneContent.animate().translationX(0f).setDuration(1).start();
			touchIndicator.animate().translationX(0f).setDuration(1).start();
			touchIndicator.animate().alpha(0f).setDuration(1).start();

            // Also set here, so a later end callback cannot restart the loop even if no cancel
            // callback fired.
            cancelled = true;
		}
	}
}
