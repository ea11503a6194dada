/*
 * Gives typed references to the external_door_sensor_firmware_up_to_date layout: the version and
 * description TextViews and the continue Button under a LinearLayout root. Both inflate()
 * overloads inflate the layout and delegate to bind(). bind() resolves the three views in order
 * and returns the binding, or throws NullPointerException naming the first view not found.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the external_door_sensor_firmware_up_to_date layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorFirmwareUpToDateBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView versionText;

  public final TextView descriptionText;

  public final Button continueButton;

  private ExternalDoorSensorFirmwareUpToDateBinding(LinearLayout rootView, TextView versionText, TextView descriptionText, Button continueButton) {
    this.rootView = rootView;
    this.versionText = versionText;
    this.descriptionText = descriptionText;
    this.continueButton = continueButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is neither attached nor given layout params from a container.
   */
  public static ExternalDoorSensorFirmwareUpToDateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorFirmwareUpToDateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the return value for bind(). Attaching is then
    // done by addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.external_door_sensor_firmware_up_to_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorFirmwareUpToDateBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view jumps past the constructor to the throw, and id still holds that view's id.
    // For example, if the version text is present but the description is not, the error names
    // descriptionText.
    missingId: {
      id = R.id.versionText;
      TextView versionText = ViewFinder.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }
      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      return new ExternalDoorSensorFirmwareUpToDateBinding((LinearLayout) rootView, versionText, descriptionText, continueButton);
    }
    // getResourceName gives the package:type/entry name of the id for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
