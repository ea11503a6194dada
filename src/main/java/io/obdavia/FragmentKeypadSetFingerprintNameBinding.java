/*
 * Binds the keypad fingerprint naming layout. inflate inflates it unattached, adds it to parent on
 * request and passes it to bind. bind finds six children in a fixed order and casts the root to
 * ConstraintLayout. The first child not found ends the search with a NullPointerException naming
 * that resource.
 */
package io.obdavia;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.obdavia.ui.view.ProgressButton;

public final class FragmentKeypadSetFingerprintNameBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * Holds the view found under ResourceIds9.textInput; the field name and the lookup name
     * differ.
     */
    public final TextInputEditText appName;

    public final Guideline guidelineA;

    /**
     * Holds the view found under ResourceIds9.progressButton, under a different field name.
     */
    public final ProgressButton next;

    public final Guideline guidelineB;

    public final TextView textView;

    public final TextInputLayout textInputLayout;

    public FragmentKeypadSetFingerprintNameBinding(ConstraintLayout rootView,
        TextInputEditText textInput, Guideline guidelineA, ProgressButton progressButton,
        Guideline guidelineB, TextView textView, TextInputLayout textInputLayout) {
        this.rootView = rootView;
        this.appName = textInput;
        this.guidelineA = guidelineA;
        this.next = progressButton;
        this.guidelineB = guidelineB;
        this.textView = textView;
        this.textInputLayout = textInputLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentKeypadSetFingerprintNameBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the inflated view rather than parent; adding it by hand
        // afterwards needs a non-null parent, or addView throws.
        View view = inflater.inflate(LayoutIds.fragmentKeypadSetFingerprintName, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * id is updated before each lookup, so the throw at the end reports exactly the child that was
     * missing; for example, a missing guidelineB leaves id at ResourceIds9.guidelineB and skips
     * the remaining lookups.
     */
    public static FragmentKeypadSetFingerprintNameBinding bind(View rootView) {
        int id = ResourceIds9.textInput;
        TextInputEditText textInput = ViewFinder.findChildViewById(rootView, id);
        if (textInput != null) {
            id = ResourceIds9.guidelineA;
            Guideline guidelineA = ViewFinder.findChildViewById(rootView, id);
            if (guidelineA != null) {
                id = ResourceIds9.progressButton;
                ProgressButton progressButton = ViewFinder.findChildViewById(rootView, id);
                if (progressButton != null) {
                    id = ResourceIds9.guidelineB;
                    Guideline guidelineB = ViewFinder.findChildViewById(rootView, id);
                    if (guidelineB != null) {
                        id = ResourceIds9.textView;
                        TextView textView = ViewFinder.findChildViewById(rootView, id);
                        if (textView != null) {
                            id = ResourceIds9.textInputLayout;
                            TextInputLayout textInputLayout = ViewFinder.findChildViewById(rootView, id);
                            if (textInputLayout != null) {
                                // Only reached with all six children found; a root that is not a
                                // ConstraintLayout throws ClassCastException here.
                                return new FragmentKeypadSetFingerprintNameBinding((ConstraintLayout) rootView,
                                    textInput, guidelineA, progressButton, guidelineB, textView,
                                    textInputLayout);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName can itself throw Resources.NotFoundException if id is not a known
        // resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
