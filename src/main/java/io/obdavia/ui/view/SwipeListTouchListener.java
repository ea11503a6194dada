/*
 * Turns horizontal drags on list rows into swipe actions. The listener is attached to a ListView,
 * and only child rows that implement SwipeableView respond. ACTION_DOWN finds the touched row and
 * caches its main and action views. ACTION_MOVE decides whether the drag is a swipe and, once it
 * is, slides the row and its two action views together. ACTION_UP either commits the action, by a
 * distance threshold or a fling, or snaps the row back. The fields hold the state of the gesture
 * in progress, and the scroll listener set up in the constructor supplies the listDragging and
 * scrollActive flags that block or suppress swipes and clicks.
 */
package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import io.obdavia.R;

public class SwipeListTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
        AbsListView.OnScrollListener {

    /**
     * Starts at 1, so the first onTouch reads the real list width. Any value below 2 makes the
     * next touch read it again.
     */
    public int viewWidth = 1;

    public ListView listView;
    public SwipeableView swipeableView = null;
    public View mainView = null;
    public View leftActionView = null;
    public View rightActionView = null;
    /**
     * Set by the GestureDetector's long-press callback and cleared on each ACTION_DOWN. On release
     * it suppresses the click.
     */
    public boolean longPressed = false;
    public boolean scrollActive = false;

    public float downX;
    public float downY;

    /**
     * True once a drag has been claimed as a swipe. From then on, move events are consumed and the
     * list is told not to intercept.
     */
    public boolean swiping;
    /**
     * Non-null only between a DOWN that hit a swipeable row and the matching UP or CANCEL. MOVE,
     * UP and CANCEL all do nothing while it is null.
     */
    public VelocityTracker velocityTracker;
    public int downPosition;
    public View downView;
    public Interpolator interpolator = null;

    public boolean listDragging;
    /**
     * Whether the current displacement exceeds 30% of viewWidth. It is reset on DOWN, and on UP it
     * alone is enough to commit the action.
     */
    public boolean pastThreshold;

    public GestureDetector gestureDetector;

    /**
     * Distances and velocities come from ViewConfiguration, so they are in device pixels scaled
     * for density.
     */
    public int touchSlop;
    public int minFlingVelocity;
    public long animationDuration;
    /**
     * Plus or minus touchSlop, set when a swipe starts. It is subtracted from later deltas so the
     * row starts moving from zero instead of jumping by the slop distance.
     */
    public int swipeOffset;

    /**
     * Contract for swipeable rows. The allow methods gate each drag direction, and onLeftAction
     * and onRightAction are invoked when a swipe commits. Both action views must be non-null,
     * because DOWN recolours them straight away.
     */
    public interface SwipeableView {
        View getView();
        View getMainView();
        View getLeftActionView();
        View getRightActionView();
        boolean allowLeftAction();
        boolean allowRightAction();
        void onLeftAction();
        void onRightAction();
    }

    /**
     * Installs its own scroll listener on the list, which replaces any existing one. The fling
     * threshold is 48 times the platform minimum, and the animation duration is the system short
     * animation time in milliseconds.
     */
    public SwipeListTouchListener(ListView listView) {
        this.listView = listView;
        this.listView.setOnScrollListener(createScrollListener());
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 48;
        animationDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        interpolator = new DecelerateInterpolator();
        gestureDetector = new GestureDetector(listView.getContext(), this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        longPressed = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the listener from createScrollListener is registered by the constructor. This
        // method updates scrollActive only if the instance itself is set as a scroll listener
        // elsewhere.
        scrollActive = (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        // Every event is fed to the detector first so that onLongPress can set longPressed before
        // UP checks it.
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                longPressed = false;
                // While the list is being touch-scrolled, no new swipe can begin.
                if (listDragging)
                    return false;

                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // Raw screen coordinates minus the list's screen origin give list-relative points,
                // the same space as the children's hit rects.
                int x = (int) event.getRawX() - listViewCoords[0];
                int y = (int) event.getRawY() - listViewCoords[1];
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    if (!(child instanceof SwipeableView))
                        continue;

                    child.getHitRect(rect);
                    if (rect.contains(x,y)) {
                        downView = child;
                        swipeableView = (SwipeableView)downView;
                        mainView = swipeableView.getMainView();
                        leftActionView = swipeableView.getLeftActionView();
                        rightActionView = swipeableView.getRightActionView();
                        break;
                    }
                }

                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.getPositionForView(downView);

                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    // Both action views are reset to gray because a previous commit may have left
                    // one coloured yellow.
                    pastThreshold = false;

                    leftActionView.setBackgroundColor(downView.getResources().getColor(R.color.nuki_swipe_gray));
                    rightActionView.setBackgroundColor(downView.getResources().getColor(R.color.nuki_swipe_gray));
                }

                // Returning false lets the list keep handling the down event for its own scrolling
                // and clicks.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                // The tracker is null when DOWN missed every swipeable row, so there is no gesture
                // to cancel.
                if (velocityTracker == null)
                    break;

                if (downView != null && swiping) {
                    // cancel
                    mainView.animate()
                            .translationX(0)
                            .setDuration(animationDuration)
                            .setListener(null);

                    rightActionView.animate()
                            .translationX(viewWidth)
                            .setInterpolator(interpolator)
                            .setDuration(animationDuration)
                            .setListener(null);

                    leftActionView.animate()
                            .translationX(-viewWidth)
                            .setInterpolator(interpolator)
                            .setDuration(animationDuration)
                            .setListener(null);
                }

                // Resetting to INVALID_POSITION and clearing downView makes a stray later UP or
                // MOVE find no active gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION ;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null)
                    break;

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Units of 1000 give velocity in pixels per second, which is the same scale as
                // minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean swipe = false;

                // A fling counts only once a swipe is already under way, the horizontal speed
                // reaches the minimum, and horizontal speed beats vertical, so diagonal flicks are
                // ignored; it must also head the way the row is displaced, so a flick back to
                // cancel, or a row held at 0 on a disallowed side, is no swipe.
                if (swiping && (minFlingVelocity <= velocityX) && (velocityY < velocityX)
                        && (velocityTracker.getXVelocity() * mainView.getTranslationX() > 0)) {
                    swipe = true;
                }
                // A release commits if the row passed 30% of its width or was flung, and only if
                // the row still had a valid adapter position at DOWN.
                if ((pastThreshold || swipe) && downPosition != ListView.INVALID_POSITION) {
                    // swipe
                    float inverseMainViewTranslation = viewWidth - Math.abs(mainView.getTranslationX());
                    // A positive translation means the row moved right. That brings leftActionView
                    // to 0 and calls onLeftAction.
                    boolean showRightAction = mainView.getTranslationX() > 0;
                    long animationDuration = swipe ? (long)((inverseMainViewTranslation / velocityX) * 1000.0f) : this.animationDuration;

                    if (swipe) {
                        View actionView = showRightAction ? leftActionView : rightActionView;
                        actionView.setBackgroundColor(actionView.getResources().getColor(R.color.nuki_yellow));
                    }

                    leftActionView.animate()
                            .translationX(showRightAction ? 0 : -viewWidth)
                            .setInterpolator(interpolator)
                            .setDuration(animationDuration)
                            .setListener(null);

                    rightActionView.animate()
                            .translationX(showRightAction ? viewWidth : 0)
                            .setInterpolator(interpolator)
                            .setDuration(animationDuration)
                            .setListener(null);

                    // Copies are captured because the next ACTION_DOWN overwrites the fields
                    // before this animation ends.
                    final View currentMainView = mainView;
                    final ViewPropertyAnimator mainViewTranslationAnimator = currentMainView.animate();
                    final View currentLeftActionView = leftActionView;
                    final View currentRightActionView = rightActionView;
                    final int currentViewWidth = viewWidth;
                    final boolean left = showRightAction;
                    final long currentAnimationTime = this.animationDuration;
                    mainViewTranslationAnimator.translationX(showRightAction ? viewWidth : -viewWidth)
                            .setInterpolator(interpolator)
                            .setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // reset main view, then slide the action views back after a delay
                                    currentMainView.setTranslationX(0);

                                    // Once the row is back at 0, the revealed action view stays in
                                    // place and the other one jumps off-screen at once. One second
                                    // later both slide out.
                                    if (left)
                                        currentRightActionView.setTranslationX(currentViewWidth);
                                    else
                                        currentLeftActionView.setTranslationX(-currentViewWidth);

                                    currentMainView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentLeftActionView.animate()
                                                    .translationX(-currentViewWidth)
                                                    .setInterpolator(interpolator)
                                                    .setDuration(currentAnimationTime)
                                                    .setListener(null);

                                            currentRightActionView.animate()
                                                    .translationX(currentViewWidth)
                                                    .setInterpolator(interpolator)
                                                    .setDuration(currentAnimationTime)
                                                    .setListener(null);
                                        }
                                    }, 1000);
                                }
                            });

                    // The callback fires as soon as the animations start, not when they finish.
                    if (showRightAction)
                        swipeableView.onLeftAction();
                    else
                        swipeableView.onRightAction();
                } else {
                    // This path is reached on release below the threshold with no qualifying
                    // fling, so any displacement is animated back to rest.
                    if (mainView.getTranslationX() != 0) {
                        // cancel
                        mainView.animate()
                                .translationX(0)
                                .setInterpolator(interpolator)
                                .setDuration(animationDuration)
                                .setListener(null);

                        leftActionView.animate()
                                .translationX(-viewWidth)
                                .setInterpolator(interpolator)
                                .setDuration(animationDuration)
                                .setListener(null);

                        rightActionView.animate()
                                .translationX(viewWidth)
                                .setInterpolator(interpolator)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }

                    // only attempt to click if the motion event hadn't moved
                    if (!swiping && !scrollActive && (Math.abs(deltaX) < touchSlop) && !longPressed)
                        swipeableView.getMainView().performClick();
                }

                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION ;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The move is ignored if there is no tracked gesture, or if the list started
                // touch-scrolling first.
                if (velocityTracker == null || listDragging)
                    break;

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts only after the slop is exceeded horizontally and the vertical
                // motion stays under half the horizontal, so mostly vertical drags remain list
                // scrolls.
                if (!swiping && (Math.abs(deltaX) > touchSlop) && (Math.abs(deltaY) < (Math.abs(deltaX) / 2))) {
                    // A leftward drag needs allowRightAction and a rightward drag needs
                    // allowLeftAction. A disallowed direction never starts a swipe.
                    if ((deltaX < 0 && swipeableView.allowRightAction()) || (deltaX > 0 && swipeableView.allowLeftAction())) {
                        swiping = true;
                        swipeOffset = deltaX > 0 ? touchSlop : -touchSlop;
                        // This stops the list from taking the gesture over. The synthetic
                        // ACTION_CANCEL makes the list drop its pending press, click or scroll
                        // handling for this touch.
                        listView.requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (event.getActionIndex()
                                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }

                if (swiping) {
                    // Example with touchSlop 16: a raw delta of 20 becomes a translation of 4.
                    deltaX -= swipeOffset;

                    boolean showRightAction = deltaX > 0;
                    // Dragging back past the origin into a disallowed direction pins the row at 0
                    // instead of revealing that side.
                    if ((showRightAction && !swipeableView.allowLeftAction()) || (!showRightAction && !swipeableView.allowRightAction()))
                        deltaX = 0;
                    boolean wasPastThreshold = pastThreshold;
                    pastThreshold = Math.abs(deltaX) > (viewWidth * 0.3);
                    // The background is recoloured only when the threshold is crossed in either
                    // direction, not on every move.
                    if (pastThreshold != wasPastThreshold) {
                        View actionView = showRightAction ? leftActionView : rightActionView;
                        actionView.setBackgroundColor(actionView.getResources().getColor(pastThreshold ? R.color.nuki_yellow : R.color.nuki_swipe_gray));
                    }
                    leftActionView.setVisibility(View.VISIBLE);
                    rightActionView.setVisibility(View.VISIBLE);

                    mainView.setTranslationX(deltaX);
                    // The action views sit one full width to each side of the main view, so they
                    // stay flush with its edges as it moves.
                    leftActionView.setTranslationX(-viewWidth + deltaX);
                    rightActionView.setTranslationX(viewWidth + deltaX);

                    // Consuming the moves keeps the list from acting on them while the swipe is in
                    // progress.
                    return true;
                }

                break;
            }
        }

        return false;
    }

    public final void setIdle(boolean idle) {
        // listDragging is the inverse of idle, and it blocks new swipes on DOWN and MOVE.
        listDragging = !idle;
    }

    public final AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL counts as dragging, so a fling still allows a
                // swipe to start. scrollActive, however, is true in any non-idle state and
                // suppresses the click on release.
                setIdle(scrollState != SCROLL_STATE_TOUCH_SCROLL);
                scrollActive = (scrollState != SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }
}
