package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_smartlock_wifi_matter_info layout: the layout's root alone.
 */
public final class FragmentSmartlockWifiMatterInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  private FragmentSmartlockWifiMatterInfoBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSmartlockWifiMatterInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSmartlockWifiMatterInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smartlock_wifi_matter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSmartlockWifiMatterInfoBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentSmartlockWifiMatterInfoBinding((LinearLayout) rootView);
  }
}
