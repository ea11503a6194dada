/*
 * Binds the activity_smartlock_wifi_configuration layout: inflate() builds the view tree and
 * bind() finds the included toolbarContainer, wrapping it in an IncludedViewBinding so its views
 * are reached through that nested binding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_smartlock_wifi_configuration layout: each view below is required, and bind() names a missing one.
 */
public final class ActivitySmartlockWifiConfigurationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbarContainer;

  /**
   * Private, so instances come only from bind(), which passes the toolbar only after its lookup
   * returned non-null.
   */
  private ActivitySmartlockWifiConfigurationBinding(LinearLayout rootView, IncludedViewBinding toolbarContainer) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySmartlockWifiConfigurationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySmartlockWifiConfigurationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent give the root its layout params without
    // adding it; the add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smartlock_wifi_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySmartlockWifiConfigurationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbarContainer;
      View toolbarContainerView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarContainerView == null) {
        break missingId;
      }
      IncludedViewBinding toolbarContainer = IncludedViewBinding.bind(toolbarContainerView);
      return new ActivitySmartlockWifiConfigurationBinding((LinearLayout) rootView, toolbarContainer);
    }
    // Reached only through the break, with id still set to toolbarContainer, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
