package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the bluetooth_activation layout: each view below is required, and bind() names a missing one.
 */
public final class BluetoothActivationBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button activateButton;

  private BluetoothActivationBinding(LinearLayout rootView, Button activateButton) {
    this.rootView = rootView;
    this.activateButton = activateButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BluetoothActivationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BluetoothActivationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bluetooth_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BluetoothActivationBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.activateButton;
      Button activateButton = ViewFinder.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }
      return new BluetoothActivationBinding((LinearLayout) rootView, activateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
