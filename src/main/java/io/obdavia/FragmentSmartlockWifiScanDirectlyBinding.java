package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_smartlock_wifi_scan_directly layout: the layout's root alone.
 */
public final class FragmentSmartlockWifiScanDirectlyBinding implements ViewBinding {
  public final LinearLayout rootView;

  private FragmentSmartlockWifiScanDirectlyBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSmartlockWifiScanDirectlyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSmartlockWifiScanDirectlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smartlock_wifi_scan_directly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSmartlockWifiScanDirectlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentSmartlockWifiScanDirectlyBinding((LinearLayout) rootView);
  }
}
