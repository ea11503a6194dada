/*
 * Binds the external_door_sensor_pairing_connecting layout to a typed LinearLayout root and its
 * single ProgressButton. inflate() creates the tree, adds it to a parent when asked, and calls
 * bind(). bind() finds progressButton by id and returns the binding, or throws naming the missing
 * id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the external_door_sensor_pairing_connecting layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorPairingConnectingBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton progressButton;

  private ExternalDoorSensorPairingConnectingBinding(LinearLayout rootView, ProgressButton progressButton) {
    this.rootView = rootView;
    this.progressButton = progressButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExternalDoorSensorPairingConnectingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout root for bind(). Attaching is
   * done by addView and then needs a non-null parent.
   */
  public static ExternalDoorSensorPairingConnectingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.external_door_sensor_pairing_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorPairingConnectingBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Only progressButton is required, so reaching the throw below means that id was not found.
    missingId: {
      id = R.id.progressButton;
      ProgressButton progressButton = ViewFinder.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }
      // Throws ClassCastException when the layout root is not a LinearLayout.
      return new ExternalDoorSensorPairingConnectingBinding((LinearLayout) rootView, progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
