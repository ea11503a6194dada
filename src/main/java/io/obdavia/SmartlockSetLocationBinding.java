/*
 * View binding for a layout whose root is a FractionRelativeLayout holding a ProgressButton, a
 * FrameLayout and a TextView. inflate builds the view tree and hands it to bind. bind looks up
 * each child by id and throws if any is absent, so every constructed binding holds all four views.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.obdavia.ui.view.FractionRelativeLayout;
import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;

public final class SmartlockSetLocationBinding implements ViewBinding {
    public final FractionRelativeLayout rootLayout;
    public final ProgressButton save;
    public final FrameLayout overlayFrame;
    public final TextView statusText;

    public SmartlockSetLocationBinding(FractionRelativeLayout rootLayout, ProgressButton progressButton,
                                       FrameLayout overlayFrame, TextView statusText) {
        this.rootLayout = rootLayout;
        this.save = progressButton;
        this.overlayFrame = overlayFrame;
        this.statusText = statusText;
    }

    @Override
    public FractionRelativeLayout getRoot() {
        return this.rootLayout;
    }

    public static SmartlockSetLocationBinding inflate(LayoutInflater inflater, ViewGroup container,
                                                      boolean attachToParent) {
        // Passing false makes inflate return the layout's own root instead of the container, which
        // is what bind needs. The container still supplies layout parameters. When attachToParent
        // is true, container must be non-null.
        View root = inflater.inflate(R.layout.e6, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    public static SmartlockSetLocationBinding bind(View view) {
        // id always holds the last id looked up, so a failed lookup throws with the name of
        // exactly the view that was missing.
        int id;
        id = R.id.S6;
        ProgressButton progressButton = ViewFinder.findChildViewById(view, id);
        if (progressButton != null) {
            id = R.id.Xj;
            FrameLayout overlayFrame = ViewFinder.findChildViewById(view, id);
            if (overlayFrame != null) {
                id = R.id.Rs;
                TextView statusText = ViewFinder.findChildViewById(view, id);
                if (statusText != null) {
                    // The cast requires the layout's root to be a FractionRelativeLayout; any
                    // other root throws ClassCastException.
                    return new SmartlockSetLocationBinding((FractionRelativeLayout) view, progressButton,
                            overlayFrame, statusText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
