package io.obdavia;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding whose root view is a {@link FrameLayout}.
 */
public final class ViewBinding2 implements ViewBinding {
    public final FrameLayout root;

    public ViewBinding2(FrameLayout root) { this.root = root; }
    /** Returns the root view of this view binding. */
    @Override public FrameLayout getRoot() { return root; }

    /** Returns a new instance of {@link ViewBinding2}. */
    public static ViewBinding2 bind(View rootView) {
        // A null view throws NullPointerException naming rootView. A view that is not a
        // FrameLayout throws ClassCastException.
        if (rootView == null) throw new NullPointerException("rootView");
        return new ViewBinding2((FrameLayout) rootView);
    }
}
