/*
 * Binds the activity_bridge_setup layout, whose one required child is the bridgeSetupToolbar
 * include, wrapped in its own IncludedViewBinding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_bridge_setup layout: the root and its included toolbar.
 */
public final class ActivityBridgeSetupBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding bridgeSetupToolbar;

  private ActivityBridgeSetupBinding(LinearLayout rootView, IncludedViewBinding bridgeSetupToolbar) {
    this.rootView = rootView;
    this.bridgeSetupToolbar = bridgeSetupToolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBridgeSetupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBridgeSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bridge_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBridgeSetupBinding bind(View rootView) {
    // A null root fails here with the message rootView, before any lookup or resource access
    // touches it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    View toolbarView = ViewFinder.findChildViewById(rootView, R.id.bridgeSetupToolbar);
    if (toolbarView == null) {
      // The message carries the resource name of the id, so a layout without the toolbar is
      // reported by name rather than by number.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.bridgeSetupToolbar)));
    }
    // The root is cast, so a layout whose root is not a LinearLayout fails here with
    // ClassCastException.
    return new ActivityBridgeSetupBinding((LinearLayout) rootView, IncludedViewBinding.bind(toolbarView));
  }
}
