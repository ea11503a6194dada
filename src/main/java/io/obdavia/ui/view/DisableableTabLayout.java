/*
 * A tab strip in which switching tabs by touch can be turned off with setChangeEnabled.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

public class DisableableTabLayout extends TabLayout {

    public boolean changeEnabled = true;

    public DisableableTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (changeEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Intercepting sends the gesture to onTouchEvent below, which refuses it, so neither
            // the tabs nor the strip act on it.
            return true; // Intercept all touch events
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (changeEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Refusing the touch here means the strip itself never handles it while changes are
            // disabled.
            return false;
        }
    }

    public void setChangeEnabled(boolean changeEnabled) {
        this.changeEnabled = changeEnabled;
    }

}
