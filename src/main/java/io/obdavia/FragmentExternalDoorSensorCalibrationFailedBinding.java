/*
 * Exposes the fragment_external_door_sensor_calibration_failed layout as typed fields: the root
 * LinearLayout, retry, cancel and continue buttons, three TextViews and an ImageView. The inflate
 * overloads build the view tree and pass its root to bind(), which resolves the seven children
 * strictly in field order. A holder exists only when all seven were found, and its fields are
 * final, so the references stay fixed for the life of the binding.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_external_door_sensor_calibration_failed layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentExternalDoorSensorCalibrationFailedBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button retryButton;

  public final Button cancelButton;

  public final Button continueButton;

  public final TextView titleText;

  public final TextView hintText;

  public final TextView descriptionText;

  public final ImageView sensorImage;

  private FragmentExternalDoorSensorCalibrationFailedBinding(LinearLayout rootView, Button retryButton, Button cancelButton, Button continueButton, TextView titleText, TextView hintText, TextView descriptionText, ImageView sensorImage) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.titleText = titleText;
    this.hintText = hintText;
    this.descriptionText = descriptionText;
    this.sensorImage = sensorImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentExternalDoorSensorCalibrationFailedBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  public static FragmentExternalDoorSensorCalibrationFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the new layout's root rather than the parent; the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_external_door_sensor_calibration_failed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExternalDoorSensorCalibrationFailedBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.retryButton;
      Button retryButton = ViewFinder.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewFinder.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.hintText;
      TextView hintText = ViewFinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.sensorImage;
      ImageView sensorImage = ViewFinder.findChildViewById(rootView, id);
      if (sensorImage == null) {
        break missingId;
      }
      // Example: if the three buttons and titleText resolve but hintText does not, id equals
      // R.id.hintText at the break. descriptionText and sensorImage are then skipped and this
      // constructor is never reached.
      return new FragmentExternalDoorSensorCalibrationFailedBinding((LinearLayout) rootView, retryButton, cancelButton, continueButton, titleText, hintText, descriptionText, sensorImage);
    }
    // The id is turned into its package:type/entry resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
