/*
 * Holds the external_door_sensor_firmware_download_and_transfer layout's views: version, subtitle
 * and progress TextViews and a ProgressBar under a LinearLayout root. inflate() builds the tree,
 * optionally attaches it, and calls bind(). bind() looks the four views up in that order and
 * passes them with the root to the private constructor. If any lookup returns null, bind() stops
 * at that view and throws NullPointerException carrying its resource name, so no binding ever
 * holds a null view.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the external_door_sensor_firmware_download_and_transfer layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorFirmwareDownloadAndTransferBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvVersion;

  public final TextView tvSubtitle;

  public final TextView tvProgress;

  public final ProgressBar progressBar;

  private ExternalDoorSensorFirmwareDownloadAndTransferBinding(LinearLayout rootView, TextView tvVersion, TextView tvSubtitle, TextView tvProgress, ProgressBar progressBar) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
    this.tvSubtitle = tvSubtitle;
    this.tvProgress = tvProgress;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone: no parent, and nothing is attached.
   */
  public static ExternalDoorSensorFirmwareDownloadAndTransferBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorFirmwareDownloadAndTransferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in this call so the inflater returns the layout root rather than
    // parent. The manual addView afterwards does the attaching.
    View root = inflater.inflate(R.layout.external_door_sensor_firmware_download_and_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorFirmwareDownloadAndTransferBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks run in the order tvVersion, tvSubtitle, tvProgress, progressBar. The first null
    // breaks out with id left on that view, so if tvProgress and progressBar are both absent, the
    // message names tvProgress.
    missingId: {
      id = R.id.tvVersion;
      TextView tvVersion = ViewFinder.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }
      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewFinder.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }
      id = R.id.tvProgress;
      TextView tvProgress = ViewFinder.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ExternalDoorSensorFirmwareDownloadAndTransferBinding((LinearLayout) rootView, tvVersion, tvSubtitle, tvProgress, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
