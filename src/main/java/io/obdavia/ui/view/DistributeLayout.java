/*
 * A horizontal LinearLayout that spreads its children across its width by giving each child after
 * the first an equal left margin, taken from the space left over after measuring.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DistributeLayout extends LinearLayout {

    public DistributeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 1 && getOrientation() == HORIZONTAL) {
            int remainingSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            for (int i = 0, s = getChildCount(); i < s; i++) {
                remainingSpace -= getChildAt(i).getMeasuredWidth();
            }

            // Example: an inner width of 300 px with three 60 px children leaves 120, so the
            // margin is 60; integer division drops any remainder, so 121 divided by 2 gives 60.
            int margin = remainingSpace / (getChildCount() - 1);

            // Starts at 1 so the first child stays at the start edge.
            for (int i = 1, s = getChildCount(); i < s; i++) {
                ((ViewGroup.MarginLayoutParams) getChildAt(i).getLayoutParams()).leftMargin = margin;
            }
        }
    }
}
