/*
 * Wraps the fragment_external_door_sensor_factory_reset layout, exposing its LinearLayout root and
 * a single ProgressButton. The inflate overloads create the views and call bind(), which requires
 * resetButton and otherwise throws a NullPointerException naming its id.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.ProgressButton;

/**
 * Binding for the fragment_external_door_sensor_factory_reset layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentExternalDoorSensorFactoryResetBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ProgressButton resetButton;

  private FragmentExternalDoorSensorFactoryResetBinding(LinearLayout rootView, ProgressButton resetButton) {
    this.rootView = rootView;
    this.resetButton = resetButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentExternalDoorSensorFactoryResetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentExternalDoorSensorFactoryResetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind() receives the new root; attaching is done
    // separately by addView when asked.
    View root = inflater.inflate(R.layout.fragment_external_door_sensor_factory_reset, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentExternalDoorSensorFactoryResetBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.resetButton;
      ProgressButton resetButton = ViewFinder.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }
      // With one required child, the only lookup failure is a missing resetButton; a root that is
      // not a LinearLayout fails this cast instead.
      return new FragmentExternalDoorSensorFactoryResetBinding((LinearLayout) rootView, resetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
