/*
 * View binding for a layout whose ConstraintLayout root must contain one included child with its
 * own binding. bind finds that child by ID and wraps it, or throws with the resource name of the
 * missing ID. inflate builds the layout and then hands it to bind.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding2 implements ViewBinding {

    public final ConstraintLayout root;

    public final IncludedViewBinding includedBinding;

    public ConstraintLayoutBinding2(ConstraintLayout root, IncludedViewBinding includedBinding) {
        this.root = root;
        this.includedBinding = includedBinding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The labeled block is left only when the lookup finds nothing, and id still holds the
     * looked-up ID, so the error can name it. The cast means rootView must be a ConstraintLayout.
     */
    public static ConstraintLayoutBinding2 bind(View rootView) {

        int id;
        missingId:
        {
            id = R.id.included_view;
            View view = ViewFinder.findChildViewById(rootView, id);
            if (view != null) {

                IncludedViewBinding binding2 = IncludedViewBinding.bind(view);

                return new ConstraintLayoutBinding2((ConstraintLayout) rootView, binding2);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ConstraintLayoutBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConstraintLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root, not the parent, which is what bind
        // needs. Adding it by hand afterwards means parent must not be null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.constraint_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
