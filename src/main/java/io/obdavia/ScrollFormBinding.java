/*
 * View binding for the scroll-form layout. It holds typed references to a ConstraintLayout root
 * and its buttons, item rows, scroll view, icon and text views. inflate builds layout_scroll_form
 * and passes the view to bind. bind looks up the required children by id one after another and
 * throws a NullPointerException naming the first id it cannot find. The constructor only stores
 * references, so bind or inflate is the normal way to obtain one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.ui.view.IconTitleDescriptionView;
import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.NukiUnderlineTextView;

public final class ScrollFormBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button cancelButton;
    public final ProgressButton submitButton;
    public final RelativeLayout container;
    /**
     * Not looked up by id: bind fills it with the root view itself, so it is always the same
     * object as root.
     */
    public final ConstraintLayout contentLayout;
    public final IconTitleDescriptionView statusItem;
    public final IconTitleDescriptionView lockItem;
    public final IconTitleDescriptionView batteryItem;
    public final IconTitleDescriptionView firmwareItem;
    public final ScrollView scrollView;
    public final NukiUnderlineTextView descriptionText;
    public final ImageView iconView;
    public final TextView titleText;

    /**
     * Stores each argument as given; bind calls it only once every looked-up view is non-null.
     */
    public ScrollFormBinding(
            ConstraintLayout root,
            Button cancelButton,
            ProgressButton submitButton,
            RelativeLayout container,
            ConstraintLayout contentLayout,
            IconTitleDescriptionView statusItem,
            IconTitleDescriptionView lockItem,
            IconTitleDescriptionView batteryItem,
            IconTitleDescriptionView firmwareItem,
            ScrollView scrollView,
            NukiUnderlineTextView descriptionText,
            ImageView iconView,
            TextView titleText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.container = container;
        this.contentLayout = contentLayout;
        this.statusItem = statusItem;
        this.lockItem = lockItem;
        this.batteryItem = batteryItem;
        this.firmwareItem = firmwareItem;
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Precondition: rootView is a ConstraintLayout holding all eleven children that bind looks up.
     */
    public static ScrollFormBinding bind(View rootView) {
        // i is reassigned before each lookup. When one returns null, the nested ifs fall through
        // with i still holding the failing id for the error message below.
        int i = ResourceIds.cancelButton;
        Button button = ViewFinder.findChildViewById(rootView, i);
        if (button != null) {
            i = ResourceIds.submitButton;
            ProgressButton progressButton = ViewFinder.findChildViewById(rootView, i);
            if (progressButton != null) {
                i = ResourceIds.container;
                RelativeLayout relativeLayout = ViewFinder.findChildViewById(rootView, i);
                if (relativeLayout != null) {
                    // The root cast happens mid-chain, after container is found. A root that is
                    // not a ConstraintLayout therefore fails with ClassCastException before the
                    // remaining ids are checked.
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                    i = ResourceIds.statusItem;
                    IconTitleDescriptionView iconTitleDescriptionView = ViewFinder.findChildViewById(rootView, i);
                    if (iconTitleDescriptionView != null) {
                        i = ResourceIds.lockItem;
                        IconTitleDescriptionView iconTitleDescriptionView2 = ViewFinder.findChildViewById(rootView, i);
                        if (iconTitleDescriptionView2 != null) {
                            i = ResourceIds.batteryItem;
                            IconTitleDescriptionView iconTitleDescriptionView3 = ViewFinder.findChildViewById(rootView, i);
                            if (iconTitleDescriptionView3 != null) {
                                i = ResourceIds.firmwareItem;
                                IconTitleDescriptionView iconTitleDescriptionView4 = ViewFinder.findChildViewById(rootView, i);
                                if (iconTitleDescriptionView4 != null) {
                                    i = ResourceIds.scrollView;
                                    ScrollView scrollView = ViewFinder.findChildViewById(rootView, i);
                                    if (scrollView != null) {
                                        i = ResourceIds.descriptionText;
                                        NukiUnderlineTextView underlinedTextView = ViewFinder.findChildViewById(rootView, i);
                                        if (underlinedTextView != null) {
                                            i = ResourceIds.iconView;
                                            ImageView imageView = ViewFinder.findChildViewById(rootView, i);
                                            if (imageView != null) {
                                                i = ResourceIds.titleText;
                                                TextView textView = ViewFinder.findChildViewById(rootView, i);
                                                if (textView != null) {
                                                    // rootView is passed as both root and contentLayout,
                                                    // and the arguments follow the constructor's
                                                    // parameter order.
                                                    return new ScrollFormBinding(constraintLayout, button, progressButton, relativeLayout, constraintLayout, iconTitleDescriptionView, iconTitleDescriptionView2, iconTitleDescriptionView3, iconTitleDescriptionView4, scrollView, underlinedTextView, imageView, textView);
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
        }
        // Reached only on a failed lookup. getResourceName resolves i to its full resource name
        // for the message, and throws Resources.NotFoundException if the id is unknown.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent. Attaching is done separately below, and parent must be non-null when that
        // happens.
        View inflate = inflater.inflate(LayoutIds.layout_scroll_form, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // Binding happens after the optional addView, so a layout that is missing a child is
        // already attached when bind throws.
        return bind(inflate);
    }
}
