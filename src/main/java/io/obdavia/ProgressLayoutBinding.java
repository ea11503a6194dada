/*
 * Binds the progress layout's views into typed fields. inflate creates the layout and hands its
 * root to bind, which looks up each required child by id and throws an exception naming the first
 * one missing. The root ConstraintLayout is stored twice, as rootLayout and as contentLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;

public final class ProgressLayoutBinding implements ViewBinding {
    public final ConstraintLayout contentLayout;
    public final ImageView imageView;
    public final TextView labelView;
    public final TextView lockStateView;
    public final ProgressButton progressButton;
    public final ConstraintLayout rootLayout;
    public final TextView statusView;
    public final TextView actionText;

    /**
     * Both ConstraintLayout arguments receive the same root view from bind; textView, textView2
     * and textView3 become labelView, lockStateView and statusView, in that order.
     */
    public ProgressLayoutBinding(ConstraintLayout constraintLayout, ProgressButton progressButton, ConstraintLayout constraintLayout2, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView actionText) {
        this.rootLayout = constraintLayout;
        this.progressButton = progressButton;
        this.contentLayout = constraintLayout2;
        this.imageView = imageView;
        this.labelView = textView;
        this.lockStateView = textView2;
        this.statusView = textView3;
        this.actionText = actionText;
    }

    /**
     * id is set before each lookup, so the exception reports the id of the first child not found.
     */
    public static ProgressLayoutBinding bind(View view) {
        int id = ViewIds.progressButton;
        ProgressButton progressButton = (ProgressButton) ViewFinder.findChildViewById(view, id);
        if (progressButton != null) {
            // The cast comes before the remaining lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException even when later children are missing.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = ViewIds.statusImage;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView != null) {
                id = ViewIds.labelText;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, id);
                if (textView != null) {
                    // The infoText child is stored as lockStateView.
                    id = ViewIds.infoText;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = ViewIds.statusText;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.actionText;
                            TextView actionText = (TextView) ViewFinder.findChildViewById(view, id);
                            if (actionText != null) {
                                return new ProgressLayoutBinding((ConstraintLayout) view, progressButton, constraintLayout, imageView, textView, textView2, textView3, actionText);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ProgressLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false returns the inflated root itself for bind; the manual addView below needs
        // a non-null viewGroup when attaching.
        View inflate = layoutInflater.inflate(LayoutIds.progressLayout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
