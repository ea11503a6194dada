/*
 * Binds a layout whose root is a FractionConstraintLayout to typed fields for two guidelines, a
 * button and a text view. inflate builds the tree unattached, adds it to the parent only when
 * asked, and passes it to bind. bind looks up each child by id in a fixed order and stops at the
 * first one it cannot find, throwing with that child's resource name. It returns a binding only
 * when all four children are present.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FractionConstraintBinding2 implements ViewBinding {
    /**
     * Root: io.obdavia.ui.view.FractionConstraintLayout
     */
    public final FractionConstraintLayout root;
    /**
     * View: androidx.constraintlayout.widget.Guideline
     */
    public final Guideline startGuideline;
    /**
     * View: android.widget.Button
     */
    public final Button actionButton;
    /**
     * View: androidx.constraintlayout.widget.Guideline
     */
    public final Guideline endGuideline;
    /**
     * View: android.widget.TextView
     */
    public final TextView messageText;

    public FractionConstraintBinding2(FractionConstraintLayout root,
            Guideline startGuideline, Button actionButton,
            Guideline endGuideline, TextView messageText) {
        this.root = root;
        this.startGuideline = startGuideline;
        this.actionButton = actionButton;
        this.endGuideline = endGuideline;
        this.messageText = messageText;
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return root;
    }

    public static FractionConstraintBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps root pointing at the inflated layout,
        // which bind needs. Because addView is then called on parent, parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.fractionConstraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FractionConstraintBinding2 bind(View rootView) {
        int id;
        // leaving the block early reports the id of the missing view
        missingId: {
            // id is updated before each lookup, so after a break it names the view that was
            // missing. For example, if only the button is absent, the message reports the resource
            // name of ResourceIds9.actionButton, not the guideline id.
            id = ResourceIds9.startGuideline;
            Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = ResourceIds9.actionButton;
            Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds9.endGuideline;
            Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = ResourceIds9.messageText;
            TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root cast assumes bind receives the root of this layout; a root of any other
            // class throws ClassCastException rather than the missing-view error.
            return new FractionConstraintBinding2((FractionConstraintLayout) rootView, startGuideline, actionButton, endGuideline, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
