/*
 * Inflates the help layout and binds its fragment container and its included toolbar, which gets
 * its own IncludedViewBinding. Inflation never attaches by itself; the root is added to parent
 * afterwards when attachToParent is set, then bind looks up both views in order and throws a
 * NullPointerException naming the first one missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the help layout: each view below is required, and bind() names a missing one.
 */
public final class HelpBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout fragmentContainer;

  public final IncludedViewBinding toolbarLayout;

  private HelpBinding(LinearLayout rootView, FrameLayout fragmentContainer, IncludedViewBinding toolbarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent for addView; the one-argument form passes null
   * and false.
   */
  public static HelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelpBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      id = R.id.toolbarLayout;
      View toolbarLayoutView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // Here the toolbar root is only checked for presence; its inner views are left to
      // IncludedViewBinding.bind.
      IncludedViewBinding toolbarLayout = IncludedViewBinding.bind(toolbarLayoutView);
      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new HelpBinding((LinearLayout) rootView, fragmentContainer, toolbarLayout);
    }
    // getResourceName gives the full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
