/*
 * Binds a layout whose root is a FractionConstraintLayout holding a required ComposeView child.
 * inflate builds the view tree, bind finds the child by ResourceIds9.composeView and casts the
 * root, and getRoot returns that root. If the child is missing, bind fails with a message that
 * names the resource.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FractionConstraintBinding implements ViewBinding {
    public final ComposeView composeView;
    public final FractionConstraintLayout root;

    public FractionConstraintBinding(FractionConstraintLayout root, ComposeView composeView) {
        this.root = root;
        this.composeView = composeView;
    }

    public static FractionConstraintBinding bind(View rootView) {
        // Searches the children of rootView for the id, and a null result means the layout lacks
        // the required view.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, ResourceIds9.composeView);
        if (composeView == null) {
            // Appends the full resource name from getResourceName, so the failure names the id
            // that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ResourceIds9.composeView)));
        }
        // The cast throws ClassCastException if the layout's root is not a
        // FractionConstraintLayout.
        return new FractionConstraintBinding((FractionConstraintLayout) rootView, composeView);
    }

    public static FractionConstraintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added by hand when attachToParent is true, so parent must
        // be non-null in that case.
        View root = inflater.inflate(LayoutIds.fractionConstraintBinding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return this.root;
    }
}
