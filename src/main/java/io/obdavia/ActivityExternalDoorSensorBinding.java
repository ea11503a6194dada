/*
 * Binds the activity_external_door_sensor layout to its root and the toolbarInclude include;
 * bind() is the shared path for both inflate() overloads and for views inflated elsewhere.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the activity_external_door_sensor layout: each view below is required, and bind() names a missing one.
 */
public final class ActivityExternalDoorSensorBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final IncludedViewBinding toolbarInclude;

  private ActivityExternalDoorSensorBinding(LinearLayout rootView, IncludedViewBinding toolbarInclude) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the root carries no layout params from a container and stays unattached.
   */
  public static ActivityExternalDoorSensorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView keeps the parent's layout params
   * on root, while bind() still gets the layout's own root rather than the parent.
   */
  public static ActivityExternalDoorSensorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_external_door_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityExternalDoorSensorBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbarInclude;
      View toolbarIncludeView = ViewFinder.findChildViewById(rootView, id);
      if (toolbarIncludeView == null) {
        break missingId;
      }
      IncludedViewBinding toolbarInclude = IncludedViewBinding.bind(toolbarIncludeView);
      return new ActivityExternalDoorSensorBinding((LinearLayout) rootView, toolbarInclude);
    }
    // This is reached only through break missingId, so id still holds R.id.toolbarInclude;
    // getResourceName turns it into the package:type/entry text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
