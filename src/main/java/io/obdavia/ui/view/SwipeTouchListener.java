/*
 * Drives one swipeable row from touch events. DOWN records the start point and opens a
 * VelocityTracker. MOVE decides once per gesture whether the drag becomes a horizontal or an
 * upward swipe, then moves the views. UP or CANCEL picks the outcome, animates the views home via
 * slideBack and clears the gesture state via endGesture. Distances use raw screen coordinates, so
 * shifting the main view does not change the measured drag. The fields hold the per-gesture state
 * shared between these calls, and reset puts views and flags back outside a gesture.
 */
package io.obdavia.ui.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import io.obdavia.R;

/**
 * Swipe handling of one lock row or card (the single-view form of SwipeListTouchListener): dragging
 * the main view sideways reveals the left or right action view; releasing past 30% of the width, or
 * a fast horizontal fling, triggers that action; an upward drag past the same share of the height
 * triggers the up action. A press that does not move becomes a click on the main view.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public interface SwipeableView {
        View getView();
        View getMainView();
        View getLeftActionView();
        View getRightActionView();
        boolean allowLeftAction();
        boolean allowRightAction();
        boolean allowUpAction();
    }

    public interface ActionCallback {
        /** The left action view was revealed (a drag to the right) and released. */
        void onSwipedLeft();
        /** The right action view was revealed (a drag to the left) and released. */
        void onSwipedRight();
        void onUpAction();
        /** A started swipe was released before it armed its action. */
        default void onSwipeCancelled() {
        }
    }

    public final SwipeableView swipeableView;
    public final ActionCallback callback;
    public final int touchSlop;
    public final int minFlingVelocity;
    public final long animationDuration;
    public final Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Non-null only between a DOWN and the end of its gesture; the null checks in MOVE, UP and
     * CANCEL ignore events of a gesture whose DOWN this listener did not see.
     */
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public boolean swiping;
    public boolean swipingUp;
    public boolean pastThreshold;
    /**
     * The slop distance already used up when the swipe started; it is subtracted so the view
     * starts moving from the finger's current spot without a jump.
     */
    public float swipeOffset;

    public SwipeTouchListener(SwipeableView swipeableView, ActionCallback callback) {
        this.swipeableView = swipeableView;
        this.callback = callback;
        View view = swipeableView.getView();
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // As in SwipeListTouchListener, only a fast flick counts as a fling swipe.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 48;
        animationDuration = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /** Puts the main and action views back in place, ending any swipe in progress. */
    public void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
        swipingUp = false;
        pastThreshold = false;
        // The width offsets park each action view just outside its own edge of the row.
        int width = swipeableView.getView().getWidth();
        swipeableView.getMainView().setTranslationX(0);
        swipeableView.getMainView().setTranslationY(0);
        swipeableView.getLeftActionView().setTranslationX(-width);
        swipeableView.getRightActionView().setTranslationX(width);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View mainView = swipeableView.getMainView();
        View leftActionView = swipeableView.getLeftActionView();
        View rightActionView = swipeableView.getRightActionView();
        // At least 1 pixel, so a view not yet laid out still has a positive 30% threshold.
        int width = Math.max(swipeableView.getView().getWidth(), 1);
        int height = Math.max(swipeableView.getView().getHeight(), 1);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                pastThreshold = false;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                leftActionView.setBackgroundColor(view.getResources().getColor(R.color.nuki_swipe_gray));
                rightActionView.setBackgroundColor(view.getResources().getColor(R.color.nuki_swipe_gray));
                // Consumed, so the MOVE and UP of this gesture come here too.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null)
                    break;
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (!swiping && !swipingUp) {
                    // A horizontal swipe needs more than the slop sideways, a vertical part under
                    // half the horizontal one, and the action on that side allowed; e.g. slop 16,
                    // dx 40, dy 15 starts a swipe to the right with offset 16.
                    if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2
                            && ((deltaX > 0 && swipeableView.allowLeftAction()) || (deltaX < 0 && swipeableView.allowRightAction()))) {
                        swiping = true;
                        swipeOffset = deltaX > 0 ? touchSlop : -touchSlop;
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (-deltaY > touchSlop && Math.abs(deltaX) < -deltaY / 2 && swipeableView.allowUpAction()) {
                        swipingUp = true;
                        swipeOffset = -touchSlop;
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // Continuing the example, dx 40 moves the main view 24 px.
                    deltaX -= swipeOffset;
                    boolean showLeftAction = deltaX > 0;
                    if ((showLeftAction && !swipeableView.allowLeftAction()) || (!showLeftAction && !swipeableView.allowRightAction()))
                        deltaX = 0;
                    boolean wasPastThreshold = pastThreshold;
                    // For a 1000 px wide row the action arms beyond 300 px. The colour is only
                    // touched when this flips: the revealed action view turns yellow when armed
                    // and grey again when dragged back.
                    pastThreshold = Math.abs(deltaX) > width * 0.3;
                    if (pastThreshold != wasPastThreshold) {
                        View actionView = showLeftAction ? leftActionView : rightActionView;
                        actionView.setBackgroundColor(view.getResources().getColor(pastThreshold ? R.color.nuki_yellow : R.color.nuki_swipe_gray));
                    }
                    leftActionView.setVisibility(View.VISIBLE);
                    rightActionView.setVisibility(View.VISIBLE);
                    mainView.setTranslationX(deltaX);
                    // Both action views shift by the same delta so each inner edge stays against
                    // the main view's edge.
                    leftActionView.setTranslationX(-width + deltaX);
                    rightActionView.setTranslationX(width + deltaX);
                } else if (swipingUp) {
                    // Clamped at 0 so the main view only moves up, never below its place; a 200 px
                    // tall row arms at more than 60 px up.
                    deltaY = Math.min(deltaY - swipeOffset, 0);
                    pastThreshold = -deltaY > height * 0.3;
                    mainView.setTranslationY(deltaY);
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null)
                    break;
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                velocityTracker.addMovement(event);
                // Velocities are in pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                // A fling only counts while a swipe runs and the finger moves faster sideways than
                // vertically. It must also move in the direction the view is already shifted, so
                // flicking back towards the start does not trigger an action.
                boolean fling = swiping && minFlingVelocity <= velocityX && velocityY < velocityX
                        && velocityTracker.getXVelocity() * mainView.getTranslationX() > 0;

                if (swiping && (pastThreshold || fling)) {
                    // The side is taken from the view's shift at release.
                    boolean leftAction = mainView.getTranslationX() > 0;
                    if (fling) {
                        // A fling can arm the action below the 30% mark, so its colour is set here
                        // as well.
                        View actionView = leftAction ? leftActionView : rightActionView;
                        actionView.setBackgroundColor(view.getResources().getColor(R.color.nuki_yellow));
                    }
                    // The views animate home in every armed case, so the callback does not have to
                    // restore them.
                    slideBack(mainView, leftActionView, rightActionView, width);
                    if (leftAction)
                        callback.onSwipedLeft();
                    else
                        callback.onSwipedRight();
                } else if (swipingUp && pastThreshold) {
                    mainView.animate().translationY(0).setInterpolator(interpolator).setDuration(animationDuration).setListener(null);
                    callback.onUpAction();
                } else {
                    // A swipe that started but did not arm is rolled back and reported. A drag
                    // past the slop that never started a swipe ends with neither a callback nor a
                    // click.
                    if (swiping || swipingUp) {
                        slideBack(mainView, leftActionView, rightActionView, width);
                        callback.onSwipeCancelled();
                    } else if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                        // Only a press that stayed within the slop on both axes becomes a click.
                        mainView.performClick();
                    }
                }
                endGesture();
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null)
                    break;
                // A cancelled gesture never fires an action or a click; only a swipe in progress
                // is rolled back and reported.
                if (swiping || swipingUp) {
                    slideBack(mainView, leftActionView, rightActionView, width);
                    callback.onSwipeCancelled();
                }
                endGesture();
                break;
            }
        }
        // Reached for CANCEL and for ignored events, which are left unconsumed.
        return false;
    }

    private void slideBack(View mainView, View leftActionView, View rightActionView, int width) {
        mainView.animate().translationX(0).translationY(0).setInterpolator(interpolator).setDuration(animationDuration).setListener(null);
        leftActionView.animate().translationX(-width).setInterpolator(interpolator).setDuration(animationDuration).setListener(null);
        rightActionView.animate().translationX(width).setInterpolator(interpolator).setDuration(animationDuration).setListener(null);
    }

    private void endGesture() {
        // swipeOffset is not cleared here; it is set again whenever a new swipe starts.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downX = 0;
        downY = 0;
        swiping = false;
        swipingUp = false;
        pastThreshold = false;
    }
}
