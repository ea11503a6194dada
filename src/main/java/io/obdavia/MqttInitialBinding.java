/*
 * Wraps an inflated mqtt_initial layout, whose root must be a LinearLayout, and gives typed access
 * to its continue button and the text view that shows the Wi-Fi config.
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
 * Binding for the mqtt_initial layout: each view below is required, and bind() names a missing one.
 */
public final class MqttInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button continueButton;

  public final TextView wifiConfigView;

  private MqttInitialBinding(LinearLayout rootView, Button continueButton, TextView wifiConfigView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.wifiConfigView = wifiConfigView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MqttInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added by hand, so the layout's root is
   * returned. Passing true needs a non-null parent.
   */
  public static MqttInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mqtt_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks for continueButton first and then wifiConfigView. If both are missing, the error names
   * continueButton.
   */
  public static MqttInitialBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.wifiConfigView;
      TextView wifiConfigView = ViewFinder.findChildViewById(rootView, id);
      if (wifiConfigView == null) {
        break missingId;
      }
      // If the layout's root is not a LinearLayout, this cast throws ClassCastException.
      return new MqttInitialBinding((LinearLayout) rootView, continueButton, wifiConfigView);
    }
    // Only reached through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
