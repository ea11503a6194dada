/*
 * Binds the external_door_sensor_initial_loading layout, which exposes only its LinearLayout root.
 * inflate() inflates the layout, optionally attaches it, and passes the root to bind(), which
 * needs no child lookups.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the external_door_sensor_initial_loading layout: the layout's root alone.
 */
public final class ExternalDoorSensorInitialLoadingBinding implements ViewBinding {
  public final LinearLayout rootView;

  private ExternalDoorSensorInitialLoadingBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExternalDoorSensorInitialLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with false returns the layout root itself. When attachToParent is true, the root is
   * then added to parent, which must be non-null.
   */
  public static ExternalDoorSensorInitialLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.external_door_sensor_initial_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorInitialLoadingBinding bind(View rootView) {
    // With no child views to look up, a null root is the only case rejected here. A root that is
    // not a LinearLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ExternalDoorSensorInitialLoadingBinding((LinearLayout) rootView);
  }
}
