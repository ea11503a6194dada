package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the keypad_firmware_update_initial layout: each view below is required, and bind() names a missing one.
 */
public final class KeypadFirmwareUpdateInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ComposeView composeView;

  private KeypadFirmwareUpdateInitialBinding(LinearLayout rootView, ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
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
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      return new KeypadFirmwareUpdateInitialBinding((LinearLayout) rootView, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
