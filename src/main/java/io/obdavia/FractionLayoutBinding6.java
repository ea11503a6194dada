/*
 * Wraps the fraction layout's view tree in typed fields, so callers reach its seven child views
 * without repeated lookups. Callers use inflate to build the tree from LayoutIds.fractionLayout,
 * or bind to wrap a tree inflated elsewhere; inflate always ends in bind. bind looks up each child
 * by its ResourceIds9 id in a fixed order and builds the binding only when every lookup succeeds,
 * so a binding returned by bind holds no null fields.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FractionLayoutBinding6 implements ViewBinding {

    /**
     * Root of the layout. bind casts its argument to this type, so a root of any other class fails
     * with ClassCastException.
     */
    public final FractionConstraintLayout rootView;
    public final TextView itemFour;
    public final TextView itemTwo;
    public final ImageView launchImage;
    public final Guideline lineStart;
    public final Button nukiAction;
    public final Guideline lineCenter;
    public final TextView itemThree;

    public FractionLayoutBinding6(
            FractionConstraintLayout rootView,
            TextView itemFour,
            TextView itemTwo,
            ImageView launchImage,
            Guideline lineStart,
            Button nukiAction,
            Guideline lineCenter,
            TextView itemThree) {
        this.rootView = rootView;
        this.itemFour = itemFour;
        this.itemTwo = itemTwo;
        this.launchImage = launchImage;
        this.lineStart = lineStart;
        this.nukiAction = nukiAction;
        this.lineCenter = lineCenter;
        this.itemThree = itemThree;
    }

    /**
     * Returns the narrowed root type instead of plain View, so callers need no cast.
     */
    @Override public FractionConstraintLayout getRoot() {
        return rootView;
    }

    public static FractionLayoutBinding6 inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned View is the layout root itself, while
        // passing parent still lets the inflater build layout params from it. Attaching is then
        // done by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.fractionLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FractionLayoutBinding6 bind(View rootView) {

        // Always holds the id of the latest lookup, so when the chain below stops at a null view
        // it names exactly that view. For example, if itemFour and itemTwo are found but
        // launchImage is not, id is ResourceIds9.launchImage when control falls through to the
        // error.
        int id;

        id = ResourceIds9.itemFour;
        TextView itemFour = ViewFinder.findChildViewById(rootView, id);
        if (itemFour != null) {
            id = ResourceIds9.itemTwo;
            TextView itemTwo = ViewFinder.findChildViewById(rootView, id);
            if (itemTwo != null) {
                id = ResourceIds9.launchImage;
                ImageView launchImage = ViewFinder.findChildViewById(rootView, id);
                if (launchImage != null) {
                    id = ResourceIds9.lineStart;
                    Guideline lineStart = ViewFinder.findChildViewById(rootView, id);
                    if (lineStart != null) {
                        id = ResourceIds9.nukiAction;
                        Button nukiAction = ViewFinder.findChildViewById(rootView, id);
                        if (nukiAction != null) {
                            id = ResourceIds9.lineCenter;
                            Guideline lineCenter = ViewFinder.findChildViewById(rootView, id);
                            if (lineCenter != null) {
                                id = ResourceIds9.itemThree;
                                TextView itemThree = ViewFinder.findChildViewById(rootView, id);
                                if (itemThree != null) {
                                    return new FractionLayoutBinding6(
                                            (FractionConstraintLayout) rootView,
                                            itemFour,
                                            itemTwo,
                                            launchImage,
                                            lineStart,
                                            nukiAction,
                                            lineCenter,
                                            itemThree);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the failing id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
