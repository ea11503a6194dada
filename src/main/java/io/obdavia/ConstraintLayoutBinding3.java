/*
 * Binds a layout whose root is a ConstraintLayout and that holds one required child view. inflate
 * builds the view tree without attaching it, adds it to the parent only when asked, and then hands
 * the root to bind. bind looks the child up by id and throws NullPointerException, naming the
 * resource, if the child is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding3 implements ViewBinding {
    /**
     * Root: androidx.constraintlayout.widget.ConstraintLayout
     */
    public final ConstraintLayout root;
    /**
     * View: android.view.View
     */
    public final View contentView;

    public ConstraintLayoutBinding3(ConstraintLayout root, View contentView) {
        this.root = root;
        this.contentView = contentView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ConstraintLayoutBinding3 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with false and calling addView by hand keeps root pointing at the inflated
        // layout, because inflate with true would return the parent. The parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.constraintLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintLayoutBinding3 bind(View rootView) {
        int id;
        // leaving the block early reports the id of the missing view
        missingId: {
            id = ResourceIds9.contentView;
            View contentView = ViewFinder.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            return new ConstraintLayoutBinding3((ConstraintLayout) rootView, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
