/*
 * Binds a FractionConstraintLayout root to ten required child views and keeps them as final
 * fields. inflate inflates the fractionLayout layout without attaching it, attaches it to the
 * parent only when asked, and hands the root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when all ten are found. The first missing child ends the
 * search with a NullPointerException that names its id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FractionLayoutBinding7 implements ViewBinding {
    public final FractionConstraintLayout root;

    public final View overlayView;

    public final ImageView iconImage;

    public final Button actionButton;

    public final TextView titleText;

    public final Group contentGroup;

    public final GridView itemGrid;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final TextView subtitleText;

    public final TextView footerText;

    public FractionLayoutBinding7(FractionConstraintLayout root, View overlayView, ImageView iconImage,
        Button actionButton, TextView titleText, Group contentGroup, GridView itemGrid, Guideline startGuideline,
        Guideline endGuideline, TextView subtitleText, TextView footerText) {
        this.root = root;
        this.overlayView = overlayView;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.contentGroup = contentGroup;
        this.itemGrid = itemGrid;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup result is cast to its field type without a check, so a view of another type
     * under a matching id throws ClassCastException instead of the missing-view error.
     */
    public static FractionLayoutBinding7 bind(View rootView) {
        // id always holds the id of the most recent lookup, so a failed check leaves it naming the
        // view that was not found. For example, a missing titleText stops the chain at the fourth
        // lookup with id still equal to ResourceIds9.titleText.
        int id = ResourceIds9.overlayView;
        View overlayView = ViewFinder.findChildViewById(rootView, id);
        if (overlayView != null) {
            id = ResourceIds9.iconImage;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ResourceIds9.actionButton;
                Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
                if (actionButton != null) {
                    id = ResourceIds9.titleText;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ResourceIds9.contentGroup;
                        Group contentGroup = (Group) ViewFinder.findChildViewById(rootView, id);
                        if (contentGroup != null) {
                            id = ResourceIds9.itemGrid;
                            GridView itemGrid = (GridView) ViewFinder.findChildViewById(rootView, id);
                            if (itemGrid != null) {
                                id = ResourceIds9.startGuideline;
                                Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                                if (startGuideline != null) {
                                    id = ResourceIds9.endGuideline;
                                    Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                                    if (endGuideline != null) {
                                        id = ResourceIds9.subtitleText;
                                        TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                        if (subtitleText != null) {
                                            id = ResourceIds9.footerText;
                                            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                // The root itself is never looked up; it is cast to
                                                // FractionConstraintLayout, so binding a root of
                                                // another type fails here.
                                                return new FractionLayoutBinding7((FractionConstraintLayout) rootView, overlayView,
                                                    iconImage, actionButton, titleText, contentGroup, itemGrid, startGuideline,
                                                    endGuideline, subtitleText, footerText);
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FractionLayoutBinding7 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false for attach makes inflate return the new root itself, so bind receives the
        // layout root rather than the parent.
        View root = inflater.inflate(LayoutIds.fractionLayout, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws; with false,
        // parent only supplies layout parameters during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
