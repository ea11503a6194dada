/*
 * Inflates the activity log settings layout and binds its two ToggleSettingView children,
 * loggingToggle and doorSensorToggle, which are looked up under the root in that order.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the smart_lock_activity_log layout: each view below is required, and bind() names a missing one.
 */
public final class SmartLockActivityLogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView loggingToggle;

  public final ToggleSettingView doorSensorToggle;

  private SmartLockActivityLogBinding(LinearLayout rootView, ToggleSettingView loggingToggle, ToggleSettingView doorSensorToggle) {
    this.rootView = rootView;
    this.loggingToggle = loggingToggle;
    this.doorSensorToggle = doorSensorToggle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmartLockActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SmartLockActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_lock_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmartLockActivityLogBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If loggingToggle is missing, the block is left at once, so the error names it even if
    // doorSensorToggle is also absent.
    missingId: {
      id = R.id.loggingToggle;
      ToggleSettingView loggingToggle = ViewFinder.findChildViewById(rootView, id);
      if (loggingToggle == null) {
        break missingId;
      }
      id = R.id.doorSensorToggle;
      ToggleSettingView doorSensorToggle = ViewFinder.findChildViewById(rootView, id);
      if (doorSensorToggle == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout.
      return new SmartLockActivityLogBinding((LinearLayout) rootView, loggingToggle, doorSensorToggle);
    }
    // The id left in id is turned into its resource name, of the form package:id/doorSensorToggle
    // when only that toggle is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
