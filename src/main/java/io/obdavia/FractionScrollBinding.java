/*
 * Binds a layout whose root is a FractionScrollView to typed fields for seven children: an image,
 * an underlined text view, two guidelines, two buttons and a message text view. inflate creates
 * the tree without attaching it, adds it to the parent if asked, and passes the root to bind. bind
 * resolves the children one at a time through a single id variable. It either returns a binding in
 * which every field is non-null or throws NullPointerException naming the first child it could not
 * find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionScrollView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class FractionScrollBinding implements ViewBinding {
    /**
     * Root: io.obdavia.ui.view.FractionScrollView
     */
    public final FractionScrollView root;
    /**
     * View: android.widget.ImageView
     */
    public final ImageView imageView;
    /**
     * View: io.obdavia.ui.view.NukiUnderlineTextView
     */
    public final NukiUnderlineTextView underlinedText;
    /**
     * View: androidx.constraintlayout.widget.Guideline
     */
    public final Guideline startGuideline;
    /**
     * View: androidx.constraintlayout.widget.Guideline
     */
    public final Guideline endGuideline;
    /**
     * View: android.widget.Button
     */
    public final Button primaryButton;
    /**
     * View: android.widget.Button
     */
    public final Button secondaryButton;
    /**
     * View: android.widget.TextView
     */
    public final TextView messageText;

    public FractionScrollBinding(FractionScrollView root, ImageView imageView,
            NukiUnderlineTextView underlinedText, Guideline startGuideline,
            Guideline endGuideline, Button primaryButton,
            Button secondaryButton, TextView messageText) {
        this.root = root;
        this.imageView = imageView;
        this.underlinedText = underlinedText;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }

    @Override
    public FractionScrollView getRoot() {
        return root;
    }

    public static FractionScrollBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, so the returned view is the layout root and not the
        // parent. A null parent combined with attachToParent true fails in addView.
        View root = inflater.inflate(LayoutIds.fractionScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FractionScrollBinding bind(View rootView) {
        int id;
        // leaving the block early reports the id of the missing view
        missingId: {
            // The lookups run in the same order as the constructor arguments, and the first
            // failure wins. With both buttons missing, the error names only the primary button.
            id = ResourceIds9.image;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds9.underlinedText;
            // If the view found under this id is of another class, ClassCastException is thrown
            // here, before any missing-view check.
            NukiUnderlineTextView underlinedText = (NukiUnderlineTextView) ViewFinder.findChildViewById(rootView, id);
            if (underlinedText == null) {
                break missingId;
            }

            id = ResourceIds9.startGuideline;
            Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = ResourceIds9.endGuideline;
            Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = ResourceIds9.primaryButton;
            Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ResourceIds9.secondaryButton;
            Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds9.messageText;
            TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // rootView is cast to FractionScrollView, so bind must be given the root of this
            // layout and not one of its descendants.
            return new FractionScrollBinding((FractionScrollView) rootView, imageView,
                    underlinedText, startGuideline, endGuideline, primaryButton, secondaryButton,
                    messageText);
        }
        // This line is reached only through a break. id still holds the last id assigned, which
        // belongs to the view that returned null, and getResourceName turns it into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
