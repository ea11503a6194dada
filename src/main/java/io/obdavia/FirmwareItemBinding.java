/*
 * View binding for a firmware list item. inflate creates the item layout, and bind looks up its
 * four child views by id and returns a holder whose root is the ConstraintLayout. bind fails fast
 * with a NullPointerException naming the first view it cannot find, so every id must exist in the
 * layout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FirmwareItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView statusText;

    public FirmwareItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView iconView,
            @NonNull TextView titleView,
            @NonNull ImageView statusIcon,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FirmwareItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent is used only for layout params; the view is
        // added here only when asked, and parent must then be non-null or addView throws.
        View root = inflater.inflate(LayoutIds.firmware_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FirmwareItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after any break it holds the id of the missing
        // view; lookups run in field order and only the first gap is reported.
        missingId: {
            id = ResourceIds9.icon_view;
            ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ResourceIds9.title_view;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResourceIds9.status_icon;
            ImageView statusIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = ResourceIds9.status_text;
            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other view type throws
            // ClassCastException.
            return new FirmwareItemBinding((ConstraintLayout) rootView, iconView, titleView,
                    statusIcon, statusText);
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
