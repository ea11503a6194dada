/*
 * Keeps the expanded flag and an expanded-component id for an expandable widget's view and
 * round-trips both through a Bundle; restoring an expanded state also tells an enclosing
 * CoordinatorLayout that views depending on this one must update.
 */
package io.obdavia;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.expandable.ExpandableWidget;

public final class BottomSheetState {
    public final View view;
    public boolean expanded = false;
    public int expandedComponentId = 0;

    public BottomSheetState(ExpandableWidget sheet) {
        // The widget must itself be a View, or this cast throws ClassCastException.
        view = (View)sheet;
    }

    public void setExpandedComponentId(int id) {
        expandedComponentId = id;
    }

    public final void dispatchChildChanged() {
        ViewParent viewParent = view.getParent();
        // Only a CoordinatorLayout parent is notified; any other parent, or no parent, makes this
        // a no-op.
        if (viewParent instanceof CoordinatorLayout) {
            ((CoordinatorLayout)viewParent).dispatchDependentViewsChanged(view);
        }
    }

    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void restoreState(Bundle state) {
        // Keys match saveState; a Bundle without them restores collapsed with id 0.
        expanded = state.getBoolean("expanded", false);
        expandedComponentId = state.getInt("expandedComponentIdHint", 0);
        // Dependents are refreshed only when the restored state is expanded.
        if (expanded) {
            dispatchChildChanged();
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentId);
        return bundle;
    }
}
