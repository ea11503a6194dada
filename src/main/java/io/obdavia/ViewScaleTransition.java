/*
 * Shrinks a view toward fixed collapsed dimensions as a BackEvent's progress rises. It then either
 * animates the view back to full scale or slides it down by its visible height. applyProgress and
 * playEnter first call into BaseAnimator and stop if that call returns null. applyScaleFraction
 * sets the scales directly, and buildScaleAnimator animates the same properties back to 1.
 */
package io.obdavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class ViewScaleTransition extends BaseAnimator<View> {
  public final float collapsedWidth;
  public final float collapsedHeight;

  public ViewScaleTransition(View v) {
    super(v);
    Resources resources = v.getResources();
    // Read once here; these are the pixel amounts taken off the width and height at full progress.
    collapsedWidth = resources.getDimension(DimenIds.collapsedWidth);
    collapsedHeight = resources.getDimension(DimenIds.collapsedHeight);
  }

  public void playEnter() {
    if (super.onHandleBackInvoked() == null) return;

    Animator animator = buildScaleAnimator();
    animator.setDuration(resetDuration);
    animator.start();
  }

  public final Animator buildScaleAnimator() {
    AnimatorSet scaler = new AnimatorSet();
    scaler.playTogether(
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f)
    );

    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      // Children are collected when the animator is built, and each child's scaleY returns to 1
      // together with the parent.
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        scaler.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1f));
      }
    }
    scaler.setInterpolator(new EasingInterpolator());
    return scaler;
  }

  public void animateSlideOut(BackEvent backEvent, Animator.AnimatorListener extraListener) {
    // Uses the current visible height, since the view may already be scaled; e.g. height 800 at
    // scaleY 0.95 moves it 760 pixels.
    float distance = view.getHeight() * view.getScaleY();
    ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, distance);
    anim.setInterpolator(new EasingInterpolator());
    anim.setDuration(AnimationMath.lerpDuration(
        startDuration,
        endDuration,
        backEvent.getProgress()
    ));
    anim.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // After the slide, the translation is cleared and the scale for fraction 0 is
            // reapplied, so the view does not stay offset.
            view.setTranslationY(0);
            applyScaleFraction(0);
          }
        });
    if (extraListener != null) {
      anim.addListener(extraListener);
    }
    anim.start();
  }

  public void animateScale(BackEvent backEvent, Animator.AnimatorListener extraListener) {
    Animator animator = buildScaleAnimator();
    animator.setDuration(
        AnimationMath.lerpDuration(
            startDuration,
            endDuration,
            backEvent.getProgress()));
    if (extraListener != null) {
      animator.addListener(extraListener);
    }
    animator.start();
  }

  public void resetAnimation(BackEvent backEvent) {
    super.onStartBackProgress(backEvent);
  }

  public void applyScaleFraction(float scale) {
    float progress = interpolateProgress(scale);
    // Despite the names, these hold the view's width and height in pixels.
    float scaleX = view.getWidth();
    float scaleY = view.getHeight();
    // Unmeasured views are skipped to avoid dividing by zero.
    if (scaleX <= 0f || scaleY <= 0f) return;

    // Fractions of the size to remove. E.g. width 400 with collapsedWidth 40 gives 0.1, so full
    // progress yields scaleX 0.9, and height 800 with collapsedHeight 40 yields scaleY 0.95.
    float targetWidth = collapsedWidth / scaleX;
    float targetHeight = collapsedHeight / scaleY;
    float scaleWidth = AnimationMath.lerp(0f, targetWidth, progress);
    float scaleHeight = AnimationMath.lerp(0f, targetHeight, progress);
    float scaleXFactor = 1f - scaleWidth;
    float scaleYFactor = 1f - scaleHeight;

    view.setScaleX(scaleXFactor);
    // The pivot sits on the bottom edge, so the view shrinks toward its bottom.
    view.setPivotY(scaleY);

    view.setScaleY(scaleYFactor);

    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        // The child's pivot sits on the parent's top edge in child coordinates. A child scaleY of
        // scaleX / scaleY makes the child's combined vertical scale equal the parent's horizontal
        // scale; e.g. 0.9 / 0.95 gives about 0.947.
        child.setPivotY(-child.getTop());
        child.setScaleY(scaleYFactor != 0 ? scaleXFactor / scaleYFactor : 1f);
      }
    }
  }

  public void applyProgress(BackEvent backEvent) {
    if (super.onUpdateBackProgress(backEvent) == null) return;

    applyScaleFraction(backEvent.getProgress());
  }
}
