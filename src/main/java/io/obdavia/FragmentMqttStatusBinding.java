/*
 * Binds the MQTT status layout's two buttons and its SettingView status row, looked up once by id.
 * inflate produces the view tree and forwards its root to bind. bind checks learnMoreButton,
 * statusItem and removeConnectionButton in that order. It returns a holder when none is null and
 * otherwise throws naming the first absent one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.SettingView;

/**
 * Binding for the fragment_mqtt_status layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentMqttStatusBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button learnMoreButton;

  public final SettingView statusItem;

  public final Button removeConnectionButton;

  private FragmentMqttStatusBinding(LinearLayout rootView, Button learnMoreButton, SettingView statusItem, Button removeConnectionButton) {
    this.rootView = rootView;
    this.learnMoreButton = learnMoreButton;
    this.statusItem = statusItem;
    this.removeConnectionButton = removeConnectionButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMqttStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMqttStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mqtt_status, parent, false);
    // Attaching happens before bind runs, so a layout missing a required view is already in the
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMqttStatusBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step reassigns id before the lookup, so at any break id names exactly the view just
    // found null.
    missingId: {
      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewFinder.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }
      id = R.id.statusItem;
      SettingView statusItem = ViewFinder.findChildViewById(rootView, id);
      if (statusItem == null) {
        break missingId;
      }
      id = R.id.removeConnectionButton;
      Button removeConnectionButton = ViewFinder.findChildViewById(rootView, id);
      if (removeConnectionButton == null) {
        break missingId;
      }
      // Reached only when all three lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new FragmentMqttStatusBinding((LinearLayout) rootView, learnMoreButton, statusItem, removeConnectionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
