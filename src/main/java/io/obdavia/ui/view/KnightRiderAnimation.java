/*
 * Sweeps a lit colour back and forth across six dot views by animating the fill of each dot's
 * GradientDrawable between two resolved colours. start builds one sweep from 250 ms fades and
 * pulses, offset in 250 ms steps from dot1 to dot6 and back. A listener restarts that sweep each
 * time it ends until stop sets the flag, and stop also cancels the sets that are running. Each
 * dot's background must be a GradientDrawable, or setDotColor throws a ClassCastException.
 */
package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import io.obdavia.ColorResolver;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;

public class KnightRiderAnimation {

    public static final Logger LOG = TaggedLogger.getLogger(KnightRiderAnimation.class, "ui");

    public View dot1;
    public View dot2;
    public View dot3;
    public View dot4;
    public View dot5;
    public View dot6;

    public AnimatorSet forwardSet;
    public AnimatorSet loopSet;

    public final int colorOff;
    public final int colorOn;

    /**
     * Read by the restart listener; set by stop and cleared by start.
     */
    public boolean stopped = false;

    public KnightRiderAnimation(final Context context, View dot1, View dot2, View dot3, View dot4, View dot5, View dot6) {
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.dot5 = dot5;
        this.dot6 = dot6;

        colorOff = ColorResolver.resolveColor(context, R.color.keypad_connecting_dot_off);
        colorOn = ColorResolver.resolveColor(context, R.color.keypad_connecting_dot_on);
    }

    /**
     * Each lambda reads its dot field when it fires, so it sees the view assigned in the
     * constructor, even though field initializers run before the constructor body.
     */
    public ValueAnimator.AnimatorUpdateListener dot1Listener = animation -> setDotColor(dot1, (Integer)animation.getAnimatedValue());

    public ValueAnimator.AnimatorUpdateListener dot2Listener = animation -> setDotColor(dot2, (Integer)animation.getAnimatedValue());

    public ValueAnimator.AnimatorUpdateListener dot3Listener = animation -> setDotColor(dot3, (Integer)animation.getAnimatedValue());

    public ValueAnimator.AnimatorUpdateListener dot4Listener = animation -> setDotColor(dot4, (Integer)animation.getAnimatedValue());

    public ValueAnimator.AnimatorUpdateListener dot5Listener = animation -> setDotColor(dot5, (Integer)animation.getAnimatedValue());

    public ValueAnimator.AnimatorUpdateListener dot6Listener = animation -> setDotColor(dot6, (Integer)animation.getAnimatedValue());

    /**
     * Clears only legacy view Animations on the dots; the Animator sets are ended by stop.
     */
    public void reset() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("reset animation");
        }
        dot1.clearAnimation();
        dot2.clearAnimation();
        dot3.clearAnimation();
        dot4.clearAnimation();
        dot5.clearAnimation();
        dot6.clearAnimation();
    }

    public void start() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("starting animation");
        }

        stopped = false;

        // Lights dot1 during the first 250 ms, before the sweep begins.
        Animator start = fadeIn(dot1Listener, 0);

        forwardSet = new AnimatorSet();
        // Times are offsets within one sweep. pulse(dot2, 0) brightens over 0–250, holds until 500
        // and dims over 500–750. The wave reaches dot6 at 1000 and comes back to dot1, which is
        // lit again by 2500. The whole set ends at 2750, when dot2's last pulse finishes.
        forwardSet.playTogether(
                pulse(dot2Listener, 0),
                fadeOut(dot1Listener, 0),
                pulse(dot3Listener, 250),
                pulse(dot4Listener, 500),
                fadeIn(dot5Listener, 750),
                pulse(dot6Listener, 1000),
                fadeOut(dot5Listener, 1000),
                pulse(dot5Listener, 1250),
                pulse(dot4Listener, 1500),
                pulse(dot3Listener, 1750),
                pulse(dot2Listener, 2000),
                fadeIn(dot1Listener, 2250)
        );

        // restart the sweep until stopped
        forwardSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(stopped) {
                    return;
                }

                // Restarts without the initial 250 ms delay, since dot1 is already lit from the
                // end of the previous sweep.
                animation.setStartDelay(0);
                animation.start();
            }
        });
        forwardSet.setStartDelay(250);

        loopSet = new AnimatorSet();

        // Both run at once, but forwardSet's 250 ms start delay orders it after dot1's fade-in.
        loopSet.playTogether(start, forwardSet);

        loopSet.start();

    }

    public void stop() {
        // AnimatorSet.cancel also fires onAnimationEnd, so the flag must be set first or the
        // listener would restart the sweep.
        stopped = true;

        if(forwardSet != null && forwardSet.isRunning()) {
            forwardSet.cancel();
            forwardSet = null;
        }
        if(loopSet != null && loopSet.isRunning()) {
            loopSet.cancel();
            loopSet = null;
        }
    }

    public final void setDotColor(View dot, int color) {
        ((GradientDrawable)dot.getBackground()).setColor(color);
    }

    /**
     * Interpolates the ARGB value over 250 ms after startDelay; the listener receives each step as
     * an Integer colour.
     */
    public final Animator fadeOut(ValueAnimator.AnimatorUpdateListener listener, int startDelay) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorOn, colorOff);
        animator.setStartDelay(startDelay);
        animator.setDuration(250);
        animator.addUpdateListener(listener);
        return animator;
    }

    public final Animator fadeIn(ValueAnimator.AnimatorUpdateListener listener, int startDelay) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorOff, colorOn);
        animator.setStartDelay(startDelay);
        animator.setDuration(250);
        animator.addUpdateListener(listener);
        return animator;
    }

    public final Animator pulse(ValueAnimator.AnimatorUpdateListener listener, int startDelay) {
        AnimatorSet set = new AnimatorSet();
        // The fade-out's 250 ms delay counts from the end of the fade-in, so the dot holds full
        // colour for 250 ms between the two fades.
        set.playSequentially(fadeIn(listener, startDelay), fadeOut(listener, 250));
        return set;
    }
}
