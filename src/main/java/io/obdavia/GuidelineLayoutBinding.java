/*
 * Holds typed references to the views of the guideline progress layout, so callers reach the
 * children without repeated lookups. inflate creates the layout and passes its root to bind. bind
 * fetches each required child by id in a fixed order and builds the binding through the
 * constructor. A missing child aborts with an exception naming it, and getRoot exposes the
 * ConstraintLayout root.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class GuidelineLayoutBinding implements ViewBinding {
    public final Guideline bottomGuideline;
    public final Guideline centerVerticalGuideline;
    public final Guideline centerVerticalGuideline1;
    public final TextView detailView;
    public final ImageView imageView;
    public final ProgressButton progressButton;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;
    public final Guideline topGuideline;
    public final TextView titleView;
    public final NukiUnderlineTextView underlinedTextView;

    /**
     * Parameter order follows bind's lookups, not field order: guideline is topGuideline,
     * guideline2 is bottomGuideline, and guideline3 and guideline4 are the two center-vertical
     * guidelines.
     */
    public GuidelineLayoutBinding(ConstraintLayout constraintLayout, Guideline guideline, ProgressButton progressButton, ImageView imageView, Guideline guideline2, Guideline guideline3, Guideline guideline4, NukiUnderlineTextView underlinedTextView, TextView textView, TextView textView2, TextView textView3) {
        this.rootLayout = constraintLayout;
        this.topGuideline = guideline;
        this.progressButton = progressButton;
        this.imageView = imageView;
        this.bottomGuideline = guideline2;
        this.centerVerticalGuideline = guideline3;
        this.centerVerticalGuideline1 = guideline4;
        this.underlinedTextView = underlinedTextView;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.detailView = textView3;
    }

    /**
     * Each lookup sets id before it searches, so when a child is null the nested checks fall
     * through with id still naming that child; for example, a missing headerImage leaves id at
     * ViewIds.headerImage, and the message ends with its resource name.
     */
    public static GuidelineLayoutBinding bind(View view) {
        int id = ViewIds.topGuideline;
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, id);
        if (guideline != null) {
            // The view with id actionButton is stored as progressButton.
            id = ViewIds.actionButton;
            ProgressButton progressButton = (ProgressButton) ViewFinder.findChildViewById(view, id);
            if (progressButton != null) {
                id = ViewIds.headerImage;
                ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, id);
                if (imageView != null) {
                    id = ViewIds.bottomGuideline;
                    Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, id);
                    if (guideline2 != null) {
                        // startGuideline and endGuideline become centerVerticalGuideline and
                        // centerVerticalGuideline1.
                        id = ViewIds.startGuideline;
                        Guideline guideline3 = (Guideline) ViewFinder.findChildViewById(view, id);
                        if (guideline3 != null) {
                            id = ViewIds.endGuideline;
                            Guideline guideline4 = (Guideline) ViewFinder.findChildViewById(view, id);
                            if (guideline4 != null) {
                                id = ViewIds.underlinedText;
                                NukiUnderlineTextView underlinedTextView = (NukiUnderlineTextView) ViewFinder.findChildViewById(view, id);
                                if (underlinedTextView != null) {
                                    id = ViewIds.titleText;
                                    TextView textView = (TextView) ViewFinder.findChildViewById(view, id);
                                    if (textView != null) {
                                        id = ViewIds.subtitleText;
                                        TextView textView2 = (TextView) ViewFinder.findChildViewById(view, id);
                                        if (textView2 != null) {
                                            id = ViewIds.infoText;
                                            TextView textView3 = (TextView) ViewFinder.findChildViewById(view, id);
                                            if (textView3 != null) {
                                                // The passed view itself is cast to
                                                // ConstraintLayout, so a root of another type fails
                                                // here with ClassCastException after all the
                                                // children have been found.
                                                return new GuidelineLayoutBinding((ConstraintLayout) view, guideline, progressButton, imageView, guideline2, guideline3, guideline4, underlinedTextView, textView, textView2, textView3);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static GuidelineLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout's own root rather
        // than the parent, which is what bind needs. Attaching is then done by hand, which
        // requires a non-null viewGroup.
        View root = layoutInflater.inflate(LayoutIds.guidelineProgressLayout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
