/*
 * Binds the views of one inflated layout into typed final fields: a FractionConstraintLayout root
 * with two guidelines, two buttons and a status text. inflate builds the view tree and hands it to
 * bind. bind looks up each required child by id and, if any is absent, throws with that id's
 * resource name. The constructor itself does no lookup, so instances should come from inflate or
 * bind.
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

public final class FractionLayoutBinding2 implements ViewBinding {
    @androidx.annotation.NonNull
    public final FractionConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final Guideline guidelineStart;

    @androidx.annotation.NonNull
    public final Button firstButton;

    @androidx.annotation.NonNull
    public final Guideline guidelineEnd;

    @androidx.annotation.NonNull
    public final TextView statusText;

    @androidx.annotation.NonNull
    public final Button secondButton;

    public FractionLayoutBinding2(@androidx.annotation.NonNull FractionConstraintLayout rootView, @androidx.annotation.NonNull Guideline guidelineStart, @androidx.annotation.NonNull Button firstButton, @androidx.annotation.NonNull Guideline guidelineEnd, @androidx.annotation.NonNull TextView statusText, @androidx.annotation.NonNull Button secondButton) {
        this.rootView = rootView;
        this.guidelineStart = guidelineStart;
        this.firstButton = firstButton;
        this.guidelineEnd = guidelineEnd;
        this.statusText = statusText;
        this.secondButton = secondButton;
    }

    @Override
    @androidx.annotation.NonNull
    public FractionConstraintLayout getRoot() {
        return this.rootView;
    }


    @androidx.annotation.NonNull
    public static FractionLayoutBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then adding the root by hand makes the returned
        // view the layout's own root. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutIds.m2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @androidx.annotation.NonNull
    public static FractionLayoutBinding2 bind(@androidx.annotation.NonNull View rootView) {
        // viewId is updated before each lookup, so when the chain stops it holds the id that was
        // missing; for example, a missing status text leaves viewId at ResourceIds9.Rs.
        int viewId;
        viewId = ResourceIds9.Bf;
        Guideline guidelineStart = (Guideline) ViewFinder.findChildView(rootView, viewId);
        if (guidelineStart != null) {
            viewId = ResourceIds9.Qk;
            Button firstButton = (Button) ViewFinder.findChildView(rootView, viewId);
            if (firstButton != null) {
                viewId = ResourceIds9.un;
                Guideline guidelineEnd = (Guideline) ViewFinder.findChildView(rootView, viewId);
                if (guidelineEnd != null) {
                    viewId = ResourceIds9.Rs;
                    TextView statusText = (TextView) ViewFinder.findChildView(rootView, viewId);
                    if (statusText != null) {
                        viewId = ResourceIds9.Nv;
                        Button secondButton = (Button) ViewFinder.findChildView(rootView, viewId);
                        if (secondButton != null) {
                            // The cast requires the layout's top view to be a
                            // FractionConstraintLayout.
                            return new FractionLayoutBinding2((FractionConstraintLayout) rootView, guidelineStart, firstButton, guidelineEnd, statusText, secondButton
                            );
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
