/*
 * Binds the MQTT setup screen layout. bind looks up the included content view by ID, wraps it in
 * its own binding and pairs it with the root view, which must be a ConstraintLayout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMqttSetupBinding implements ViewBinding {

  public final ConstraintLayout root;

  public final IncludedViewBinding contentBinding;

  public ActivityMqttSetupBinding(ConstraintLayout root, IncludedViewBinding contentBinding) {
    this.root = root;
    this.contentBinding = contentBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.root;
  }

  public static ActivityMqttSetupBinding bind(View view) {
    int id;
    // Breaking out of this labelled block skips the return and falls through to the exception,
    // whose message names the missing ID's resource.
    missingId:
    {
      id = R.id.included_content;
      View contentBinding;
      contentBinding = ViewFinder.findChildViewById(view, id);
      if (contentBinding == null) {
        break missingId;
      }

      IncludedViewBinding binding;
      binding = IncludedViewBinding.bind(contentBinding);

      return new ActivityMqttSetupBinding((ConstraintLayout) view, binding);
    }
    String resourceName;
    resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ActivityMqttSetupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMqttSetupBinding inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is inflated without attaching and then added by hand when attachToParent is true,
    // in which case parent must be non-null.
    root = inflater.inflate(R.layout.activity_mqtt_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
