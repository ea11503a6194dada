/*
 * Shared base for demo slides: it holds the slide's views, plays a phone entry effect with text
 * fade-ins, and then hands off to the subclass's playAnimation. A subclass inflates its layout,
 * sets container and calls bindViews. animateIfAttached then calls animatePhone, which either runs
 * the entry effect and starts playAnimation once the phone content has faded in, or starts
 * playAnimation at once.
 */
package io.obdavia.demo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.obdavia.R;

public abstract class BaseAppDemoSlideFragment extends Fragment {

  public TextView titleView;
  public TextView descriptionView;
  public View bottomSheet;
  public View touchIndicator;
  public View touchIndicator2;
  public ViewGroup container;
  public View phoneView;
  public View phoneContent;

  public abstract void playAnimation();

  public abstract void cancelAnimation();

  /**
   * Leaves visibility unchanged and waits 1,000 ms, 200 ms after fadeInEarly's offset, so the
   * description follows the title; fill-after keeps the faded-in state.
   */
  public void fadeInLate(View view) {
    Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.app_demo_text_fade_in);
    fadeIn.setFillAfter(true);
    fadeIn.setStartOffset(1_000);
    view.startAnimation(fadeIn);
  }

  public void fadeInEarly(View view) {
    // The view is made visible first so the 800 ms offset fade can show even if the view was
    // hidden.
    view.setVisibility(View.VISIBLE);

    Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.app_demo_text_fade_in);
    fadeIn.setFillAfter(true);
    fadeIn.setStartOffset(800);
    view.startAnimation(fadeIn);
  }

  /**
   * bottomSheet is not bound here; subclasses find it themselves.
   */
  public void bindViews(View view) {
    titleView = view.findViewById(R.id.title);
    descriptionView = view.findViewById(R.id.description);

    touchIndicator = view.findViewById(R.id.touch_indicator);
    touchIndicator2 = view.findViewById(R.id.touch_indicator2);
    phoneView = view.findViewById(R.id.phone);
    phoneContent = view.findViewById(R.id.phone_content);
  }

  public void animatePhone(boolean animated) {
    // The entry effect runs only when the phone is not fully opaque and animation is asked for; a
    // phone already shown, or animated false, goes straight to the slide's animation.
    if (phoneView.getAlpha() != 1 && animated) {
      Animation blendIn = AnimationUtils.loadAnimation(getActivity(), R.anim.app_demo_phone_entry);
      blendIn.setFillAfter(true);
      phoneView.startAnimation(blendIn);

      phoneView.animate()
          .scaleXBy(0.01f)
          .scaleYBy(0.01f)
          .setDuration(900)
          .setInterpolator(new OvershootInterpolator())
          .start();

      phoneView.animate().alpha(1.0f).setDuration(800).start();

      // The content fades in from 400 to 1,200 ms, and the slide's animation begins only when that
      // fade finishes.
      phoneContent.animate()
          .alpha(1.0f)
          .setDuration(800)
          .setStartDelay(400)
          .withEndAction(new Runnable() {
            @Override
            public void run() {
              playAnimation();
            }
          })
          .start();

      fadeInEarly(titleView);
      fadeInLate(descriptionView);
    } else {
      playAnimation();
    }
  }


  public void animateIfAttached(boolean animated) {
    if (container != null) {
      animatePhone(animated);
    }
  }
}
