/*
 * Tracks each touch gesture so the pager declines to intercept moves that are mainly vertical. A
 * down event resets the running totals, each move adds the absolute x and y steps, and once the
 * vertical sum passes the horizontal one the event is left to child views. All other actions fall
 * through to the GridViewPager's own interception.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.support.wearable.view.GridViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom GridViewPager that allows swipes in vertical directions: it does not intercept
 * a move whose accumulated vertical distance exceeds the horizontal one.
 */
public class CustomGridViewPager extends GridViewPager {

    public float lastX, lastY, totalDx, totalDy;



    public CustomGridViewPager(Context context) {
        super(context);
    }

    public CustomGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts a new gesture: zeroes both sums and makes this touch point the reference for the
     * first step.
     */
    private void setDownPosition(MotionEvent ev) {
        totalDy = 0;
        totalDx = 0;
        lastX = ev.getX();
        lastY = ev.getY();
    }

    public final boolean isVerticalSwipe(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Steps are summed rather than measured from the start point, so wobble adds up; moves of
        // (3,5) then (4,1) give totals 3,5 (vertical) and then 7,6 (not vertical).
        totalDx += Math.abs(x - lastX);
        totalDy += Math.abs(y - lastY);
        lastX = x;
        lastY = y;
        // A tie counts as horizontal.
        if(totalDx < totalDy) {
            return true;
        } else {
            return false;
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN: {
                setDownPosition(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isVerticalSwipe(event)) {
                    // Returning early skips the superclass, so it does not see this move.
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
