/*
 * Watches touches on a host view and, once a gesture should drive a popup list, redirects the
 * events to that list. onTouch uses isTracking to choose the path. While it is not tracking,
 * handleTouchDown schedules a parent-intercept runnable and a long-press runnable on DOWN and
 * reports when a MOVE leaves the host. While it is tracking, forwardToPopup maps each event into
 * the list's coordinates through screen space. Subclasses supply the popup and decide whether it
 * may be shown, and detaching the host resets the tracking state.
 */
package io.obdavia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Forwards touch events from a host view to the list of its popup.
 */
public abstract class PopupTouchDelegate implements View.OnTouchListener, View.OnAttachStateChangeListener {
    /**
     * Shared scratch buffer for getLocationOnScreen, rewritten by each offset call.
     */
    public final int[] screenOffset = new int[2];

    /**
     * Both runnables are created on the first DOWN and reused for later gestures.
     */
    public Runnable pendingLongPressRunnable;
    public Runnable pendingTapRunnable;

    public final View hostView;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    public boolean isTracking;
    public int activePointerId;

    public PopupTouchDelegate(View hostView) {
        this.hostView = hostView;
        // Because long-clickable is set here, cancelForLongPress returns early unless the host is
        // later made non-long-clickable.
        hostView.setLongClickable(true);
        hostView.addOnAttachStateChangeListener(this);

        ViewConfiguration vc = ViewConfiguration.get(hostView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // The long-press delay is the midpoint of the two timeouts; for example, 100 ms and 500 ms
        // give 300 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    /**
     * Coordinates are local to view, and slop widens every edge: a view 100 pixels wide with slop
     * 8 accepts x from -8 up to but not including 108.
     */
    public static boolean isInsideView(View view, float x, float y, float slop) {
        float slopNeg = -slop;
        return x >= slopNeg && y >= slopNeg && x < ((view.getRight() - view.getLeft()) + slop)
                && y < ((view.getBottom() - view.getTop()) + slop);
    }

    public final void cancelPendingRunnables() {
        if (pendingLongPressRunnable != null) {
            hostView.removeCallbacks(pendingLongPressRunnable);
        }
        if (pendingTapRunnable != null) {
            hostView.removeCallbacks(pendingTapRunnable);
        }
    }

    /**
     * Always returns true, so the negated call in onTouch never sets consumed by itself; it only
     * dismisses a showing popup after forwarding declined the event.
     */
    public boolean dismissPopup() {
        ListPopup dropdown = getPopup();
        if (dropdown != null && dropdown.isShowing()) {
            dropdown.dismiss();
        }
        return true;
    }

    public void cancelForLongPress() {
        cancelPendingRunnables();

        final View src = hostView;
        if (!src.isEnabled() || src.isLongClickable() || !canShowPopup()) {
            return;
        }

        src.getParent().requestDisallowInterceptTouchEvent(true);

        // Generate a CANCEL event to stop regular long-click handling in the host.
        final long now = SystemClock.uptimeMillis();
        final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        src.onTouchEvent(cancelEvent);
        cancelEvent.recycle();

        // From here on, onTouch sends every event to forwardToPopup.
        isTracking = true;
    }

    public abstract boolean canShowPopup();

    public abstract ListPopup getPopup();

    public final boolean forwardToPopup(MotionEvent srcEvent) {
        boolean isShowing = false;
        final View src = hostView;
        final ListPopup dropdown = getPopup();
        if (dropdown != null && dropdown.isShowing()) {
            final ListView dst = (ListView) dropdown.getListView();
            if (dst != null && dst.isShown()) {
                // Works on a history-free copy so the host's event keeps its own coordinates; the
                // copy is moved from host-local to screen space and then to list-local space.
                final MotionEvent dstEvent = MotionEvent.obtainNoHistory(srcEvent);

                offsetEventToScreen(src, dstEvent);
                offsetEventToView(dst, dstEvent);

                isShowing = dst.onForwardedEvent(dstEvent, activePointerId);
                dstEvent.recycle();

                final int action = srcEvent.getActionMasked();
                // The gesture's last event still reaches the list but reports false, which ends
                // tracking in onTouch.
                if (isShowing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    isShowing = false;
                }
            }
        }
        return isShowing;
    }

    /**
     * Handles DOWN, MOVE, UP and CANCEL, but returns true only for a MOVE whose active pointer
     * leaves the host plus touch slop; a disabled host returns false at once.
     */
    public final boolean handleTouchDown(MotionEvent event) {
        final View src = hostView;
        if (!src.isEnabled()) {
            return false;
        }

        boolean handled = false;
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);
                if (pendingTapRunnable == null) {
                    pendingTapRunnable = new ParentInterceptRunnable();
                }
                // Both delays start on DOWN; UP, CANCEL or leaving the host removes them before
                // they run.
                src.postDelayed(pendingTapRunnable, tapTimeout);

                if (pendingLongPressRunnable == null) {
                    pendingLongPressRunnable = new LongPressRunnable();
                }
                src.postDelayed(pendingLongPressRunnable, longPressTimeout);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                // A negative index means the tracked pointer is not in this event, which is then
                // ignored.
                if (index >= 0) {
                    final float x = event.getX(index);
                    final float y = event.getY(index);
                    if (!isInsideView(src, x, y, touchSlop)) {
                        cancelPendingRunnables();

                        // Don't let a parent intercept our events.
                        src.getParent().requestDisallowInterceptTouchEvent(true);
                        handled = true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                cancelPendingRunnables();
                break;
            }
        }
        return handled;
    }

    public final boolean offsetEventToView(View target, MotionEvent event) {
        target.getLocationOnScreen(screenOffset);
        event.offsetLocation(-screenOffset[0], -screenOffset[1]);
        return true;
    }

    public final boolean offsetEventToScreen(View source, MotionEvent event) {
        source.getLocationOnScreen(screenOffset);
        event.offsetLocation(screenOffset[0], screenOffset[1]);
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Keeping the old flag lets the event that ends tracking, such as the final UP, still be
        // reported as consumed.
        boolean previouslyTracking = isTracking;
        boolean consumed = false;
        if (previouslyTracking) {
            if (forwardToPopup(e) || !dismissPopup()) {
                consumed = true;
            }
        } else {
            // handleTouchDown always runs first, so its scheduling and cancelling happen even when
            // the popup cannot be shown.
            if (handleTouchDown(e) && canShowPopup()) {
                consumed = true;

                // Cancel the host's own touch handling now that the popup takes over.
                final long now = SystemClock.uptimeMillis();
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                hostView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
        }
        isTracking = consumed;
        return consumed || previouslyTracking;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Clearing the flag means the next touch after reattaching starts on the handleTouchDown
        // path.
        isTracking = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        if (pendingTapRunnable != null) {
            hostView.removeCallbacks(pendingTapRunnable);
        }
    }

    public class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            cancelForLongPress();
        }
    }

    /**
     * Posted at the tap timeout; it stops ancestors from intercepting and checks for a null parent
     * because the host may have no parent by then.
     */
    public class ParentInterceptRunnable implements Runnable {
        @Override
        public void run() {
            final View src = hostView;
            final ViewParent parent = src.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
