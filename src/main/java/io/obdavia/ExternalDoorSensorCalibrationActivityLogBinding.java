/*
 * Gives typed access to the external_door_sensor_calibration_activity_log layout: its LinearLayout
 * root and the no and yes ProgressButtons. Both inflate() overloads end in bind(), which finds the
 * two buttons by id in order. bind() then builds the binding through the private constructor, or
 * throws NullPointerException naming the first button that is missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the external_door_sensor_calibration_activity_log layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorCalibrationActivityLogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton noButton;

  public final ProgressButton yesButton;

  private ExternalDoorSensorCalibrationActivityLogBinding(LinearLayout rootView, ProgressButton noButton, ProgressButton yesButton) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate: nothing is attached and no container's layout params apply.
   */
  public static ExternalDoorSensorCalibrationActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorCalibrationActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and the root is added by hand, since inflating with true
    // would return parent instead of the layout root that bind() expects.
    View root = inflater.inflate(R.layout.external_door_sensor_calibration_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorCalibrationActivityLogBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run noButton, then yesButton. A null result breaks to the throw below with id still
    // naming that view, so if both are absent, only noButton is reported.
    missingId: {
      id = R.id.noButton;
      ProgressButton noButton = ViewFinder.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }
      id = R.id.yesButton;
      ProgressButton yesButton = ViewFinder.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }
      return new ExternalDoorSensorCalibrationActivityLogBinding((LinearLayout) rootView, noButton, yesButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
