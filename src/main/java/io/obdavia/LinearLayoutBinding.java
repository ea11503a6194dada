/*
 * Binds a layout whose root is a LinearLayout and that includes one nested layout, exposed as an
 * IncludedViewBinding rather than as a raw view. inflate creates the view tree, and bind finds the
 * included root by id and hands it to IncludedViewBinding.bind.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding implements ViewBinding {
    /**
     * Root: android.widget.LinearLayout
     */
    public final LinearLayout root;
    /**
     * View: io.obdavia.IncludedViewBinding
     */
    public final IncludedViewBinding contentBinding;

    public LinearLayoutBinding(LinearLayout root,
            IncludedViewBinding contentBinding) {
        this.root = root;
        this.contentBinding = contentBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent, and nothing is
        // attached, so the caller must add the view itself.
        return inflate(inflater, null, false);
    }

    public static LinearLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.linearLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearLayoutBinding bind(View rootView) {
        int id;
        // leaving the block early reports the id of the missing view
        missingId: {
            id = ResourceIds9.content;
            View contentView = ViewFinder.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            // Only the presence of the included root is checked here; its own children are
            // resolved by IncludedViewBinding.bind.
            IncludedViewBinding contentBinding = IncludedViewBinding.bind(contentView);

            return new LinearLayoutBinding((LinearLayout) rootView, contentBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
