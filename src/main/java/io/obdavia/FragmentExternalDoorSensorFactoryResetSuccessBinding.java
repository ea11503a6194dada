/*
 * Wraps the fragment_external_door_sensor_factory_reset_success layout, exposing its LinearLayout
 * root and one done button. inflate() creates the views and hands the root to bind(), which finds
 * doneButton and builds the holder, or throws naming the missing id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_external_door_sensor_factory_reset_success layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentExternalDoorSensorFactoryResetSuccessBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button doneButton;

  private FragmentExternalDoorSensorFactoryResetSuccessBinding(LinearLayout rootView, Button doneButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentExternalDoorSensorFactoryResetSuccessBinding inflate(LayoutInflater inflater) {
    // No parent and no attach: the returned binding's root is detached and has no layout
    // parameters supplied by a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentExternalDoorSensorFactoryResetSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_external_door_sensor_factory_reset_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExternalDoorSensorFactoryResetSuccessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewFinder.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      // Only doneButton is checked, so this is reached whenever it exists. The root cast throws
      // ClassCastException for a root that is not a LinearLayout.
      return new FragmentExternalDoorSensorFactoryResetSuccessBinding((LinearLayout) rootView, doneButton);
    }
    // id can only hold R.id.doneButton here, so any failure message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
