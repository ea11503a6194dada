/*
 * Binds a ScrollView root to ten required child views, among them a progress submit button, a
 * material text input and its layout. inflate inflates the scrollForm layout unattached, attaches
 * it to the parent on request and passes it to bind. bind finds every child by id in a fixed order
 * and throws a NullPointerException naming the first id that is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.obdavia.ui.view.ProgressButtonYellowSmall;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class ScrollFormBinding2 implements ViewBinding {
    public final ScrollView root;

    public final ProgressButtonYellowSmall submitButton;

    public final TextInputLayout inputLayout;

    public final ConstraintLayout contentLayout;

    public final ImageView logoImage;

    public final TextInputEditText inputField;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final NukiUnderlineTextView linkText;

    public final TextView headerText;

    public final TextView hintText;

    public ScrollFormBinding2(ScrollView root, ProgressButtonYellowSmall submitButton, TextInputLayout inputLayout,
        ConstraintLayout contentLayout, ImageView logoImage, TextInputEditText inputField, Guideline startGuideline,
        Guideline endGuideline, NukiUnderlineTextView linkText, TextView headerText, TextView hintText) {
        this.root = root;
        this.submitButton = submitButton;
        this.inputLayout = inputLayout;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.inputField = inputField;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.linkText = linkText;
        this.headerText = headerText;
        this.hintText = hintText;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Child lookups are cast without checks, so a wrong view type under a matching id raises
     * ClassCastException rather than the missing-view error.
     */
    public static ScrollFormBinding2 bind(View rootView) {
        // The submit button is looked up under ResourceIds9.actionButton, the same constant
        // FractionLayoutBinding7 reads for its actionButton.
        int id = ResourceIds9.actionButton;
        // id is reassigned before each lookup, so on failure it holds the id that was not found. A
        // missing linkText, for example, stops the chain at the eighth lookup.
        ProgressButtonYellowSmall submitButton = (ProgressButtonYellowSmall) ViewFinder.findChildViewById(rootView, id);
        if (submitButton != null) {
            id = ResourceIds9.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
            if (inputLayout != null) {
                id = ResourceIds9.contentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ResourceIds9.logoImage;
                    ImageView logoImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (logoImage != null) {
                        id = ResourceIds9.inputField;
                        TextInputEditText inputField = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
                        if (inputField != null) {
                            id = ResourceIds9.startGuideline;
                            Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                            if (startGuideline != null) {
                                id = ResourceIds9.endGuideline;
                                Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                                if (endGuideline != null) {
                                    id = ResourceIds9.linkText;
                                    NukiUnderlineTextView linkText = (NukiUnderlineTextView) ViewFinder.findChildViewById(rootView, id);
                                    if (linkText != null) {
                                        id = ResourceIds9.headerText;
                                        TextView headerText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                        if (headerText != null) {
                                            id = ResourceIds9.hintText;
                                            TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                            if (hintText != null) {
                                                // The root is cast to ScrollView without a lookup,
                                                // so a root of another type fails here instead of
                                                // with the missing-view message.
                                                return new ScrollFormBinding2((ScrollView) rootView, submitButton,
                                                    inputLayout, contentLayout, logoImage, inputField, startGuideline,
                                                    endGuideline, linkText, headerText, hintText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the numeric id left by the failed lookup into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ScrollFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach stays false so inflate returns the new root rather than the parent, and bind gets
        // the layout root.
        View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws; with false,
        // parent only lends layout parameters during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
