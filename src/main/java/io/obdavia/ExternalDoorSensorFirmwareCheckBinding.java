/*
 * Provides the external_door_sensor_firmware_check layout's root and the ComposeView container
 * that Compose content can be set into. inflate() creates the tree and, when asked, adds it to a
 * parent. bind() then resolves the single container by id and returns the binding, or throws with
 * that id's resource name if the container is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the external_door_sensor_firmware_check layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorFirmwareCheckBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ComposeView firmwareCheckComposeContainer;

  private ExternalDoorSensorFirmwareCheckBinding(LinearLayout rootView, ComposeView firmwareCheckComposeContainer) {
    this.rootView = rootView;
    this.firmwareCheckComposeContainer = firmwareCheckComposeContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExternalDoorSensorFirmwareCheckBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches here, so the returned view is the layout root. If attachToParent is
   * true, the root is then added to parent, which must be non-null.
   */
  public static ExternalDoorSensorFirmwareCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.external_door_sensor_firmware_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorFirmwareCheckBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With only one required view, breaking out of this block can only mean
    // firmwareCheckComposeContainer is missing.
    missingId: {
      id = R.id.firmwareCheckComposeContainer;
      ComposeView firmwareCheckComposeContainer = ViewFinder.findChildViewById(rootView, id);
      if (firmwareCheckComposeContainer == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ExternalDoorSensorFirmwareCheckBinding((LinearLayout) rootView, firmwareCheckComposeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
