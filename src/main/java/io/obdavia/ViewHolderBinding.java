/*
 * Binds a layout's root ConstraintLayout, icon image and title text into one object, either by
 * inflating the layout or from an existing view. bind looks up both children by id. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewHolderBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView titleText;

    public ViewHolderBinding(ConstraintLayout rootView, AppCompatImageView iconImage, AppCompatTextView titleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ViewHolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards returns the layout's
        // own root rather than the parent, so bind receives that root.
        View root = inflater.inflate(LayoutIds.viewHolderItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewHolderBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it holds the id of the view
        // that was missing: the icon is checked first, then the title.
        int id = ResourceIds9.iconImage;
        AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChildView(rootView, id);
        if (iconImage != null) {
            id = ResourceIds9.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewFinder.findChildView(rootView, id);
            if (titleText != null) {
                // The root is cast without a check, so a root that is not a ConstraintLayout fails
                // with a ClassCastException.
                return new ViewHolderBinding(
                    (ConstraintLayout) rootView, iconImage, titleText
                );
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
