/*
 * Animates a view sliding off toward its gravity side and reshaping in place, with direct children
 * counter-scaled. playSlideOut moves the view sideways by its scaled width plus its side margin.
 * When the slide ends, it resets translation and reapplies the scale for progress 0. onProgress
 * passes a TransitionState's progress and direction into applyScale. applyScale pivots on the
 * gravity side and derives X and Y scale from the resource offsets divided by the view's size.
 * playScaleIn animates the view and its children back to scale 1.
 */
package io.obdavia;

import androidx.core.view.ViewCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class SlideScaleTransition extends BaseAnimator<View> {

    public final float slideDistance;
    public final float pivotXOffset;
    public final float pivotYOffset;

    public SlideScaleTransition(View view) {
        super(view);
        Resources resources = view.getResources();
        // The three dimensions are read once here; later size changes of the view don't refresh
        // them.
        pivotXOffset = resources.getDimension(DimenIds.PIVOT_X_OFFSET);
        slideDistance = resources.getDimension(DimenIds.SLIDE_DISTANCE);
        pivotYOffset = resources.getDimension(DimenIds.PIVOT_Y_OFFSET);
    }

    /**
     * Restores the view and each direct child to full scale; children get SCALE_X and SCALE_Y
     * reset, undoing the counter-scale from applyScale.
     */
    public void playScaleIn() {
        if (this.getView() == null) return;
        // playTogether runs once per child, adding each child's pair to the same set so all
        // animators start together.
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1.0f),
                ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1.0f));
        if (this.view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) this.view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                animator.playTogether(ObjectAnimator.ofFloat(vg.getChildAt(i), View.SCALE_X, 1.0f),
                        ObjectAnimator.ofFloat(vg.getChildAt(i), View.SCALE_Y, 1.0f));
            }
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * True only when every bit of thisGravity is set after GravityUtils resolves gravity against
     * the view's layout direction.
     */
    public final boolean hasGravity(int gravity, int thisGravity) {
        return (GravityUtils.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this.view)) & thisGravity) == thisGravity;
    }

    /**
     * Returns 0 when the layout params carry no margins, so the slide distance is then just the
     * scaled width.
     */
    public final int getMarginForSide(boolean leftSide) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) p;
            if (leftSide) return mlp.leftMargin;
            else return mlp.rightMargin;
        }
        return 0;
    }

    public void playSlideOut(TransitionState state, int gravity, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener onUpdate) {
        // Direction 0 counts as appearing; the value is captured for the end listener.
        boolean appearing = state.getDirection() == 0;
        boolean leftSide = hasGravity(gravity, Gravity.LEFT);
        // Clears the view fully, e.g. width 200 at scaleX 1.1 with a 16 px margin gives 236,
        // negated when the view sits on the left.
        float translateX = this.view.getWidth() * this.view.getScaleX() + getMarginForSide(leftSide);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, leftSide ? -translateX : translateX);
        if (onUpdate != null) {
            animator.addUpdateListener(onUpdate);
        }
        animator.setInterpolator(new SlideInterpolator());
        // The duration is chosen between minDuration and maxDuration from the state's current
        // progress.
        animator.setDuration(InterpolationUtils.interpolateDuration(minDuration, maxDuration, state.getProgress()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation goes back to 0 and the scale for progress 0 is reapplied, so the
                // view returns to its resting place after leaving.
                view.setTranslationX(0.0f);
                applyScale(0.0f, appearing, gravity);
            }
        });
        // The caller's listener is added after the internal reset listener.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    // Children get the inverse scale so their content keeps its proportions
    public void applyScale(float progress, boolean appearing, int gravity) {
        float v = lerp(progress);
        boolean leftSide = hasGravity(gravity, Gravity.LEFT);
        // True when appearing on the left or leaving on the right; it picks the stretching slide
        // distance over the shrinking negative pivot offset.
        boolean innerAnim = appearing == leftSide;
        final int width = this.view.getWidth();
        final int height = this.view.getHeight();
        // Before layout the size is 0, and the divisions below would fail, so nothing is changed.
        if (width <= 0 || height <= 0) {
            return;
        }

        // The offsets become fractions of the size, e.g. a 24 px slide distance on a 240 px wide
        // view gives 0.1.
        final float pivotX = pivotXOffset / width;
        final float slideDist = slideDistance / width;
        final float pivotY = pivotYOffset / height;

        // The pivot sits on the gravity edge, so width changes grow or shrink away from that side.
        this.view.setPivotX(leftSide ? 0.0f : (float) width);
        // scaleXVal is the offset interpolated from 0 toward slideDist or -pivotX by v, and scaleX
        // is 1 plus it.
        float scaleXVal = InterpolationUtils.lerp(0.0f, innerAnim ? slideDist : -pivotX, v);
        float scaleX = scaleXVal + 1.0f;
        this.view.setScaleX(scaleX);
        float scaleY = 1.0f - InterpolationUtils.lerp(0.0f, pivotY, v);
        this.view.setScaleY(scaleY);
        if (this.view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) this.view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // In parent coordinates these pivots land on the parent's far edge, e.g. left +
                // width - right + childWidth equals width when leftSide, and 0 otherwise; Y pivots
                // land on the parent's top.
                child.setPivotX(leftSide ? (float) (width - child.getRight() + child.getWidth()) : (float) (-child.getLeft()));
                child.setPivotY(-child.getTop());
                // Only inner animations counter the stretch with 1 - scaleXVal; shrinking leaves
                // children at 1 in X.
                float scaleX2 = innerAnim ? 1.0f - scaleXVal : 1.0f;
                // E.g. scaleX 1.05, scaleY 0.95 and scaleX2 0.95 give 1.05; a scaleY of 0 falls
                // back to 1 to avoid dividing by zero.
                float scaleY2 = scaleY != 0.0f ? scaleX / scaleY * scaleX2 : 1.0f;
                child.setScaleX(scaleX2);
                child.setScaleY(scaleY2);
            }
        }
    }

    public void onProgress(TransitionState state, int gravity) {
        // Nothing is scaled when the base prepare returns null for this state.
        if (super.prepare(state) == null) {
            return;
        }
        final boolean appearing = state.getDirection() == 0;
        applyScale(state.getProgress(), appearing, gravity);
    }

    public void onAppear(TransitionState state) {
        super.start(state);
    }
}
