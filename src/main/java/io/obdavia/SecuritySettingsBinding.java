/*
 * Inflates the security_settings layout, or wraps one already inflated, and gives typed references
 * to its open door warning section, biometric toggle and three image button setting rows. Both
 * inflate overloads pass the new root to bind. bind searches for the children in declaration order
 * and throws at the first one missing, so only that view is named even when several are absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the security_settings layout: each view below is required, and bind() names a missing one.
 */
public final class SecuritySettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Kept as a plain View, so the layout may use any view type under this id.
   */
  public final View openDoorWarningSettings;

  public final ToggleSettingView biometricToggle;

  public final ImageButtonSettingView selectStatusZero;

  public final ImageButtonSettingView selectStatusOne;

  public final ImageButtonSettingView selectOpenDoorWarningTypeFarAway;

  private SecuritySettingsBinding(LinearLayout rootView, View openDoorWarningSettings, ToggleSettingView biometricToggle, ImageButtonSettingView selectStatusZero, ImageButtonSettingView selectStatusOne, ImageButtonSettingView selectOpenDoorWarningTypeFarAway) {
    this.rootView = rootView;
    this.openDoorWarningSettings = openDoorWarningSettings;
    this.biometricToggle = biometricToggle;
    this.selectStatusZero = selectStatusZero;
    this.selectStatusOne = selectStatusOne;
    this.selectOpenDoorWarningTypeFarAway = selectOpenDoorWarningTypeFarAway;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SecuritySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SecuritySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The attachToParent flag is applied by hand after inflating unattached, so the returned root
    // stays the layout's own LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.security_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SecuritySettingsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block to the throw below. The return inside the block
    // runs only when all five views are found.
    missingId: {
      id = R.id.openDoorWarningSettings;
      View openDoorWarningSettings = ViewFinder.findChildViewById(rootView, id);
      if (openDoorWarningSettings == null) {
        break missingId;
      }
      id = R.id.biometricToggle;
      ToggleSettingView biometricToggle = ViewFinder.findChildViewById(rootView, id);
      if (biometricToggle == null) {
        break missingId;
      }
      id = R.id.selectStatusZero;
      ImageButtonSettingView selectStatusZero = ViewFinder.findChildViewById(rootView, id);
      if (selectStatusZero == null) {
        break missingId;
      }
      id = R.id.selectStatusOne;
      ImageButtonSettingView selectStatusOne = ViewFinder.findChildViewById(rootView, id);
      if (selectStatusOne == null) {
        break missingId;
      }
      id = R.id.selectOpenDoorWarningTypeFarAway;
      ImageButtonSettingView selectOpenDoorWarningTypeFarAway = ViewFinder.findChildViewById(rootView, id);
      if (selectOpenDoorWarningTypeFarAway == null) {
        break missingId;
      }
      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new SecuritySettingsBinding((LinearLayout) rootView, openDoorWarningSettings, biometricToggle, selectStatusZero, selectStatusOne, selectOpenDoorWarningTypeFarAway);
    }
    // getResourceName gives the full package:type/entry name of the first missing id. For example,
    // when the warning section is present but the biometric toggle is absent, the toggle's name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
