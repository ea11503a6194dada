/*
 * Wraps the external_door_sensor_calibration_step_two layout with typed fields for its root, the
 * next ProgressButton and the calibration ImageView. The inflate() overloads produce the view tree
 * and pass it to bind(). bind() checks nextButton before calibrationImage and constructs the
 * binding only when both exist; otherwise it throws NullPointerException with the resource name of
 * the first missing view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the external_door_sensor_calibration_step_two layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorCalibrationStepTwoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton nextButton;

  public final ImageView calibrationImage;

  private ExternalDoorSensorCalibrationStepTwoBinding(LinearLayout rootView, ProgressButton nextButton, ImageView calibrationImage) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.calibrationImage = calibrationImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  public static ExternalDoorSensorCalibrationStepTwoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorCalibrationStepTwoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root. Adding the root to
    // parent afterwards gives the same attached result while keeping that root for bind().
    View root = inflater.inflate(R.layout.external_door_sensor_calibration_step_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorCalibrationStepTwoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // break skips straight to the error, and id then holds the view that was not found. If
    // nextButton is missing, the message names nextButton even when the image is also absent.
    missingId: {
      id = R.id.nextButton;
      ProgressButton nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.calibrationImage;
      ImageView calibrationImage = ViewFinder.findChildViewById(rootView, id);
      if (calibrationImage == null) {
        break missingId;
      }
      return new ExternalDoorSensorCalibrationStepTwoBinding((LinearLayout) rootView, nextButton, calibrationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
