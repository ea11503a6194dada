/*
 * Loops three pairing indicators: they fade in one after another, then all fade out at once, and
 * the end of the fade-out starts the fade-in again. The cancelled flag is checked only when the
 * fade-in ends, so cancel stops the loop there and leaves the indicators visible. resetAnimations
 * also stops both animator sets and makes all three indicators fully opaque.
 */
package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import io.obdavia.App;
import io.obdavia.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class PairingAnimationHelper {

	public View firstView = null;
	public View secondView = null;
	public View thirdView = null;

	public AnimatorSet fadeInAnimator = null;
	public AnimatorSet fadeOutAnimator = null;
	public boolean cancelled = false;

	/**
	 * The root view must contain all three indicator ids; they are looked up once here.
	 */
	public PairingAnimationHelper(View rootView) {
		this.firstView = rootView.findViewById(ViewIds.pairing_indicator_first);
		this.secondView = rootView.findViewById(ViewIds.pairing_indicator_second);
		this.thirdView = rootView.findViewById(ViewIds.pairing_indicator_third);
	}

	public void resetAnimations() {
		// Set before cancelling, so the fade-in's end callback, fired by cancel, does not start
		// the fade-out.
		cancelled = true;

		if (fadeInAnimator != null) {
			fadeInAnimator.cancel();
		}

		if (fadeOutAnimator != null) {
			fadeOutAnimator.cancel();
		}

		firstView.setAlpha(1.0f);
		secondView.setAlpha(1.0f);
		thirdView.setAlpha(1.0f);
	}

	public void playIntroAnimation() {
		// With animations disabled, the indicators are simply shown and no animators are created.
		if (!App.areAnimationsEnabled()) {
			firstView.setAlpha(1.0f);
			secondView.setAlpha(1.0f);
			thirdView.setAlpha(1.0f);
			return;
		}
		List<Animator> sequence = new ArrayList<>();

		firstView.setAlpha(0.0f);
		secondView.setAlpha(0.0f);
		thirdView.setAlpha(0.0f);

		// One holder is shared by the three animators of a set; each animator applies it to its
		// own target.
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

		ObjectAnimator firstViewFadeIn = ObjectAnimator.ofPropertyValuesHolder(firstView, alpha);
		firstViewFadeIn.setDuration(400);
		sequence.add(firstViewFadeIn);

		ObjectAnimator secondViewFadeIn = ObjectAnimator.ofPropertyValuesHolder(secondView, alpha);
		secondViewFadeIn.setDuration(400);
		sequence.add(secondViewFadeIn);

		ObjectAnimator thirdViewFadeIn = ObjectAnimator.ofPropertyValuesHolder(thirdView, alpha);
		thirdViewFadeIn.setDuration(400);
		sequence.add(thirdViewFadeIn);

		this.fadeInAnimator = new AnimatorSet();
		// Played in sequence: 3 × 400 ms, so the fade-in phase lasts 1,200 ms, while the fade-out
		// set plays together and lasts 400 ms.
		this.fadeInAnimator.playSequentially(sequence);

		sequence = new ArrayList<>();

		alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

		ObjectAnimator firstViewFadeOut = ObjectAnimator.ofPropertyValuesHolder(firstView, alpha);
		firstViewFadeOut.setDuration(400);
		sequence.add(firstViewFadeOut);

		ObjectAnimator secondViewFadeOut = ObjectAnimator.ofPropertyValuesHolder(secondView, alpha);
		secondViewFadeOut.setDuration(400);
		sequence.add(secondViewFadeOut);

		ObjectAnimator thirdViewFadeOut = ObjectAnimator.ofPropertyValuesHolder(thirdView, alpha);
		thirdViewFadeOut.setDuration(400);
		sequence.add(thirdViewFadeOut);

		this.fadeOutAnimator = new AnimatorSet();
		this.fadeOutAnimator.playTogether(sequence);

		this.fadeInAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					fadeOutAnimator.start();
				}
			}
		});

		this.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				fadeInAnimator.start();
			}
		});

		// Cleared just before starting, so an earlier cancel or reset does not stop the new loop.
		this.cancelled = false;

		this.fadeInAnimator.start();
	}

	public void cancel() {
		// Only sets the flag; running animators continue until the fade-in's end check.
		this.cancelled = true;
	}
}
