/*
 * A ScrollView that does not scroll by touch, while its children still receive their touches.
 */
package io.obdavia.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DisabledScrollView extends ScrollView {

    public DisabledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisabledScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every drag with the children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Refusing the down event means the rest of that gesture is not delivered here, so no
            // drag scrolling starts.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean performClick() {
        // Reports that no click was handled.
        return false;
    }

}
