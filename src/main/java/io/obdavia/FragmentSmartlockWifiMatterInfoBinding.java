/*
 * Inflates or wraps the smartlock Wi-Fi Matter info layout and exposes its root LinearLayout, a
 * continue Button and an InfoBoxView as final fields. Both inflate overloads funnel into bind, the
 * only caller of the private constructor, so a binding exists only once both children were found.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.InfoBoxView;

/**
 * Binding for the fragment_smartlock_wifi_matter_info layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentSmartlockWifiMatterInfoBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button continueButton;

  public final InfoBoxView infoView;

  private FragmentSmartlockWifiMatterInfoBinding(LinearLayout rootView, Button continueButton, InfoBoxView infoView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.infoView = infoView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSmartlockWifiMatterInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent makes addView throw. With a non-null parent and false,
   * the root keeps the parent's layout params but stays detached.
   */
  public static FragmentSmartlockWifiMatterInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smartlock_wifi_matter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSmartlockWifiMatterInfoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // continueButton is checked first, so when both views are missing, the error names
    // continueButton.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewFinder.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.infoView;
      InfoBoxView infoView = ViewFinder.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      // Casting the root assumes the layout's top element is a LinearLayout, otherwise this throws
      // ClassCastException.
      return new FragmentSmartlockWifiMatterInfoBinding((LinearLayout) rootView, continueButton, infoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
