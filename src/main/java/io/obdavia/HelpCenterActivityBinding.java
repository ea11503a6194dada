/*
 * Inflates the help_center_activity layout and binds its single required child, an included layout
 * wrapped in its own IncludedViewBinding. Inflation never attaches by itself; the root is added to
 * parent afterwards when asked, then bind throws a NullPointerException naming the included view's
 * resource when that view is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the help_center_activity layout: each view below is required, and bind() names a missing one.
 */
public final class HelpCenterActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding includedBinding;

  private HelpCenterActivityBinding(LinearLayout rootView, IncludedViewBinding includedBinding) {
    this.rootView = rootView;
    this.includedBinding = includedBinding;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HelpCenterActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HelpCenterActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_center_activity, parent, false);
    // A true attachToParent needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpCenterActivityBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.includedBinding;
      View includedBindingView = ViewFinder.findChildViewById(rootView, id);
      if (includedBindingView == null) {
        break missingId;
      }
      // Only the included root's presence is checked here; its inner views are left to
      // IncludedViewBinding.bind.
      IncludedViewBinding includedBinding = IncludedViewBinding.bind(includedBindingView);
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new HelpCenterActivityBinding((LinearLayout) rootView, includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
