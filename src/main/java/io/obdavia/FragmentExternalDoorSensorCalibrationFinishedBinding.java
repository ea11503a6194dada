/*
 * Binds the fragment_external_door_sensor_calibration_finished layout: a LinearLayout root, three
 * CircleLockView children and a done button. The factory methods inflate the layout and give its
 * root to bind(), which finds the children in a fixed order and throws naming the first absent
 * one, so a constructed binding always has all four references.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.CircleLockView;

/**
 * Binding for the fragment_external_door_sensor_calibration_finished layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentExternalDoorSensorCalibrationFinishedBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * The three CircleLockView fields share a type and are told apart only by the id each was found
   * under in bind().
   */
  public final CircleLockView externalSensorView;

  public final CircleLockView allSensorsView;

  public final CircleLockView presentSensorView;

  public final Button doneButton;

  private FragmentExternalDoorSensorCalibrationFinishedBinding(LinearLayout rootView, CircleLockView externalSensorView, CircleLockView allSensorsView, CircleLockView presentSensorView, Button doneButton) {
    this.rootView = rootView;
    this.externalSensorView = externalSensorView;
    this.allSensorsView = allSensorsView;
    this.presentSensorView = presentSensorView;
    this.doneButton = doneButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentExternalDoorSensorCalibrationFinishedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentExternalDoorSensorCalibrationFinishedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as the inflated root; the optional parent
    // only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_external_door_sensor_calibration_finished, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExternalDoorSensorCalibrationFinishedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.externalSensorView;
      CircleLockView externalSensorView = ViewFinder.findChildViewById(rootView, id);
      if (externalSensorView == null) {
        break missingId;
      }
      id = R.id.allSensorsView;
      CircleLockView allSensorsView = ViewFinder.findChildViewById(rootView, id);
      if (allSensorsView == null) {
        break missingId;
      }
      id = R.id.presentSensorView;
      CircleLockView presentSensorView = ViewFinder.findChildViewById(rootView, id);
      if (presentSensorView == null) {
        break missingId;
      }
      id = R.id.doneButton;
      Button doneButton = ViewFinder.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      // Reached only after all four lookups succeed. For example, a missing presentSensorView
      // breaks with id equal to R.id.presentSensorView, and doneButton is not looked up.
      return new FragmentExternalDoorSensorCalibrationFinishedBinding((LinearLayout) rootView, externalSensorView, allSensorsView, presentSensorView, doneButton);
    }
    // Converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
