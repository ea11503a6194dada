/*
 * View binding for a layout whose LinearLayout root holds five ImageViews. bind looks the children
 * up by id in a fixed order. The first missing child breaks out of a labeled block, so its
 * resource name can be put into a NullPointerException. inflate creates the layout and then binds
 * it.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

public final class RatingStarsDialogBinding implements ViewBinding {
    public final LinearLayout root;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final ImageView fifthImage;

    public RatingStarsDialogBinding(
            LinearLayout rootView,
            ImageView firstImage,
            ImageView secondImage,
            ImageView thirdImage,
            ImageView fourthImage,
            ImageView fifthImage) {
        this.root = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RatingStarsDialogBinding bind(View rootView) {
        int id;
        // Each break skips the return with id still holding the id that failed, which the code
        // after the block reports.
        missingId: {
            id = ResourceIds9.Gm;
            ImageView firstImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds9.Hm;
            ImageView secondImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ResourceIds9.Im;
            ImageView thirdImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = ResourceIds9.Jm;
            ImageView fourthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = ResourceIds9.Km;
            ImageView fifthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (fifthImage == null) {
                break missingId;
            }

            // The root cast assumes the top view of the layout is a LinearLayout; any other type
            // throws ClassCastException.
            return new RatingStarsDialogBinding((LinearLayout) rootView, firstImage,
                    secondImage, thirdImage, fourthImage, fifthImage);
        }
        // Example: if the third image is absent, id is ResourceIds9.Im, and its resource name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RatingStarsDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the new view itself rather than the parent, so bind
        // searches the right tree.
        View root = inflater.inflate(LayoutIds.c7, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; the view is added before
            // binding, so a missing child still throws after it is attached.
            parent.addView(root);
        }
        return bind(root);
    }
}
