/*
 * Binds the external_door_sensor_calibration_step_one layout so code can reach its calibration
 * ProgressButton and calibration ImageView through fields. inflate() builds the tree, optionally
 * adds it to a parent, and passes it to bind(). bind() resolves calibrationButton, then
 * calibrationImage, and either returns a binding holding them with the root or throws naming the
 * missing id.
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
 * Binding for the external_door_sensor_calibration_step_one layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorCalibrationStepOneBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton calibrationButton;

  public final ImageView calibrationImage;

  private ExternalDoorSensorCalibrationStepOneBinding(LinearLayout rootView, ProgressButton calibrationButton, ImageView calibrationImage) {
    this.rootView = rootView;
    this.calibrationButton = calibrationButton;
    this.calibrationImage = calibrationImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExternalDoorSensorCalibrationStepOneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false keeps the return value the layout root, which bind() casts. With attachToParent
   * true, the root is then added to parent, which must not be null.
   */
  public static ExternalDoorSensorCalibrationStepOneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.external_door_sensor_calibration_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorCalibrationStepOneBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup exits this labelled block and skips the constructor. id keeps the last id
    // tried, for example calibrationImage when only the image is absent.
    missingId: {
      id = R.id.calibrationButton;
      ProgressButton calibrationButton = ViewFinder.findChildViewById(rootView, id);
      if (calibrationButton == null) {
        break missingId;
      }
      id = R.id.calibrationImage;
      ImageView calibrationImage = ViewFinder.findChildViewById(rootView, id);
      if (calibrationImage == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ExternalDoorSensorCalibrationStepOneBinding((LinearLayout) rootView, calibrationButton, calibrationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
