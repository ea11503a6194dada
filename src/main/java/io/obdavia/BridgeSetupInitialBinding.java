package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the bridge_setup_initial layout: the layout's root alone.
 */
public final class BridgeSetupInitialBinding implements ViewBinding {
  public final LinearLayout rootView;

  private BridgeSetupInitialBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BridgeSetupInitialBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BridgeSetupInitialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bridge_setup_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BridgeSetupInitialBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new BridgeSetupInitialBinding((LinearLayout) rootView);
  }
}
