/*
 * Binds a layout whose root is a ConstraintLayout and that needs no child references: inflate
 * builds the view and bind wraps it, failing on null or on a root of another type.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding implements ViewBinding {
    public final ConstraintLayout root;

    public ConstraintLayoutBinding(ConstraintLayout root) {
        this.root = root;
    }

    /**
     * A root that is not a ConstraintLayout fails the cast with ClassCastException, and null
     * throws NullPointerException with the message rootView.
     */
    public static ConstraintLayoutBinding bind(View rootView) {
        if (rootView != null) {
            return new ConstraintLayoutBinding((ConstraintLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    public static ConstraintLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the view is added at most once, by addView below. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.constraintLayoutBinding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
