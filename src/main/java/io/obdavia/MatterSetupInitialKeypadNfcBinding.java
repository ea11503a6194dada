package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the matter_setup_initial_keypad_nfc layout: the layout's root alone.
 */
public final class MatterSetupInitialKeypadNfcBinding implements ViewBinding {
  public final LinearLayout rootView;

  private MatterSetupInitialKeypadNfcBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MatterSetupInitialKeypadNfcBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MatterSetupInitialKeypadNfcBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matter_setup_initial_keypad_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MatterSetupInitialKeypadNfcBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MatterSetupInitialKeypadNfcBinding((LinearLayout) rootView);
  }
}
