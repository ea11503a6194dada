/*
 * Implements the child side of nested scrolling for one view. It finds an ancestor that accepts a
 * nested scroll and forwards scroll, pre-scroll and fling steps to that ancestor through
 * ViewParentDispatcher. The accepting ancestor is kept per scroll type, touch (0) or non-touch
 * (1), so startNestedScrollForType must succeed before the dispatch methods reach a parent, and
 * stopNestedScrollForType clears it again. Every dispatch returns false while nested scrolling is
 * disabled or no parent is held. A single two-slot buffer serves as scratch space when callers
 * pass no consumed array.
 */
package io.obdavia;

import androidx.core.view.ViewCompat;

import android.view.View;
import android.view.ViewParent;

public class ScrollingChildHelper {
    /**
     * Starts false, so a new helper dispatches nothing until setNestedScrollingEnabled(true) is
     * called.
     */
    public boolean nestedScrollingEnabled;
    /**
     * These are the ancestors that accepted a touch (type 0) and a non-touch (type 1) nested
     * scroll; each is null when no scroll of that type is in progress.
     */
    public ViewParent touchParent, nonTouchParent;
    public final View view;
    /**
     * A two-slot scratch array, made on first use and then reused, so its contents are valid only
     * until the next dispatch that uses it.
     */
    public int[] scrollConsumedBuffer;

    public ScrollingChildHelper(View view) {
        this.view = view;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public boolean startNestedScrollForType(int axes, int type) {
        boolean output = false;

        if (!hasNestedScrollingParentForType(type)) {
            // No ancestor scrolling support cached. Time to do some searching...
            if (isNestedScrollingEnabled()) {
                ViewParent parent = view.getParent();
                // child follows the direct child of the current parent on the way up from view,
                // while view itself stays the target passed to each callback.
                View child = view;
                while (parent != null) {
                    // The first ancestor that returns true wins. It is stored before
                    // onNestedScrollAccepted is called, and the walk stops there, so ancestors
                    // above it are never asked.
                    if (ViewParentDispatcher.onStartNestedScroll(parent, child, view, axes, type)) {
                        setParentForType(type, parent);
                        ViewParentDispatcher.onNestedScrollAccepted(parent, child, view, axes, type);
                        output = true;
                        break;
                    }
                    // A parent that is not a View leaves child unchanged for the next level up.
                    if (parent instanceof View) {
                        child = (View) parent;
                    }
                    parent = parent.getParent();
                }
            }
        } else {
            // Ancestor already found, output true.
            output = true;
        }

        return output;
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    public void stopNestedScrollForType(int type) {
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            ViewParentDispatcher.onStopNestedScroll(parent, view, type);
            setParentForType(type, null);
        }
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // If nested scrolling was enabled, the view is first asked through ViewCompat to stop any
        // nested scroll, even when enabled is true again. If it was disabled, nothing is stopped.
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }
        nestedScrollingEnabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, 0, null);
    }

    public void dispatchNestedScrollForType(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                            int dyUnconsumed, int[] offsetInWindow, int type,
                                            int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type, consumed);
    }

    public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                                 int dyUnconsumed, int[] offsetInWindow, int type, int[] accumulatedDxDy) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            // When all four deltas are zero, nothing is sent to the parent and the method returns
            // false, though offsetInWindow is still zeroed.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                // The window position is read before and after the parent call, so offsetInWindow
                // ends up holding how far the view moved. For example, y 300 before and 260 after
                // leaves offsetInWindow[1] at -40.
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // With no caller array, the shared buffer is zeroed and passed in, and whatever
                // the parent writes to it is not returned. A caller's array is passed as is,
                // keeping the values it already holds.
                if (accumulatedDxDy == null) {
                    accumulatedDxDy = getScrollConsumedBuffer();
                    accumulatedDxDy[0] = 0;
                    accumulatedDxDy[1] = 0;
                }

                ViewParentDispatcher.onNestedScroll(parent, view, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed, type, accumulatedDxDy);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // Returns true whenever a parent was called, however much it consumed.
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow,
                0);
    }

    public boolean dispatchNestedPreScrollForType(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                           int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Unlike the scroll path, consumed is zeroed here whether or not the caller
                // supplied it.
                if (consumed == null) {
                    consumed = getScrollConsumedBuffer();
                }
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentDispatcher.onNestedPreScroll(parent, view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True only if the parent consumed part of dx or dy. For example, dx 0 and dy 30
                // with the parent taking 10 gives consumed {0, 10} and a result of true.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    /**
     * Flings always use the touch parent (type 0); the parent of a non-touch scroll is never
     * consulted here.
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return ViewParentDispatcher.onNestedFling(parent, view, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return ViewParentDispatcher.onNestedPreFling(parent, view, velocityX, velocityY);
            }
        }
        return false;
    }

    /**
     * Any type other than 0 or 1 has no slot: get returns null and set ignores it. So a start with
     * such a type can report true, yet later dispatches with that type return false.
     */
    public final ViewParent getParentForType(int type) {
        switch (type) {
            case 0: // touch
                return touchParent;
            case 1: // non-touch
                return nonTouchParent;
        }
        return null;
    }

    public final void setParentForType(int type, ViewParent parent) {
        switch (type) {
            case 0: // touch
                touchParent = parent;
                break;
            case 1: // non-touch
                nonTouchParent = parent;
                break;
        }
    }

    public final int[] getScrollConsumedBuffer() {
        if (scrollConsumedBuffer == null) {
            scrollConsumedBuffer = new int[2];
        }
        return scrollConsumedBuffer;
    }
}
