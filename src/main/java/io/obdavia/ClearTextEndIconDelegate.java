/*
 * Drives a clear-text icon at the end of a text field: clicking it empties the text, and the icon
 * shows only while the field or the icon has focus and the text is not empty. Focus changes and
 * text edits feed animateEndIcon, which fades and scales the icon in or fades it out, switching
 * the layout's icon visibility at the start or end of those animations. setUp must run before
 * anything that calls animateEndIcon, because the show and hide animators are created only in
 * initAnimators.
 */
package io.obdavia;

import com.google.android.material.motion.MotionUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.EndCompoundLayout;

public class ClearTextEndIconDelegate extends EndIconDelegate {
    /**
     * Fallback durations in milliseconds, used when the theme gives no short motion duration; the
     * scale animation grows the icon from 0.8 to full size.
     */
    private static final int ANIMATION_FADE_DURATION = 100;
    private static final int ANIMATION_SCALE_DURATION = 150;
    private static final float ANIMATION_SCALE_FROM_VALUE = 0.8f;

    public final int alphaDuration;
    public final int scaleDuration;

    public final TimeInterpolator alphaInterpolator;
    public final TimeInterpolator scaleInterpolator;

    public EditText editText;
    public final View.OnClickListener clearClickListener;
    public final View.OnFocusChangeListener focusChangeListener;
    public AnimatorSet showAnimator;
    public ValueAnimator hideAnimator;

    public ClearTextEndIconDelegate(EndCompoundLayout textInputLayout) {
        super(textInputLayout);
        clearClickListener =
                view -> {
                    // With no field attached yet there is nothing to clear.
                    if (editText == null) { return; }

                    // Clears the text and refreshes the icon state.
                    Editable text = editText.getText();
                    if (text != null) { text.clear(); }
                    refreshIconState();
                };

        // One listener serves both the field and the icon, so focus moving between them re-checks
        // shouldShowEndIcon each time.
        focusChangeListener =
                (view, hasFocus) -> animateEndIcon(shouldShowEndIcon());

        alphaDuration = MotionUtils.resolveThemeDuration(textInputLayout.getContext(), MaterialAttrs.motionDurationShort, ANIMATION_FADE_DURATION);
        scaleDuration = MotionUtils.resolveThemeDuration(textInputLayout.getContext(), MaterialAttrs.motionDurationShort, ANIMATION_SCALE_DURATION);

        alphaInterpolator = MotionUtils.resolveThemeInterpolator(textInputLayout.getContext(), MaterialAttrs.motionEasingLinearInterpolator, InterpolationUtils.LINEAR_INTERPOLATOR);
        scaleInterpolator = MotionUtils.resolveThemeInterpolator(textInputLayout.getContext(), MaterialAttrs.motionEasingEmphasizedInterpolator, InterpolationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
    }

    public final void animateEndIcon(final boolean shouldIconBeActivated) {
        // True when the icon's current visibility already equals the requested state; the animator
        // is then started and ended at once to jump to its final values. Example: with the icon
        // visible and shouldIconBeActivated true, this is true, so alpha and scale go straight to
        // 1 with no visible animation.
        boolean isEndIconVisible = endLayout.isEndIconVisible() == shouldIconBeActivated;
        // A show already in progress keeps running instead of restarting; hiding has no such
        // check.
        if (shouldIconBeActivated && !showAnimator.isRunning()) {
            hideAnimator.cancel();
            showAnimator.start();
            if (isEndIconVisible) { showAnimator.end(); }
        }
        else if (!shouldIconBeActivated) {
            showAnimator.cancel();
            hideAnimator.start();
            if (isEndIconVisible) { hideAnimator.end(); }
        }
    }

    public final ValueAnimator createAlphaAnimator(final float... alphaValues) {
        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(alphaValues);
        alphaAnimator.setInterpolator(alphaInterpolator);
        alphaAnimator.setDuration(alphaDuration);
        alphaAnimator.addUpdateListener(valueAnimator -> {
            float alpha = (float) valueAnimator.getAnimatedValue();
            endIconView.setAlpha(alpha);
        });
        return alphaAnimator;
    }

    public final ValueAnimator createScaleAnimator() {
        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(ANIMATION_SCALE_FROM_VALUE, 1f);
        scaleAnimator.setInterpolator(scaleInterpolator);
        scaleAnimator.setDuration(scaleDuration);
        scaleAnimator.addUpdateListener(valueAnimator -> {
            float scale = (float) valueAnimator.getAnimatedValue();
            endIconView.setScaleX(scale);
            endIconView.setScaleY(scale);
        });
        return scaleAnimator;
    }

    public final void initAnimators() {
        final ValueAnimator scaleAnimator = createScaleAnimator();
        final ValueAnimator alphaAnimator = createAlphaAnimator(0f, 1f);

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(scaleAnimator, alphaAnimator);
        // The icon becomes visible as the show animation starts so the fade-in can be seen, and
        // turns invisible only when the fade-out ends.
        showAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        endLayout.setEndIconVisible(true);
                    }
                });

        hideAnimator = createAlphaAnimator(1f, 0f);
        hideAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) { endLayout.setEndIconVisible(false); }
                });
    }

    /**
     * All three must hold: a field is attached, the field or the icon has focus, and the field
     * holds at least one character.
     */
    public final boolean shouldShowEndIcon() {
        return editText != null
                && (editText.hasFocus() || endIconView.hasFocus())
                && editText.getText().length() > 0;
    }

    @Override
    public int getIconDrawableResId() {
        return MaterialDrawables.clear_text_icon;
    }

    @Override
    public int getIconContentDescriptionResId() {
        return MaterialStrings.clear_text_content_description;
    }

    @Override
    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public View.OnClickListener getOnIconClickListener() {
        return clearClickListener;
    }

    @Override
    public View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Sets the starting visibility directly, with no animation.
        textInputLayout.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public void onSuffixVisibilityChanged(boolean isEndIconChecked) {
        // With suffix text, visibility follows isEndIconChecked here and afterEditTextChanged
        // ignores edits; without it, only text edits drive the icon.
        if (endLayout.getSuffixText() == null) { return; }
        animateEndIcon(isEndIconChecked);
    }

    @Override
    public void setUp() {
        initAnimators();
    }

    @Override
    public void afterEditTextChanged(Editable s) {
        if (endLayout.getSuffixText() != null) { return; }
        animateEndIcon(shouldShowEndIcon());
    }

    @Override
    public void tearDown() {
        // Posted to the field's message queue, so it runs after the current work and still needs
        // the animators made in setUp.
        if (editText != null) { editText.post(() -> animateEndIcon(true)); }
    }
}
