package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the keypad_firmware_update_initial layout: the layout's root alone.
 */
public final class KeypadFirmwareUpdateInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  private KeypadFirmwareUpdateInitialBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeypadFirmwareUpdateInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeypadFirmwareUpdateInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keypad_firmware_update_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeypadFirmwareUpdateInitialBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new KeypadFirmwareUpdateInitialBinding((LinearLayout) rootView);
  }
}
