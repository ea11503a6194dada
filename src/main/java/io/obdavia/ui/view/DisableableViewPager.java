/*
 * A ViewPager in which swipe paging can be switched off with setPagingEnabled.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableableViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting here, and refusing touches below, leaves touches to the children of
            // the page while the pager itself never swipes.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evoidTouchEvent) {
        if (pagingEnabled) {
            return super.onTouchEvent(evoidTouchEvent);
        } else {
            return false;
        }
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

}
