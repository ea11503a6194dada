/*
 * Draws a lock status ring: an arc that is open at the top, fully closed, or half highlighted,
 * with either a diagonal line or a centered label inside. The ring is drawn in a gray whose
 * brightness depends on the integer state. setState switches states either at once through
 * setToState or through a FadingAnimation. On the animated path, the flags and label change in
 * onAnimationFadedOut, when the ring has faded out. Paints and bounds are created in
 * onFinishInflate and sized in onMeasure, so the view must be inflated from XML before it is
 * measured or drawn.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import io.obdavia.BridgeAuthKinds;
import io.obdavia.LockStateTexts;
import io.obdavia.StringIds;

public class CircleLockView extends View implements Animation.AnimationListener, FadingAnimation.FadingAnimationCallback {
    public Paint arcPaint = null;
    public Paint textPaint = null;
    public RectF arcBounds = null;
    public RectF lineBounds = null;

    public boolean fullArc = false;
    public boolean showLine = false;
    public boolean showHalfArc = false;
    public boolean showText = true;
    public boolean pendingFade = false;
    public String text = null;
    public int timerSeconds = 0;

    public int deviceType;
    public int state = -1;
    public int arcColor;
    public int textColor;
    /**
     * Fraction of half the smaller side that is used as the ring radius; it is read only in
     * onMeasure.
     */
    public float circleScale = 0.6f;
    public FadingAnimation fadingAnimation = null;

    /**
     * Set when a fade is requested while the running animation is already stopping; onAnimationEnd
     * then starts a new fade.
     */
    public boolean restartPending = false;
    public Runnable fadeCallback = null;

    public CircleLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing while an animation exists and the view is not visible.
        if (fadingAnimation != null && getVisibility() != VISIBLE) {
            return;
        }
        arcPaint.setColor(arcColor);

        if (showHalfArc) {
            // Angles run clockwise from three o'clock, so this colors the 90 degree top segment
            // from 225 to 315 and draws the remaining 270 degrees in dark gray.
            canvas.drawArc(arcBounds, 225, 90, false, arcPaint);
            arcPaint.setColor(grayColor(0.15f));
            canvas.drawArc(arcBounds, -45, 270, false, arcPaint);
        } else {
            // A 270 degree sweep leaves that same top quarter open; a 360 degree sweep closes the
            // ring.
            canvas.drawArc(arcBounds, -45, fullArc ? 360 : 270, false, arcPaint);
        }

        if (showLine) {
            canvas.save();
            // Rotating 45 degrees about the center turns the horizontal diameter stored in
            // lineBounds into a diagonal stroke.
            canvas.rotate(45, getMeasuredWidth()/2, getMeasuredHeight()/2);
            canvas.drawLine(lineBounds.left, lineBounds.top, lineBounds.right, lineBounds.bottom, arcPaint);
            canvas.restore();
        } else if (text != null && showText) {
            textPaint.setColor(textColor);
            int x = (int) (getMeasuredWidth() / 2 - textPaint.measureText(text) / 2);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text sits vertically centered.
            int y = (int) (getMeasuredHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        arcPaint = new Paint();
        arcPaint.setColor(0xffffffff);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcBounds = new RectF();
        lineBounds = new RectF();

        textPaint = new TextPaint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);

        setHasTransientState(true);

        // Sets the flags as for state 0xFFFE while the state field stays -1, so a later setState
        // with any other value passes its equality check.
        setToState(65534);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        float centerH = getMeasuredWidth() / 2.0f;
        float centerV = height / 2.0f;

        // Example: a 200 by 100 view gives centers of 100 and 50, a radius of 50 times 0.6 = 30, a
        // thickness of 3, an inner radius of 27 and a text size of 4.86.
        int radius = (int) (Math.min(centerH, centerV) * circleScale);
        int thickness = (int) (radius * 0.1f);

        int innerRadius = radius - thickness;
        // The bounds use the inner radius, so a stroke of width 3 centered on a 27 path reaches
        // 28.5 and stays inside the radius of 30.
        arcBounds.set(centerH - innerRadius, centerV - innerRadius, centerH + innerRadius, centerV + innerRadius);

        lineBounds.set(centerH - innerRadius, centerV, centerH + innerRadius, centerV);

        arcPaint.setStrokeWidth(thickness);
        textPaint.setTextSize(innerRadius * 0.18f);
    }

    @Override
    public void updateColors(int arcColor, int textColor) {
        this.arcColor = arcColor;
        this.textColor = textColor;
    }

    /**
     * Applies a state with no animation. Color and text come from the state field, while the flags
     * come from the argument; setState stores the field first, so the two match.
     */
    private void setToState(int state) {
        arcColor = textColor = grayColor(getTargetColor());
        updateText();
        updateFlags(state);

        clearAnimation();
        invalidate();
    }

    public final void startFade() {
        // Three cases: a running animation that is already stopping gets a restart queued; a
        // missing or finished one is replaced by a new fade; a running one is asked to fade out
        // again.
        if (fadingAnimation != null && fadingAnimation.isStopRequested() && fadingAnimation.isRunning()) {
            restartPending = true;
        } else if (fadingAnimation == null || !fadingAnimation.isRunning()) {
            fadingAnimation = new FadingAnimation(this, this, arcColor);
            fadingAnimation.setAnimationListener(this);
            fadingAnimation.requestFadeOut();
            startAnimation(fadingAnimation);
        } else {
            fadingAnimation.requestFadeOut();
        }
    }

    public final void applyState(int state) {
        startFade();

        if (isActiveState(state) && fadingAnimation != null) {
            fadingAnimation.requestStop();
        }
    }

    public void setStateValue(int state, boolean renderImmediately) {
        this.state = state;
        // Updates the state and visuals without touching any running animation; with
        // renderImmediately false, the change appears at the next redraw.
        arcColor = textColor = grayColor(getTargetColor());
        updateText();
        updateFlags(this.state);
        if (renderImmediately) {
            invalidate();
        }
    }

    public boolean isFading() {
        return fadingAnimation != null;
    }

    private float getTargetColor() {
        // These nine states draw dim, at 0.15 brightness; every other state, including the initial
        // -1, draws at full brightness.
        if (state == 0xFFFE
                || state == 0xFFFC
                || state == 0x0000
                || state == 0xFFFB
                || state == 0x30000
                || state == 0xFFFF
                || state == 0x10000
                || state == 0x40000
                || state == 0x10001) {
            return 0.15f;
        } else {
            return 1f;
        }
    }

    public boolean isWarningState(int state) {
        return state == 0x02 || state == 0x04 || state == 0xFC || state == 0xFD || state == 0x07 || state == 0xFFFD || state == 0x0FFFFFFB;
    }

    /**
     * Whether showing this state first should animate: warning states and status 6 do.
     */
    public boolean shouldAnimate(int state) {
        return isWarningState(state) || state == 0x06;
    }

    /**
     * Draws the current state in the dark idle gray, without changing the state, while the row
     * holding this view is disabled.
     */
    public void showDisabled() {
        cancelFade();
        clearAnimation();
        arcColor = textColor = grayColor(0.15f);
        invalidate();
    }

    public final boolean isActiveState(int state) {
        return state == 0xFE
                || state == 0x03
                || state == 0x06
                || state == 0x05
                || state == 0x01

                || state == 0xFFFF
                || state == 0xFF
                || state == 0xFFFE
                || state == 0x0000

                || state == 0xFFFC
                || state == 0xFFFB
                || state == 0x10000
                || state == 0x40000
                || state == 0x20000
                || state == 0x0FFFFFFA

                || state == 0xFFFA
                || state == 0x30000
                || state == 0x10001
        ;
    }

    public void hideText() {
        // Takes effect at the next updateText; the current label stays until then.
        showText = false;
    }

    public void cancelFade() {
        if (fadingAnimation != null) {
            fadingAnimation.cancel();
            // Set to null so that isFading reports false and startFade builds a new animation.
            fadingAnimation = null;
        }
    }

    /**
     * Stops any running animation or fade, so the next state starts from a clean view.
     */
    public void reset() {
        clearAnimation();
        cancelFade();
        pendingFade = false;
        restartPending = false;
        // -1 is in none of the state sets, so the next setState with any other value always
        // applies.
        state = -1;
    }

    public final void updateText() {
        if (!showText) {
            text = null;
            return;
        }
        // The pending state takes precedence over every device-specific text.
        if (state == 0x1_0001) {
            text = getResources().getString(StringIds.pendingText);
            return;
        }
        BridgeAuthKinds.BridgeAuthKindChecker checker = BridgeAuthKinds.checker;
        // Timer-style device kinds in state 6 show the count format when timerSeconds is positive,
        // for example with 5, and the plain timer text at zero or below.
        if ((checker.isTimerKind(deviceType) || checker.isCountdownKind(deviceType) || checker.isDelayedLockKind(deviceType)) && state == 0x06) {
            if (timerSeconds > 0) {
                text = getResources().getString(StringIds.timerWithCount, timerSeconds);
            } else {
                text = getResources().getString(StringIds.timerText);
            }
        } else {
            int resourceId;
            if (checker.isFallbackTextKind(deviceType) && state == 0xFFFA) {
                resourceId = StringIds.fallbackStateText;
            } else {
                resourceId = LockStateTexts.resolveStateStringId(state, deviceType);
            }
            // Both -1 and 0 mean there is no string for this state, which leaves the label empty.
            if (resourceId != -1 && resourceId != 0) {
                text = getResources().getString(resourceId);
            } else {
                text = null;
            }
        }
    }

    public final void updateFlags(int state) {
        showLine = state == 0xFE;
        showHalfArc = state == 0x20000;
        // State 0xFFFD keeps whatever fullArc value the previous state left, but the line and
        // half-arc flags above are still cleared.
        if (state == 0xFFFD) {
            return;
        }
        // The slash state always gets a closed ring, because showLine is part of this test.
        fullArc = state == 0xFFFE
                || state == 0xFFFF
                || state == 0xFF
                || state == 0x01
                || state == 0x02
                || state == 0x07
                || state == 0x00
                || state == 0xFFFC
                || state == 0xFFFB

                || state == 0x0FFFFFFA
                || state == 0xFC
                || state == 0xFD
                || state == 0x10000
                || state == 0x40000
                || state == 0x1_0001

                || state == 0x30000
                || state == 0x0FFFFFFB
                || showLine;
    }

    /**
     * Builds a gray from an HSV triple with zero hue and saturation, so the value alone sets the
     * brightness: 0.15 gives dark gray and 1 gives white.
     */
    public static int grayColor(float v) {
        float[] hsl = new float[3];
        hsl[0] = 0.0f;
        hsl[1] = 0.00f;
        hsl[2] = v;

        return Color.HSVToColor(hsl);
    }

    public void setState(int state, boolean animated) {
        // Setting the current state again is ignored, so an animation in progress is not
        // restarted.
        if (this.state == state) {
            return;
        }
        this.state = state;

        if (animated) {
            applyState(state);
        } else {
            setToState(state);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // For active states, a repeat while no stop has been requested drops the queued restart
        // and clears the animation from the view.
        if (isActiveState(state) && !fadingAnimation.isStopRequested()) {
            restartPending = false;
            clearAnimation();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared first so that startFade below finds no running animation and builds a new one.
        fadingAnimation = null;

        if (restartPending) {
            restartPending = false;
            startFade();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        pendingFade = false;
    }

    public void setCircleSize(float v) {
        // circleScale is read only in onMeasure, so the new size appears once the view is measured
        // again.
        circleScale = v;
        invalidate();
    }

    public void setAdditionalFadeCallback(Runnable runnable) {
        fadeCallback = runnable;
    }

    @Override
    public void onAnimationFadedOut() {
        // The extra callback runs once and is then dropped.
        if (fadeCallback != null) {
            fadeCallback.run();
            fadeCallback = null;
        }
        // Flags and text for the stored state are applied at the faded-out point, and the
        // animation's base brightness then follows the new state.
        updateFlags(state);
        updateText();

        if (isFading()) {
            fadingAnimation.setBaseValue(getTargetColor());
        }

        if (pendingFade) {
            pendingFade = false;
            if (isFading()) {
                fadingAnimation.requestStop();
            }
        }
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setTimerSeconds(int seconds) {
        this.timerSeconds = seconds;
        // Rebuilds the label at once, so a timer state shows the new count.
        updateText();
        invalidate();
    }
}
