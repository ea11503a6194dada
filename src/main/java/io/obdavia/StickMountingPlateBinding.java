/*
 * Binds the stick_mounting_plate layout by looking up its two guidelines, action button and title
 * text under a FractionConstraintLayout root. inflate creates the view and then calls bind, which
 * fails if any of the four views is missing.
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

public final class StickMountingPlateBinding implements ViewBinding {
    public final FractionConstraintLayout rootView;
    public final Button actionButton;
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;
    public final TextView titleText;

    public StickMountingPlateBinding(FractionConstraintLayout rootView, Guideline guidelineTop, Button actionButton, Guideline guidelineBottom, TextView titleText) {
        this.rootView = rootView;
        this.guidelineTop = guidelineTop;
        this.actionButton = actionButton;
        this.guidelineBottom = guidelineBottom;
        this.titleText = titleText;
    }

    /**
     * Looks up the children in a fixed order and updates id before each lookup, so the exception
     * names the first missing view. Casting the root throws ClassCastException if the layout root
     * is not a FractionConstraintLayout.
     */
    public static StickMountingPlateBinding bind(View view) {
        int id = R.id.guideline_top;
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, id);
        if (guideline != null) {
            id = R.id.action_button;
            Button button = (Button) ViewFinder.findChildViewById(view, id);
            if (button != null) {
                id = R.id.guideline_bottom;
                Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, id);
                if (guideline2 != null) {
                    id = R.id.title_text;
                    TextView textView = (TextView) ViewFinder.findChildViewById(view, id);
                    if (textView != null) {
                        return new StickMountingPlateBinding((FractionConstraintLayout) view, guideline, button, guideline2, textView);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable resource name for the error
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StickMountingPlateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates without attaching, so root only supplies layout parameters; the view is then
        // added manually, which requires a non-null root when attachToRoot is true.
        View inflate = inflater.inflate(R.layout.stick_mounting_plate, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return this.rootView;
    }
}
