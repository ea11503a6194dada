/*
 * Draws a divider drawable under each RecyclerView child that shouldDraw accepts, and reserves the
 * divider's height as that item's bottom offset. getItemOffsets and onDraw both find the next
 * child by position among the attached children and put the same question to shouldDraw. A
 * subclass can therefore skip dividers, for example after the last item, by overriding that one
 * method. If the resource resolves to a null drawable, no space is reserved and nothing is drawn.
 */
package io.obdavia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable below each list item for which shouldDraw allows it, and reserves
 * its height there.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerDecoration(Context context, int dividerResId) {
        this.divider = ContextCompat.getDrawable(context, dividerResId);
    }

    /**
     * Whether a divider goes below view; next is the view after it, or null for the last one.
     */
    public boolean shouldDraw(View view, View next) {
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.indexOfChild(view);
        // indexOfChild gives -1 for a view that is not attached yet, which makes next null, as for
        // the last child.
        View next = index >= 0 && index + 1 < parent.getChildCount() ? parent.getChildAt(index + 1) : null;
        if (divider != null && shouldDraw(view, next)) {
            // Only the bottom offset is set: a 2 px drawable leaves 2 px under the item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The line spans the list's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            View next = i + 1 < count ? parent.getChildAt(i + 1) : null;
            if (!shouldDraw(child, next)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows its translationY, so it
            // moves with an animated item.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
