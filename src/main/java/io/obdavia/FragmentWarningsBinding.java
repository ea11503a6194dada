/*
 * Inflates or wraps the warnings layout and exposes its root LinearLayout, a RecyclerView list and
 * a LinearLayout empty view as final fields. inflate always ends in bind, which alone builds
 * instances, so both children are present in any binding a caller holds.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_warnings layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentWarningsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView warningsList;

  public final LinearLayout emptyView;

  private FragmentWarningsBinding(LinearLayout rootView, RecyclerView warningsList, LinearLayout emptyView) {
    this.rootView = rootView;
    this.warningsList = warningsList;
    this.emptyView = emptyView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWarningsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches through the inflater. When attachToParent is true, the root is added
   * to parent explicitly, and parent must then be non-null.
   */
  public static FragmentWarningsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_warnings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWarningsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // warningsList is looked up before emptyView, so if both are absent, the message names
    // warningsList.
    missingId: {
      id = R.id.warningsList;
      RecyclerView warningsList = ViewFinder.findChildViewById(rootView, id);
      if (warningsList == null) {
        break missingId;
      }
      id = R.id.emptyView;
      LinearLayout emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentWarningsBinding((LinearLayout) rootView, warningsList, emptyView);
    }
    // Runs only after a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
