/*
 * Holds typed references to the external_door_sensor_activation layout's root and to its close,
 * buy and next buttons. inflate() creates the view tree and hands it to bind(). bind() looks up
 * each button by id, then either builds the binding through the private constructor or throws
 * naming the first missing id. Callers can get a binding only through these static factories.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the external_door_sensor_activation layout: each view below is required, and bind() names a missing one.
 */
public final class ExternalDoorSensorActivationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button closeButton;

  public final Button buyButton;

  public final Button nextButton;

  private ExternalDoorSensorActivationBinding(LinearLayout rootView, Button closeButton, Button buyButton, Button nextButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.buyButton = buyButton;
    this.nextButton = nextButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params from a
   * container.
   */
  public static ExternalDoorSensorActivationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExternalDoorSensorActivationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation is never told to attach, so the inflater returns the layout's own root rather than
    // parent, which is the root bind() needs. When attachToParent is true, addView does the
    // attaching, so parent must not be null.
    View root = inflater.inflate(R.layout.external_door_sensor_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExternalDoorSensorActivationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block past the return, leaving id on the view that was
    // missing. For example, if closeButton is found but buyButton is absent, the error names
    // buyButton's id.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.buyButton;
      Button buyButton = ViewFinder.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }
      id = R.id.nextButton;
      Button nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ExternalDoorSensorActivationBinding((LinearLayout) rootView, closeButton, buyButton, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
