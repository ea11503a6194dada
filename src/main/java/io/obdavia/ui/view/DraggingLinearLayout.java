/*
 * Lets the user swap two stacked lock views by long-press dragging one over the other. A long
 * press inside lock2 (checked first) or lock1 starts a drag: both locks are disabled, the other
 * lock is hidden behind a bitmap snapshot placed in container, and the dragged lock is tinted and
 * scaled up. ViewDragHelper then moves the dragged lock vertically. Crossing a 250 px threshold
 * slides the snapshot into the dragged lock's original slot, and the release settles the dragged
 * lock into one of the two recorded slots. When settling ends, the state is reset and, if the swap
 * held, the SwapCallback is told. setViews must run before the first layout or touch, because
 * onLayout and the drag path read the lock fields.
 */
package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.customview.widget.ViewDragHelper;
import io.obdavia.R;
import androidx.core.view.ViewCompat;

public class DraggingLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    public interface SwapCallback {
        void onViewsSwapped();
    }

    /**
     * Created with sensitivity 2, which halves the touch slop the helper needs before it treats
     * movement as a drag.
     */
    public ViewDragHelper dragHelper;
    public SwapCallback swapCallback;

    public LinearLayout container;        // holds the snapshot image while dragging
    public SingleLockView lock1;         // the BOTTOM view
    public SingleLockView lock2;         // the TOP view
    public SingleLockView draggedLock;   // which of [lock1|lock2] is being dragged
    public View placeholder;

    public ImageView dragImage = null;

    public boolean disallowDragAndDrop = false;
    /**
     * True from beginDrag until resetState; while set, the gesture detector is not fed and touch
     * events go to dragHelper.
     */
    public boolean dragging = false;
    /**
     * True while the snapshot sits in the dragged lock's slot; animateSwap and animateSwapBack use
     * it to run only on a change. resetState leaves it as is, so the settle listener can still
     * read it afterwards.
     */
    public boolean swapping = false;
    /**
     * Set on a release that keeps the swap, and cleared when the settle animation ends and the
     * callback fires.
     */
    public boolean swapPending = false;
    /**
     * Guards onLayout so the slot tops are captured only once.
     */
    public boolean laidOut = false;

    public GestureDetector gestureDetector;

    /**
     * Tops of the two locks from the first layout, used as target y values for the snapshot and
     * for settling.
     */
    public float lock1Top;
    public float lock2Top;

    public DraggingLinearLayout(Context context) {
        this(context, null, 0);
    }

    public DraggingLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initHelpers();
    }

    public final void initHelpers() {
        dragHelper = ViewDragHelper.create(this, 2f, new DragHelperCallback());
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Compares raw screen coordinates with each lock's on-screen rectangle. lock2 is tested first,
     * so a point inside both starts a drag of lock2.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        if(isPointInView(motionEvent.getRawX(), motionEvent.getRawY(), lock2)) {
            beginDrag(lock2);
            // beginDrag runs first so that tryCaptureView, which requires dragging, accepts the
            // lock when the helper processes this down event.
            dragHelper.processTouchEvent(motionEvent);
        } else if(isPointInView(motionEvent.getRawX(), motionEvent.getRawY(), lock1)) {
            beginDrag(lock1);
            dragHelper.processTouchEvent(motionEvent);
        }
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // the original positions are only remembered after the first layout
        if(laidOut) {
            return;
        }
        // Later layouts, including those while dragging, do not overwrite the slot tops taken
        // here.
        laidOut = true;
        lock2Top = lock2.getTop();
        lock1Top = lock1.getTop();
    }

    @Override
    public void computeScroll() {
        // continueSettling advances a settleCapturedViewAt move one step; re-posting keeps
        // computeScroll running each frame until the move is finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag, an UP is handed straight to onTouchEvent so the helper sees the release,
        // and it is kept from the children.
        if(dragging && ev.getAction() == MotionEvent.ACTION_UP) {
            onTouchEvent(ev);
            return true;
        }

        // The long-press detector only sees events while no drag is active, so a second long press
        // cannot restart a drag mid-drag.
        if(!dragging) {
            gestureDetector.onTouchEvent(ev);
        }

        if(dragging && dragHelper.shouldInterceptTouchEvent(ev)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this layout consumes whatever reaches it.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setDisallowDragAndDrop(boolean disallowDragAndDrop) {
        this.disallowDragAndDrop = disallowDragAndDrop;
    }

    public void setViews(LinearLayout container, SingleLockView lock2, SingleLockView lock1, View placeholder) {
        this.container = container;
        this.lock1 = lock1;
        this.lock2 = lock2;
        this.placeholder = placeholder;
    }

    public void setSwapCallback(SwapCallback swapCallback) {
        this.swapCallback = swapCallback;
    }

    /**
     * The view must be a SingleLockView, or the cast throws. swapping is cleared so thresholds are
     * judged fresh for this drag.
     */
    public final void beginDrag(View view) {
        if(disallowDragAndDrop) {
            return;
        }

        dragging = true;
        swapping = false;
        draggedLock = (SingleLockView) view;
        startDragging();
    }

    /**
     * Expects draggedLock to be set. Emptying container drops the snapshot, and the locks and
     * placeholder become visible and enabled again.
     */
    public final void resetState() {
        dragging = false;
        container.removeAllViews();
        dragImage = null;
        draggedLock.setBackgroundColor(Color.TRANSPARENT);
        lock2.setEnabled(true);
        lock1.setEnabled(true);
        lock2.setVisibility(View.VISIBLE);
        lock1.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.VISIBLE);
    }

    public final void startDragging() {
        // Guards against a dragged view that is not one of the two registered locks.
        if(draggedLock != lock2 && draggedLock != lock1) {
            throw new IllegalStateException("startDragging must be called with either lock1 or lock2");
        }

        lock2.setEnabled(false);
        lock1.setEnabled(false);
        placeholder.setVisibility(View.INVISIBLE);
        // The stationary lock is swapped for a snapshot, so it can be moved by animation
        // independently of the real view.
        attachDragImage(getOtherLock(draggedLock));
        draggedLock.setBackgroundColor(getResources().getColor(R.color.dragndrop_background));
        draggedLock.getLockView().animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setInterpolator(new OvershootInterpolator()).start();
    }

    public final void attachDragImage(SingleLockView view) {
        // Bitmap.createBitmap rejects zero sizes, so the other lock must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        container.addView(dragImage);
        // Pins the snapshot to the edge where its lock sits: bottom for lock1, top for lock2. The
        // snapshot therefore starts where the hidden view was.
        container.setGravity(view == lock1 ? Gravity.BOTTOM : Gravity.TOP);
        dragImage.getLayoutParams().width = view.getWidth();
        dragImage.getLayoutParams().height = view.getHeight();
        view.setVisibility(View.INVISIBLE);
    }

    public final SingleLockView getOtherLock(SingleLockView dragged) {
        return dragged == lock2 ? lock1 : lock2;
    }

    /**
     * Example: dragging lock2 down past the threshold calls this with (lock2, lock1), which moves
     * lock1's snapshot up to lock2Top, the slot lock2 left.
     */
    public final void animateSwap(SingleLockView first, SingleLockView second) {
        if(swapping) {
            return;
        }

        if(first == lock2 && second == lock1) {
            dragImage.animate().y(lock2Top).setDuration(100).start();
        } else if(first == lock1 && second == lock2) {
            dragImage.animate().y(lock1Top).setDuration(100).start();
        }

        swapping = true;
    }

    /**
     * Reverses animateSwap, returning the snapshot to the top of its own lock; it is a no-op
     * unless a swap is showing.
     */
    public final void animateSwapBack(SingleLockView first, SingleLockView second) {
        if(!swapping) {
            return;
        }

        if(first == lock2 && second == lock1) {
            dragImage.animate().y(lock1Top).setDuration(100).start();
        } else if(first == lock1 && second == lock2) {
            dragImage.animate().y(lock2Top).setDuration(100).start();
        }

        swapping = false;
    }

    public final boolean isPointInView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // Strict comparisons, so a point exactly on an edge counts as outside.
        return ((x > viewX && x < (viewX + view.getWidth())) && (y > viewY && y < (viewY + view.getHeight())));
    }

    public class DragHelperCallback extends ViewDragHelper.Callback {

        private DragHelperCallback() {

        }

        /**
         * Only the lock chosen by beginDrag can be captured, and only while dragging.
         */
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return dragging && view == draggedLock;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top edge between the top padding and half the layout height; with height
            // 800 and no padding, top is held in 0..400.
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() / 2;

            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range makes the helper treat vertical movement past the slop as a drag.
            return 1;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // 0: the dragged view has come to rest
            if(state == 0) {
                // State 0 is reached when the settle finishes; the scale-back animation then runs
                // before the state is reset.
                final ViewPropertyAnimator animator = draggedLock.getLockView().animate();
                animator.scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new OvershootInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The ViewPropertyAnimator belongs to the view and keeps its listener, so
                        // it is cleared here, or later animations of the lock view would rerun
                        // this block.
                        animator.setListener(null);
                        resetState();
                        if(!swapping) {
                            animateSwapBack(draggedLock, getOtherLock(draggedLock));
                        } else if(swapPending) {
                            // The callback fires only after a release that kept the swap, and once
                            // per such release.
                            swapPending = false;
                            if(swapCallback != null) {
                                swapCallback.onViewsSwapped();
                            }
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: with lock2 300 tall and lock1 at y 300, dragging lock2 swaps once its top
            // passes 250. With lock2 300 tall, dragging lock1 swaps once its top falls below 50.
            // Otherwise the snapshot returns to its own slot.
            if(draggedLock == lock2 && draggedLock.getHeight() + top > lock1.getY() + 250) {
                animateSwap(draggedLock, lock1);
            } else if(draggedLock == lock1 && top < lock2.getHeight() - 250) {
                animateSwap(draggedLock, lock2);
            } else {
                animateSwapBack(draggedLock, getOtherLock(draggedLock));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // On a kept swap, the dragged lock settles into the other lock's slot and the swap is
            // marked pending; otherwise it settles back into its own slot.
            if(swapping) {
                swapPending = true;
                dragHelper.settleCapturedViewAt(0, (int) (draggedLock == lock2 ? lock1Top : lock2Top));
            } else {
                dragHelper.settleCapturedViewAt(0, (int) (draggedLock == lock2 ? lock2Top : lock1Top));
            }

            // Starts the computeScroll loop that drives the settle.
            postInvalidateOnAnimation();
        }
    }
}
