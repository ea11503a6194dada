/*
 * View binding for a layout whose root is a ConstraintLayout holding one ComposeView. inflate
 * creates the layout from LayoutIds.g0 and passes it to bind, which finds the ComposeView by
 * ResourceIds9.b8 and wraps both views.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ComposeLayoutBinding2 implements ViewBinding {
    public final ComposeView composeView;
    public final ConstraintLayout rootView;

    public ComposeLayoutBinding2(ConstraintLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ComposeLayoutBinding2 bind(View view) {
        // A missing ComposeView ends in a NullPointerException carrying the id's resource name
        // rather than a null binding. bind also casts the given view to ConstraintLayout, so any
        // other root type throws ClassCastException.
        ComposeView composeView = (ComposeView) ViewFinder.find(view, ResourceIds9.b8);
        if (composeView != null) {
            return new ComposeLayoutBinding2((ConstraintLayout) view, composeView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ResourceIds9.b8)));
    }

    public static ComposeLayoutBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching so bind sees the root alone; it is attached afterwards only
        // when attachToParent is true.
        View root = layoutInflater.inflate(LayoutIds.g0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
