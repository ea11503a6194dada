/*
 * Binds the door_activity_log layout: a LinearLayout root holding two ToggleSettingViews, one for
 * logging and one for door sensor logging. inflate always inflates unattached, adds the root to
 * parent itself when asked, and then hands the root to bind. bind looks up loggingToggle first,
 * then doorSensorLoggingToggle, and stops at the first one absent. The error therefore names that
 * id. Because the constructor is private, every instance has both toggles.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the door_activity_log layout: each view below is required, and bind() names a missing one.
 */
public final class DoorActivityLogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ToggleSettingView loggingToggle;

  public final ToggleSettingView doorSensorLoggingToggle;

  private DoorActivityLogBinding(LinearLayout rootView, ToggleSettingView loggingToggle, ToggleSettingView doorSensorLoggingToggle) {
    this.rootView = rootView;
    this.loggingToggle = loggingToggle;
    this.doorSensorLoggingToggle = doorSensorLoggingToggle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DoorActivityLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DoorActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.door_activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DoorActivityLogBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The id left at the break decides the message. If both toggles are absent, it names
    // loggingToggle, because that lookup runs first.
    missingId: {
      id = R.id.loggingToggle;
      ToggleSettingView loggingToggle = ViewFinder.findChildViewById(rootView, id);
      if (loggingToggle == null) {
        break missingId;
      }
      id = R.id.doorSensorLoggingToggle;
      ToggleSettingView doorSensorLoggingToggle = ViewFinder.findChildViewById(rootView, id);
      if (doorSensorLoggingToggle == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DoorActivityLogBinding((LinearLayout) rootView, loggingToggle, doorSensorLoggingToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
