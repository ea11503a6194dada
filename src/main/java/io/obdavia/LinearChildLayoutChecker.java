/*
 * Inspects the children that a LinearLayoutManager currently lays out and decides whether a
 * relayout is needed while a LayoutTransition is running. needsRelayout combines two checks. The
 * first is whether the children, measured with their margins along the layout orientation, form
 * one gap-free run. The second is whether any child or descendant has a transition that is
 * changing layout.
 */
package io.obdavia;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public final class LinearChildLayoutChecker {
  public LinearLayoutManager layoutManager;
  /**
   * Zero margins used for children whose params are not MarginLayoutParams; it is one shared
   * static instance, so it is only read.
   */
  public static final ViewGroup.MarginLayoutParams defaultMargins = new ViewGroup.MarginLayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  static {
    defaultMargins.setMargins(0, 0, 0, 0);
  }

  public LinearChildLayoutChecker(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Recurses depth first through every descendant and stops at the first ViewGroup whose
   * transition is changing layout; a view that is not a group yields false.
   */
  public static boolean hasChangingLayout(View view) {
    if (!(view instanceof ViewGroup)) {
      return false;
    }

    ViewGroup viewGroup = (ViewGroup) view;
    LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
    if (layoutTransition != null && layoutTransition.isChangingLayout()) {
      return true;
    }

    for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
      if (hasChangingLayout(viewGroup.getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  public final boolean hasContiguousChildren() {
    int size = layoutManager.getChildCount();
    // With no children there is no gap to find, so the answer is true.
    if (size == 0) return true;

    boolean isHorizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
    int[][] childBounds = new int[size][2];
    for (int i = 0; i < size; i++) {
      View child = layoutManager.getChildAt(i);
      if (child == null) {
        throw new IllegalStateException("null view contained in the view hierarchy");
      }
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.LayoutParams) child.getLayoutParams()
          instanceof ViewGroup.MarginLayoutParams ?
          (ViewGroup.MarginLayoutParams) child.getLayoutParams() : defaultMargins;
      // Each row is [start, end] along the orientation, widened by the margins; e.g. a vertical
      // child with top 100, bottom 200 and margins of 8 gives [92, 208].
      childBounds[i][0] = isHorizontal ?
          child.getLeft() - layoutParams.leftMargin :
          child.getTop() - layoutParams.topMargin;
      childBounds[i][1] = isHorizontal ?
          child.getRight() + layoutParams.rightMargin :
          child.getBottom() + layoutParams.bottomMargin;
    }

    Arrays.sort(childBounds, new Comparator<int[]>() {
      @Override
      public int compare(int[] int1, int[] int2) {
        return int1[0] - int2[0];
      }
    });

    // each child has to start exactly where the previous one ends
    for (int i = 1; i < size; i++) {
      if (childBounds[i-1][1] != childBounds[i][0]) return false;
    }

    // Measured from the first child after sorting: the run must begin at or before 0 and end at or
    // past that child's extent. For [0,100] and [100,250] this gives 0 <= 0 and 250 >= 100, so the
    // result is true.
    int width = childBounds[0][1] - childBounds[0][0];
    return childBounds[0][0] <= 0 && childBounds[size-1][1] >= width;
  }

  public final boolean hasChangingChild() {
    int size = layoutManager.getChildCount();
    for (int i = 0; i < size; i++) {
      if (hasChangingLayout(layoutManager.getChildAt(i))) return true;
    }
    return false;
  }

  public boolean needsRelayout() {
    // True only when some child is changing layout and either the run has a gap or there is at
    // most one child; with zero children hasChangingChild is false, so the result is false.
    return (!hasContiguousChildren() || layoutManager.getChildCount() <= 1) && hasChangingChild();
  }
}
