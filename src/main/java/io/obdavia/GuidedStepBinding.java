/*
 * View binding for the guided-step layout. It holds typed references to a ConstraintLayout root
 * and the buttons, image, guidelines and text views inside it. inflate builds layout_guided_step
 * and passes the view to bind. bind looks up each required child by id in a fixed order and throws
 * a NullPointerException that names the first id it cannot find. The constructor only stores
 * references, so a binding is normally obtained through bind or inflate.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class GuidedStepBinding implements ViewBinding {
    /**
     * The same object that bind received as rootView.
     */
    public final ConstraintLayout root;
    public final Guideline topGuideline;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final ImageView imageView;
    public final Guideline startGuideline;
    public final Guideline middleGuideline;
    public final Guideline endGuideline;
    public final NukiUnderlineTextView descriptionText;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Stores each argument as given; bind calls it only after every looked-up view has proved
     * non-null.
     */
    public GuidedStepBinding(
            ConstraintLayout root,
            Guideline topGuideline,
            Button primaryButton,
            Button secondaryButton,
            ImageView imageView,
            Guideline startGuideline,
            Guideline middleGuideline,
            Guideline endGuideline,
            NukiUnderlineTextView descriptionText,
            TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.topGuideline = topGuideline;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.imageView = imageView;
        this.startGuideline = startGuideline;
        this.middleGuideline = middleGuideline;
        this.endGuideline = endGuideline;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Precondition: rootView is a ConstraintLayout holding all ten children looked up below. The
     * root cast runs only after every lookup succeeds, so a wrong root type fails with
     * ClassCastException instead of the missing-view error.
     */
    public static GuidedStepBinding bind(View rootView) {
        // i is reassigned before each lookup. When a lookup returns null, the nested ifs fall
        // through with i still holding the failing id, which the error message below then uses.
        int i = ResourceIds.top_guideline;
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, i);
        if (guideline != null) {
            i = ResourceIds.primaryButton;
            Button button = ViewFinder.findChildViewById(rootView, i);
            if (button != null) {
                i = ResourceIds.secondaryButton;
                Button button2 = ViewFinder.findChildViewById(rootView, i);
                if (button2 != null) {
                    i = ResourceIds.imageView;
                    ImageView imageView = ViewFinder.findChildViewById(rootView, i);
                    if (imageView != null) {
                        i = ResourceIds.start_guideline;
                        Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(rootView, i);
                        if (guideline2 != null) {
                            i = ResourceIds.middle_guideline;
                            Guideline guideline3 = (Guideline) ViewFinder.findChildViewById(rootView, i);
                            if (guideline3 != null) {
                                i = ResourceIds.end_guideline;
                                Guideline guideline4 = (Guideline) ViewFinder.findChildViewById(rootView, i);
                                if (guideline4 != null) {
                                    i = ResourceIds.stepDescriptionText;
                                    NukiUnderlineTextView underlinedTextView = ViewFinder.findChildViewById(rootView, i);
                                    if (underlinedTextView != null) {
                                        i = ResourceIds.stepTitleText;
                                        TextView textView = ViewFinder.findChildViewById(rootView, i);
                                        if (textView != null) {
                                            i = ResourceIds.subtitleText;
                                            TextView textView2 = ViewFinder.findChildViewById(rootView, i);
                                            if (textView2 != null) {
                                                // Argument order must match the constructor: the
                                                // three guidelines after the image go in start,
                                                // middle, end order.
                                                return new GuidedStepBinding((ConstraintLayout) rootView, guideline, button, button2, imageView, guideline2, guideline3, guideline4, underlinedTextView, textView, textView2);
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
        // Reached only when some lookup failed. getResourceName turns the numeric id in i into its
        // full resource name for the message, and throws Resources.NotFoundException if the id is
        // unknown.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static GuidedStepBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout's own root rather
        // than the parent. Attaching is then done by hand below, and parent must be non-null in
        // that case.
        View root = inflater.inflate(LayoutIds.layout_guided_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so when a child is missing the view is already
        // attached at the moment bind throws.
        return bind(root);
    }
}
