/*
 * Holds typed references to a detail-screen layout whose root is a ConstraintLayout. bind resolves
 * seven required children by id: the avatar image, divider, two lists, title, subtitle and footer.
 * It throws if any of them is absent. inflate builds the layout, attaches it when asked and then
 * calls bind. Every field is final and is set once by the constructor.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DetailScreenBinding implements ViewBinding {
    public final AppCompatImageView avatar;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final View footer;
    public final RecyclerView list;
    public final RecyclerView listSecond;
    public final AppCompatTextView subTitle;
    public final AppCompatTextView title;
    /**
     * When built by bind, this is the same object as contentLayout, since bind passes the root for
     * both parameters.
     */
    public final ConstraintLayout rootView;

    public DetailScreenBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, View view, RecyclerView recyclerView, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout2, RecyclerView recyclerView2, AppCompatTextView appCompatTextView2, View view3) {
        this.rootView = constraintLayout;
        this.avatar = appCompatImageView;
        this.divider = view;
        this.list = recyclerView;
        this.title = appCompatTextView;
        this.contentLayout = constraintLayout2;
        this.listSecond = recyclerView2;
        this.subTitle = appCompatTextView2;
        this.footer = view3;
    }

    /**
     * Lookups run in a fixed order: avatar, divider, list, title, listSecond, subTitle, footer. i
     * is updated before each one, so the exception names the first view in that order that is
     * missing, and later views are not checked.
     */
    public static DetailScreenBinding bind(View view) {
        int i = ResourceIds9.avatar;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildView(view, i);
        if (appCompatImageView != null) {
            i = ResourceIds9.divider;
            View dividerView = ViewFinder.findChildView(view, i);
            if (dividerView != null) {
                i = ResourceIds9.list;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(view, i);
                if (recyclerView != null) {
                    i = ResourceIds9.title;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildView(view, i);
                    if (appCompatTextView != null) {
                        // The root is cast only after the first four children are found. A root
                        // that is not a ConstraintLayout makes this cast throw ClassCastException
                        // rather than the missing-view exception.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        i = ResourceIds9.listSecond;
                        RecyclerView recyclerView2 = (RecyclerView) ViewFinder.findChildView(view, i);
                        if (recyclerView2 != null) {
                            i = ResourceIds9.subTitle;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildView(view, i);
                            if (appCompatTextView2 != null) {
                                i = ResourceIds9.footer;
                                View footerView = ViewFinder.findChildView(view, i);
                                if (footerView != null) {
                                    return new DetailScreenBinding(constraintLayout, appCompatImageView, dividerView, recyclerView, appCompatTextView, constraintLayout, recyclerView2, appCompatTextView2, footerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached, attaches to viewGroup only when attachToParent is true (viewGroup must then be
     * non-null), then binds.
     */
    public static DetailScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attach set to false lets the inflater derive the root's layout
        // params from the parent without adding it. The optional addView then does the attaching.
        View root = layoutInflater.inflate(LayoutIds.detailScreen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root ConstraintLayout, which is the view that was passed to bind or built by
        // inflate.
        return this.rootView;
    }
}
