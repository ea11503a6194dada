/*
 * A ViewPager whose swipe paging can be turned off and whose height follows one chosen child.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PushDisableableViewPager extends ViewPager {

    /**
     * True if paging by touch is enabled, false otherwise.
     */
    public boolean pagingEnabled;

    public int measureChildIndex;

    public PushDisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
        measureChildIndex = 0;
    }

    public void setMeasureChildIndex(int index){
        measureChildIndex = index;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is disabled, both touch methods return false before the superclass sees the
        // event, so swipes neither move nor are captured.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The child is measured at the given width with unbounded height, and the pager is then
        // sized to exactly its height. If getChildAt returns null, measuring is left unchanged.
        final View measureChild = getChildAt(measureChildIndex);

        if(measureChild != null){
            measureChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureChild.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
