/*
 * Holds typed references to a category-title layout. bind looks up the RecyclerView, the title
 * TextView and the CategoryTitleSettingView inside an inflated LinearLayout root, and fails fast
 * if any of them is missing. inflate builds the layout and then hands it to bind. The four fields
 * are fixed at construction, and getRoot returns the LinearLayout held in rvContainer.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import androidx.viewbinding.ViewBinding;

public final class CategoryTitleBinding implements ViewBinding {
    public final CategoryTitleSettingView categoryTitle;
    public final TextView titleText;
    public final RecyclerView rv;
    public final LinearLayout rvContainer;

    public CategoryTitleBinding(LinearLayout linearLayout, RecyclerView recyclerView, TextView textView, CategoryTitleSettingView categoryTitleSettingView) {
        this.rvContainer = linearLayout;
        this.rv = recyclerView;
        this.titleText = textView;
        this.categoryTitle = categoryTitleSettingView;
    }

    /**
     * i always holds the id of the last child looked up, so when a lookup returns null the
     * exception names the first missing view. The root itself must be a LinearLayout, or the cast
     * fails.
     */
    public static CategoryTitleBinding bind(View view) {
        int i = ResourceIds9.rv;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(view, i);
        if (recyclerView != null) {
            i = ResourceIds9.titleText;
            TextView textView = (TextView) ViewFinder.findChildView(view, i);
            if (textView != null) {
                i = ResourceIds9.categoryTitle;
                CategoryTitleSettingView categoryTitleSettingView = (CategoryTitleSettingView) ViewFinder.findChildView(view, i);
                if (categoryTitleSettingView != null) {
                    return new CategoryTitleBinding((LinearLayout) view, recyclerView, textView, categoryTitleSettingView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached and attaches to viewGroup only when attachToParent is true, so viewGroup must be
     * non-null in that case.
     */
    public static CategoryTitleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup while not attaching lets the inflater build the root's layout params
        // from the parent.
        View root = layoutInflater.inflate(LayoutIds.categoryTitle, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rvContainer;
    }
}
