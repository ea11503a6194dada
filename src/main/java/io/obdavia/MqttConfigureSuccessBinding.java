package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the mqtt_configure_success layout: each view below is required, and bind() names a missing one.
 */
public final class MqttConfigureSuccessBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button continueButton;

  private MqttConfigureSuccessBinding(LinearLayout rootView, Button continueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MqttConfigureSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MqttConfigureSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mqtt_configure_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MqttConfigureSuccessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      return new MqttConfigureSuccessBinding((LinearLayout) rootView, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
