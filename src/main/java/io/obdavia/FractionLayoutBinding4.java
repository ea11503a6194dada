package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view tagged <em>fraction_layout.xml</em>.
 */
public final class FractionLayoutBinding4 implements ViewBinding {

    /**
     * Root view of the binding.
     */
    public final FractionConstraintLayout rootView;

    /**
     * The <em>confirmButton</em> view.
     */
    public final Button confirmButton;

    /**
     * The <em>inputEditText</em> view.
     */
    public final TextInputEditText inputEditText;

    /**
     * The <em>startGuideline</em> view.
     */
    public final Guideline startGuideline;

    /**
     * The <em>inputLayout</em> view.
     */
    public final TextInputLayout inputLayout;

    /**
     * The <em>endGuideline</em> view.
     */
    public final Guideline endGuideline;

    /**
     * The <em>titleText</em> view.
     */
    public final TextView titleText;

    /**
     * Creates a new ViewBinding object.
     *
     * @param rootView The FractionConstraintLayout referenced in the fraction_layout.xml layout file.
     * @param confirmButton The view referenced in the <em>confirmButton</em> element.
     * @param inputEditText The view referenced in the <em>inputEditText</em> element.
     * @param startGuideline The view referenced in the <em>startGuideline</em> element.
     * @param inputLayout The view referenced in the <em>inputLayout</em> element.
     * @param endGuideline The view referenced in the <em>endGuideline</em> element.
     * @param titleText The view referenced in the <em>titleText</em> element.
     */
    public FractionLayoutBinding4(FractionConstraintLayout rootView,
                                  Button confirmButton, TextInputEditText inputEditText,
                                  Guideline startGuideline, TextInputLayout inputLayout,
                                  Guideline endGuideline, TextView titleText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.inputEditText = inputEditText;
        this.startGuideline = startGuideline;
        this.inputLayout = inputLayout;
        this.endGuideline = endGuideline;
        this.titleText = titleText;
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the view hierarchy corresponding to the fraction_layout.xml layout
     * file.
     *
     * @param inflater The {@code LayoutInflater} object to inflate views of the
     * layout file.
     * @param parent The {@code ViewGroup} to be the parent of the
     * generated hierarchy.
     * @param attachToParent Whether the inflated hierarchy should be attached to
     * the {@code parent} parameter.
     * @return A new instance of the binding for the {@code fraction_layout.xml}
     * view hierarchy.
     */
    public static FractionLayoutBinding4 inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, so the root is not wrapped in
        // the parent's layout parameters.
        View root = inflater.inflate(R.layout.fraction_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the specified view hierarchy corresponding to the fraction_layout.xml
     * layout file.
     *
     * @param rootView The root view of the hierarchy.
     * @return A new instance of the binding for the {@code fraction_layout.xml}
     * view hierarchy.
     * @throws NullPointerException if a required child view is missing.
     */
    public static FractionLayoutBinding4 bind(View rootView) {
        // id tracks the view being looked up, so when one is absent the exception names the first
        // missing view.
        int id = R.id.confirmButton;
        Button confirmButton = (Button) ViewFinder.findChildViewById(rootView, id);
        if (confirmButton != null) {
            id = R.id.inputEditText;
            TextInputEditText inputEditText = (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
            if (inputEditText != null) {
                id = R.id.startGuideline;
                Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                if (startGuideline != null) {
                    id = R.id.inputLayout;
                    TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
                    if (inputLayout != null) {
                        id = R.id.endGuideline;
                        Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                        if (endGuideline != null) {
                            // The XML id is title_text, even though the field is titleText.
                            id = R.id.title_text;
                            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
                            if (titleText != null) {
                                // Casting the root assumes the layout's top element is a
                                // FractionConstraintLayout; any other root throws
                                // ClassCastException.
                                return new FractionLayoutBinding4((FractionConstraintLayout) rootView, confirmButton,
                                        inputEditText, startGuideline, inputLayout, endGuideline, titleText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
